// Stand-in for skin-support (not served): resource id check used by skinnable views.
package skin.support.widget;

public class SkinCompatHelper {
    public static final int INVALID_ID = 0;

    /**
     * Returns resId when it names a resource of the app package (0x7f......), else INVALID_ID:
     * only those can be overridden by a skin.
     */
    public static int checkResourceId(int resId) {
        return (resId >>> 24) == 0x7f ? resId : INVALID_ID;
    }
}
