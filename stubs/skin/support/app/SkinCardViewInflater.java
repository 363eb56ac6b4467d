// Stand-in for skin-support (not served): view inflater registration; with no skin loaded the views inflate as usual.
package skin.support.app;

public class SkinCardViewInflater implements SkinLayoutInflater {
}
