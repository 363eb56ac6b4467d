/*
 * Creates the blood pressure measurement UI. When ChannelUtils.isHiWatchPlus() is true, it loads a
 * channel-specific class by name and instantiates it through its no-argument constructor.
 * Otherwise, or if that load, construction or cast fails, it returns a new DefaultBloodMeasureUI.
 */
package xfkj.fitpro.ui.blood;

import android.util.Log;

import xfkj.fitpro.utils.ChannelUtils;

/**
 * 血压测量UI工厂类
 */
public class BloodMeasureUIFactory {
    private static final String TAG = "BloodMeasureUIFactory";

    /**
     * 创建血压测量UI实现
     * @return IBloodMeasureUI实现
     */
    public static IBloodMeasureUI createBloodMeasureUI() {
        if (ChannelUtils.isHiWatchPlus()) {
            try {
                Class<?> clazz = Class.forName("xfkj.fitpro.ui.blood.HiwatchPlusBloodMeasureUI");
                return (IBloodMeasureUI) clazz.getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "HiwatchPlusCNBloodMeasureUI not found, using DefaultBloodMeasureUI", e);
            } catch (Exception e) {
                Log.e(TAG, "Failed to instantiate HiwatchPlusCNBloodMeasureUI", e);
            }
        }
        return new DefaultBloodMeasureUI();
    }
}
