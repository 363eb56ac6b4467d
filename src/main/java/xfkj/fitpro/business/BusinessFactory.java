/*
 * Builds the business object behind each screen (home, device, sport, mine, SpO2, heart rate,
 * blood pressure) and picks between a channel-specific and a default implementation. When the
 * HiWatch Plus layout flag is set, every factory method loads the variant class by its fully
 * qualified name through reflection and creates it with its no-argument constructor. If any
 * exception is thrown, such as a missing class, an inaccessible constructor or a failed cast to
 * the interface, the method returns the default implementation, so callers never get null.
 */
package xfkj.fitpro.business;

import xfkj.fitpro.business.blood.BloodMeasureBusiness;
import xfkj.fitpro.business.blood.IBloodMeasureBusiness;
import xfkj.fitpro.business.device.DefaultDeviceBusiness;
import xfkj.fitpro.business.device.IDeviceBusiness;
import xfkj.fitpro.business.heart.HeartMeasureBusiness;
import xfkj.fitpro.business.heart.IHeartMeasureBusiness;
import xfkj.fitpro.business.home.DefaultHomeBusiness;
import xfkj.fitpro.business.home.IHomeBusiness;
import xfkj.fitpro.business.measure.ISpoMeasureBusiness;
import xfkj.fitpro.business.measure.SpoMeasureBusiness;
import xfkj.fitpro.business.mine.DefaultMineBusiness;
import xfkj.fitpro.business.mine.IMineBusiness;
import xfkj.fitpro.business.sport.DefaultSportBusiness;
import xfkj.fitpro.business.sport.ISportBusiness;
import xfkj.fitpro.utils.ChannelUtils;

/**
 * 业务工厂类
 * 根据渠道配置创建相应的业务实例
 */
public class BusinessFactory {

    public static IHomeBusiness createHomeBusiness() {
        // The channel check is made on every call, so each call returns a new instance rather than
        // a cached one.
        if (ChannelUtils.isHiWatchPlusLayout()) {
            try {
                // 反射创建HiWatch Plus版本
                Class<?> clazz = Class.forName("xfkj.fitpro.business.home.HiwatchPlusHomeBusiness");
                // The variant needs an accessible no-argument constructor, and a class that does
                // not implement the interface fails the cast with a ClassCastException, which the
                // catch below also handles.
                return (IHomeBusiness) clazz.newInstance();
            } catch (Exception e) {
                // 如果创建失败，返回默认版本
                return new DefaultHomeBusiness();
            }
        }
        return new DefaultHomeBusiness();
    }

    public static IDeviceBusiness createDeviceBusiness() {
        if (ChannelUtils.isHiWatchPlusLayout()) {
            try {
                // 反射创建HiWatch Plus版本
                Class<?> clazz = Class.forName("xfkj.fitpro.business.device.HiwatchPlusCNDeviceBusiness");
                return (IDeviceBusiness) clazz.newInstance();
            } catch (Exception e) {
                // 如果创建失败，返回默认版本
                return new DefaultDeviceBusiness();
            }
        }
        return new DefaultDeviceBusiness();
    }

    public static ISportBusiness createSportBusiness() {
        if (ChannelUtils.isHiWatchPlusLayout()) {
            try {
                // 反射创建HiWatch Plus版本
                Class<?> clazz = Class.forName("xfkj.fitpro.business.sport.HiwatchPlusCNSportBusiness");
                // The cast must match the method's return interface, and a mismatch only shows up
                // at run time.
                return (ISportBusiness) clazz.newInstance();
            } catch (Exception e) {
                // 如果创建失败，返回默认版本
                return new DefaultSportBusiness();
            }
        }
        return new DefaultSportBusiness();
    }

    public static IMineBusiness createMineBusiness() {
        if (ChannelUtils.isHiWatchPlusLayout()) {
            try {
                // 反射创建HiWatch Plus版本
                Class<?> clazz = Class.forName("xfkj.fitpro.business.mine.HiwatchPlusCNMineBusiness");
                return (IMineBusiness) clazz.newInstance();
            } catch (Exception e) {
                // 如果创建失败，返回默认版本
                return new DefaultMineBusiness();
            }
        }
        return new DefaultMineBusiness();
    }

    public static ISpoMeasureBusiness createSpoMeasureBusiness() {
        if (ChannelUtils.isHiWatchPlusLayout()) {
            try {
                // 反射创建HiWatch Plus版本
                Class<?> clazz = Class.forName("xfkj.fitpro.business.measure.HiwatchPlusSpoMeasureBusiness");
                return (ISpoMeasureBusiness) clazz.newInstance();
            } catch (Exception e) {
                // 如果创建失败，返回默认版本
                return new SpoMeasureBusiness();
            }
        }
        return new SpoMeasureBusiness();
    }

    public static IHeartMeasureBusiness createHeartMeasureBusiness() {
        if (ChannelUtils.isHiWatchPlusLayout()) {
            try {
                // Same reflective pattern as above, with no comment on the fallback, and a failure
                // here is swallowed without logging.
                Class<?> clazz = Class.forName("xfkj.fitpro.business.heart.HiwatchPlusHeartMeasureBusiness");
                return (IHeartMeasureBusiness) clazz.newInstance();
            } catch (Exception e) {
                return new HeartMeasureBusiness();
            }
        }
        return new HeartMeasureBusiness();
    }

    public static IBloodMeasureBusiness createBloodMeasureBusiness() {
        if (ChannelUtils.isHiWatchPlusLayout()) {
            try {
                // Any exception from loading or creating the blood-pressure variant returns the
                // plain BloodMeasureBusiness.
                Class<?> clazz = Class.forName("xfkj.fitpro.business.blood.HiwatchPlusBloodMeasureBusiness");
                return (IBloodMeasureBusiness) clazz.newInstance();
            } catch (Exception e) {
                return new BloodMeasureBusiness();
            }
        }
        return new BloodMeasureBusiness();
    }
}
