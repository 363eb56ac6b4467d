package xfkj.fitpro.ui.sleep;

import android.util.Log;

import xfkj.fitpro.utils.ChannelUtils;

/**
 * 睡眠 UI 工厂类，根据渠道返回对应的 UI 实现
 */
public class SleepUIFactory {
    private static final String TAG = "SleepUIFactory";

    /**
     * 根据渠道创建对应的睡眠 UI 实现
     * 如果是 HiWatchPlus 渠道，返回 HiwatchPlusMoreSleepUI（如果类存在）
     * 否则返回 DefaultMoreSleepUI
     * @return IMoreSleepUI 实现实例
     */
    public static IMoreSleepUI createSleepUI() {
        if (ChannelUtils.isHiWatchPlus()) {
            // HiWatchPlus 渠道，通过反射加载 HiwatchPlusMoreSleepUI
            try {
                // The class is loaded by name, so builds that do not contain it still compile. A
                // missing class falls back to the default UI.
                Class<?> cnUIClass = Class.forName("xfkj.fitpro.ui.sleep.HiwatchPlusMoreSleepUI");
                // The class needs a no-argument constructor and must implement IMoreSleepUI.
                // Otherwise the exception is logged and the default is used.
                return (IMoreSleepUI) cnUIClass.getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "HiwatchPlusCNMoreSleepUI not found, using DefaultMoreSleepUI", e);
            } catch (Exception e) {
                Log.e(TAG, "Failed to instantiate HiwatchPlusCNMoreSleepUI", e);
            }
        }
        
        // 默认使用 DefaultMoreSleepUI
        return new DefaultMoreSleepUI();
    }
}
