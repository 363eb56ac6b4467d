/*
 * Picks the UI implementation for the home, device, sport and mine screens. When
 * ChannelUtils.isHiWatchPlus() is true, the home, device and mine creators load a channel-specific
 * class by name and build it with its no-argument constructor. Any failure there is logged and the
 * default implementation is returned instead. Each call returns a new instance and never returns
 * null.
 */
package xfkj.fitpro.ui;

import android.util.Log;

import xfkj.fitpro.fragment.MineFragment;
import xfkj.fitpro.fragment.SportFragment;
import xfkj.fitpro.fragment.base.DeviceBaseFragment;
import xfkj.fitpro.fragment.base.HomeBaseFragment;
import xfkj.fitpro.ui.device.DefaultDeviceUI;
import xfkj.fitpro.ui.device.IDeviceUI;
import xfkj.fitpro.ui.home.DefaultHomeUI;
import xfkj.fitpro.ui.home.IHomeUI;
import xfkj.fitpro.ui.mine.DefaultMineUI;
import xfkj.fitpro.ui.mine.IMineUI;
import xfkj.fitpro.ui.sport.DefaultSportUI;
import xfkj.fitpro.ui.sport.ISportUI;
import xfkj.fitpro.utils.ChannelUtils;

/**
 * UI工厂类
 */
public class UIFactory {
    private static final String TAG = "UIFactory";

    /**
     * 创建首页UI实现
     * @param fragment 首页Fragment
     * @return IHomeUI实现
     */
    public static IHomeUI createHomeUI(HomeBaseFragment fragment) {
        if (ChannelUtils.isHiWatchPlus()) {
            try {
                // Because the class is loaded by name, it need not be present: a
                // ClassNotFoundException is logged as a warning and the default below is used.
                Class<?> clazz = Class.forName("xfkj.fitpro.ui.home.HiwatchPlusHomeUI");
                return (IHomeUI) clazz.getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "HiwatchPlusCNHomeUI not found, using DefaultHomeUI", e);
            } catch (Exception e) {
                Log.e(TAG, "Failed to instantiate HiwatchPlusCNHomeUI", e);
            }
        }
        return new DefaultHomeUI();
    }

    /**
     * 创建设备UI实现
     * @param fragment 设备Fragment
     * @return IDeviceUI实现
     */
    public static IDeviceUI createDeviceUI(DeviceBaseFragment fragment) {
        if (ChannelUtils.isHiWatchPlus()) {
            try {
                Class<?> clazz = Class.forName("xfkj.fitpro.ui.device.HiwatchPlusCNDeviceUI");
                return (IDeviceUI) clazz.getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "HiwatchPlusCNDeviceUI not found, using DefaultDeviceUI", e);
            } catch (Exception e) {
                Log.e(TAG, "Failed to instantiate HiwatchPlusCNDeviceUI", e);
            }
        }
        return new DefaultDeviceUI();
    }

    /**
     * 创建运动UI实现
     * @param fragment 运动Fragment
     * @return ISportUI实现
     */
    public static ISportUI createSportUI(SportFragment fragment) {
        ChannelUtils.isHiWatchPlus();
        // Unlike the other creators, this one returns DefaultSportUI for every channel.
        return new DefaultSportUI();
    }

    /**
     * 创建我的UI实现
     * @param fragment 我的Fragment
     * @return IMineUI实现
     */
    public static IMineUI createMineUI(MineFragment fragment) {
        if (ChannelUtils.isHiWatchPlus()) {
            try {
                // Same reflective load and fallback as createHomeUI, for the mine screen.
                Class<?> clazz = Class.forName("xfkj.fitpro.ui.mine.HiwatchPlusCNMineUI");
                return (IMineUI) clazz.getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "HiwatchPlusCNMineUI not found, using DefaultMineUI", e);
            } catch (Exception e) {
                Log.e(TAG, "Failed to instantiate HiwatchPlusCNMineUI", e);
            }
        }
        return new DefaultMineUI();
    }

}
