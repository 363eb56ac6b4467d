/*
 * Sets up the shared AdManager singleton for global ads. ensureProvider installs a config provider
 * and a provider object built by reflection. initGlobalAdIfNeeded puts that setup behind
 * shouldInitGlobalAd, a main-process check and the manager's initialized flag, and only then calls
 * initialize. ensureProvider must run before initialize so the manager has a provider to start.
 */
package xfkj.fitpro.utils.adv;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.ProcessUtils;
import com.fenrozo.android.adlib.core.AdManager;
import com.fenrozo.android.adlib.core.IAdProvider;
import com.fenrozo.android.adlib.listener.AdInitCallback;

/**
 * 广告 SDK 初始化辅助，通过反射创建 provider，避免直接依赖各 Flavor（admob/unad）下的具体 provider 类。
 */
public final class AdSdkBootstrap {

    private static final String TAG = "AdSdkBootstrap";

    private AdSdkBootstrap() {}

    /**
     * 确保 AdManager 已设置 provider，不初始化 SDK。
     * 按 UNAD_BUILD_VARIANT 选 Admob 或 UNAD 全球 provider。
     */
    public static void ensureProvider(AdManager manager) throws Exception {
        // An existing provider is kept, so repeated calls replace neither it nor its config
        // provider.
        if (manager.getCurrentProvider() != null) return;
        manager.setConfigProvider(new AdConfigProviderImpl());
        // Any variant value other than exactly "ADMOB" (case-sensitive) selects the global UNAD
        // provider class.
        String providerClass = "ADMOB".equals(com.fenrozo.android.adlib.BuildConfig.UNAD_BUILD_VARIANT)
                ? "com.fenrozo.android.adlib.provider.AdMobProvider"
                : "com.fenrozo.android.adlib.provider.UNADGlobalProvider";
        // The class is loaded by name and needs a reachable no-argument constructor. A missing
        // class or a failed construction propagates as an exception to the caller.
        Class<?> providerClz = Class.forName(providerClass);
        manager.setProvider((IAdProvider) providerClz.getDeclaredConstructor().newInstance());
    }

    /**
     * 若本产物需要全球广告初始化，则设置 provider 并在主进程初始化 AdManager。
     * 已初始化时直接回调 onSuccess。
     */
    public static void initGlobalAdIfNeeded(Context context, AdInitCallback callback) {
        if (!shouldInitGlobalAd()) {
            return;
        }
        String currentProcessName = ProcessUtils.getCurrentProcessName();
        // The process name is compared to the package name ignoring case, so a secondary process
        // such as "pkg:remote" returns here without invoking the callback.
        if (currentProcessName == null || !currentProcessName.equalsIgnoreCase(context.getPackageName())) {
            return;
        }
        AdManager manager = AdManager.getInstance();
        if (manager.isInitialized()) {
            if (callback != null) callback.onSuccess();
            return;
        }
        try {
            ensureProvider(manager);
            manager.initialize(context, callback);
        } catch (Exception e) {
            Log.e(TAG, "initGlobalAdIfNeeded error", e);
            if (callback != null) callback.onError(-1, e.getMessage());
        }
    }

    /**
     * 是否应由本产物执行全球广告 SDK 初始化（冷启动）。当前始终为 false。
     */
    public static boolean shouldInitGlobalAd() {
        return false;
    }
}
