/*
 * Chooses the SpO2 measurement UI for the running channel. On HiWatch Plus it loads
 * HiwatchPlusSpoMeasureUI by name through its no-argument constructor; any lookup or construction
 * failure is logged and falls back to DefaultSpoMeasureUI, which all other channels get directly.
 */
package xfkj.fitpro.ui.measure;

import android.util.Log;

import java.lang.reflect.Constructor;

import xfkj.fitpro.utils.ChannelUtils;

/**
 * 血氧测量UI工厂类
 * 根据渠道类型创建对应的UI实现
 */
public class SpoMeasureUIFactory {
    private static final String TAG = "SpoMeasureUIFactory";

    /**
     * 创建血氧测量UI实例
     *
     * @return ISpoMeasureUI 血氧测量UI实现类
     */
    public static ISpoMeasureUI createSpoMeasureUI() {
        if (ChannelUtils.isHiWatchPlus()) {
            try {
                // Loading the class by its string name means this class needs no compile-time
                // reference to it.
                Class<?> uiClass = Class.forName("xfkj.fitpro.ui.measure.HiwatchPlusSpoMeasureUI");
                Constructor<?> constructor = uiClass.getDeclaredConstructor();
                return (ISpoMeasureUI) constructor.newInstance();
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "HiwatchPlusCNSpoMeasureUI not found, using DefaultSpoMeasureUI", e);
            } catch (Exception e) {
                Log.e(TAG, "Failed to instantiate HiwatchPlusCNSpoMeasureUI", e);
            }
        }

        return new DefaultSpoMeasureUI();
    }
}
