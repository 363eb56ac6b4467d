/*
 * Chooses the heart-measure screen implementation: when the channel check passes it loads an
 * alternative class by name through reflection, and for other channels or on any failure it
 * returns DefaultHeartMeasureUI.
 */
package xfkj.fitpro.ui.heart;

import android.util.Log;

import xfkj.fitpro.utils.ChannelUtils;

/**
 * 心率测量界面UI工厂类
 * 根据设备类型创建对应的UI实现
 */
public class HeartMeasureUIFactory {
    private static final String TAG = "HeartMeasureUIFactory";

    /**
     * 根据渠道创建心率测量UI实现
     * @return IHeartMeasureUI 实例
     */
    public static IHeartMeasureUI createHeartMeasureUI() {
        // 检查是否为 HiWatchPlus
        if (ChannelUtils.isHiWatchPlus()) {
            try {
                // 通过反射加载 HiwatchPlusHeartMeasureUI
                Class<?> implClass = Class.forName("xfkj.fitpro.ui.heart.HiwatchPlusHeartMeasureUI");
                // Needs an accessible no-argument constructor; any other reflection failure is
                // logged as an error and also falls through.
                return (IHeartMeasureUI) implClass.getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "HiwatchPlusCNHeartMeasureUI not found, using DefaultHeartMeasureUI", e);
            } catch (Exception e) {
                Log.e(TAG, "Failed to instantiate HiwatchPlusCNHeartMeasureUI", e);
            }
        }

        // 默认UI
        return new DefaultHeartMeasureUI();
    }
}
