// Stand-in for skin-support (not served): skin resource lookups; no skin package is loaded, so every lookup falls back to the app's own resources.
package skin.support.content.res;

import android.content.Context;
import android.content.res.Resources;

public class SkinCompatResources {
    private static final SkinCompatResources sInstance = new SkinCompatResources();

    private Resources mResources;

    public static void init(Context context) {
        sInstance.reset(context);
    }

    public static SkinCompatResources getInstance() {
        return sInstance;
    }

    /**
     * Goes back to the default skin: the app's own resources.
     */
    public void reset(Context context) {
        mResources = context.getApplicationContext().getResources();
    }

    public Resources getSkinResources() {
        return mResources;
    }

    /**
     * The id that the loaded skin gives the resource resId, or 0 when the skin does not override
     * it. With the default skin nothing is overridden.
     */
    public int getTargetResId(Context context, int resId) {
        return 0;
    }

    public static int getColor(Context context, int resId) {
        int targetResId = sInstance.getTargetResId(context, resId);
        if (targetResId != 0) {
            return sInstance.mResources.getColor(targetResId, null);
        }
        return context.getResources().getColor(resId, context.getTheme());
    }
}
