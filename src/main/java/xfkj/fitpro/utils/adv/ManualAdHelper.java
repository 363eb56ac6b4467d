/*
 * Gives manual "watch an ad" entry points two checks on the shared AdManager.
 * resolveShowAdvForManual says whether an ad may be shown now, and ensureAdSdkForManual brings the
 * SDK up on demand with the China provider. Both first require CommonUtils.isAllowAdvApplication.
 * Only the second can initialize, and only in the main process.
 */
package xfkj.fitpro.utils.adv;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.ProcessUtils;
import com.fenrozo.android.adlib.core.AdManager;
import com.fenrozo.android.adlib.core.IAdProvider;
import com.fenrozo.android.adlib.listener.AdInitCallback;

import xfkj.fitpro.utils.CommonUtils;

/**
 * 手动触发广告辅助。
 * 仅在广告 SDK 已完成初始化时返回可展示，直接调用 AdManager。
 */
public final class ManualAdHelper {

    private static final String TAG = "ManualAdHelper";

    private ManualAdHelper() {}

    /**
     * 是否允许为手动触发的「需要看广告」环节显示广告。
     * 仅当已允许应用广告、SDK 已初始化且广告配置允许展示时返回 true。
     */
    public static boolean resolveShowAdvForManual() {
        if (!CommonUtils.isAllowAdvApplication()) return false;
        if (!AdManager.getInstance().isInitialized()) return false;
        // Logs the gate values. The first two are already known to be true at this point, so the
        // result depends only on isShowAdv.
        Log.i(TAG, "isAllowAdvApplication: " + CommonUtils.isAllowAdvApplication() + ", isInitialized: " + AdManager.getInstance().isInitialized() + ", isShowAdv: " + CommonUtils.isShowAdv());
        return CommonUtils.isShowAdv();
    }

    /**
     * 为手动入口确保广告 SDK 已初始化（国内 provider）。
     * 若未初始化，则在主进程设置 provider 并初始化，结果通过 callback 回调。
     * callback 为空时直接返回。
     */
    public static void ensureAdSdkForManual(Context context, AdInitCallback callback) {
        // Without a callback the method does nothing, including no initialization.
        if (callback == null) return;
        if (!CommonUtils.isAllowAdvApplication()) {
            callback.onError(-1, "Ads not allowed for this flavor");
            return;
        }
        AdManager manager = AdManager.getInstance();
        // An already-initialized manager reports success at once, whichever provider was set,
        // including one set by AdSdkBootstrap.
        if (manager.isInitialized()) {
            callback.onSuccess();
            return;
        }
        String currentProcessName = ProcessUtils.getCurrentProcessName();
        if (currentProcessName == null || !currentProcessName.equalsIgnoreCase(context.getPackageName())) {
            callback.onError(-1, "Not in main process");
            return;
        }
        try {
            // A provider that is already set is kept, and initialize is still called with it.
            if (manager.getCurrentProvider() == null) {
                manager.setConfigProvider(new AdConfigProviderImpl());
                Class<?> providerClz = Class.forName("com.fenrozo.android.adlib.provider.UNADChinaProvider");
                manager.setProvider((IAdProvider) providerClz.getDeclaredConstructor().newInstance());
            }
            manager.initialize(context, callback);
        } catch (Exception e) {
            Log.e(TAG, "ensureAdSdkForManual china error", e);
            // Failures from class loading, construction or initialize reach the callback as code
            // -1 with the exception message.
            callback.onError(-1, e.getMessage());
        }
    }
}
