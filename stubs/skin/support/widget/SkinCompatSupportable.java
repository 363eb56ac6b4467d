// Stand-in for skin-support (not served): what a view or activity implements to follow a skin change.
package skin.support.widget;

public interface SkinCompatSupportable {
    void applySkin();
}
