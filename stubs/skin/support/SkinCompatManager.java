// Stand-in for skin-support (not served): the skin engine's set-up chain; it loads no skin, so the app's own resources stay in use.
package skin.support;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import skin.support.app.SkinLayoutInflater;
import skin.support.content.res.SkinCompatResources;

public class SkinCompatManager {
    private static final String TAG = "SkinCompatManager";
    private static volatile SkinCompatManager sInstance;

    private final Application mApplication;
    private final SparseArray<SkinLoaderStrategy> mStrategyMap = new SparseArray<>();
    private final List<SkinLayoutInflater> mInflaters = new ArrayList<>();
    private boolean mSkinStatusBarColorEnable;
    private boolean mSkinWindowBackgroundEnable;
    private boolean mSkinAllActivityEnable;

    private SkinCompatManager(Application application) {
        mApplication = application;
        SkinCompatResources.init(application);
    }

    public static SkinCompatManager withoutActivity(Application application) {
        if (sInstance == null) {
            synchronized (SkinCompatManager.class) {
                if (sInstance == null) {
                    sInstance = new SkinCompatManager(application);
                }
            }
        }
        return sInstance;
    }

    public static SkinCompatManager getInstance() {
        return sInstance;
    }

    public SkinCompatManager addStrategy(SkinLoaderStrategy strategy) {
        mStrategyMap.put(strategy.getType(), strategy);
        return this;
    }

    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        mInflaters.add(inflater);
        return this;
    }

    public SkinCompatManager setSkinStatusBarColorEnable(boolean enable) {
        mSkinStatusBarColorEnable = enable;
        return this;
    }

    public SkinCompatManager setSkinWindowBackgroundEnable(boolean enable) {
        mSkinWindowBackgroundEnable = enable;
        return this;
    }

    public SkinCompatManager setSkinAllActivityEnable(boolean enable) {
        mSkinAllActivityEnable = enable;
        return this;
    }

    /**
     * Loads the saved skin. This engine loads none: the default skin (the app's own resources)
     * stays in place.
     */
    public void loadSkin() {
        SkinCompatResources.getInstance().reset(mApplication);
    }

    /**
     * Loads the skin skinName through the strategy registered under strategyType: the strategy
     * finds the skin package. This engine reads no skin package, so the app's own resources stay
     * in use; an unknown strategy or a missing package is logged.
     */
    public void loadSkin(String skinName, int strategyType) {
        SkinLoaderStrategy strategy = mStrategyMap.get(strategyType);
        if (strategy == null) {
            Log.w(TAG, "loadSkin: no strategy of type " + strategyType);
            return;
        }
        String path = strategy.loadSkinInBackground(mApplication, skinName);
        Log.i(TAG, "loadSkin: " + skinName + (path == null ? " not found" : " at " + path + " (not read: default skin kept)"));
    }

    /**
     * Goes back to the app's own resources.
     */
    public void restoreDefaultTheme() {
        SkinCompatResources.getInstance().reset(mApplication);
    }

    /**
     * A way of loading a skin package, registered under its type.
     */
    public interface SkinLoaderStrategy {
        /**
         * The path of the skin package named skinName, or null when there is none.
         */
        String loadSkinInBackground(Context context, String skinName);

        int getType();
    }
}
