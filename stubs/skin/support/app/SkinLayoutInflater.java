// Stand-in for skin-support (not served): the type of the per-library view inflaters registered with the skin engine.
package skin.support.app;

public interface SkinLayoutInflater {
}
