package xfkj.fitpro.utils;

import xfkj.fitpro.BuildConfig;

/**
 * 渠道（构建变体）判断，渠道名取自 BuildConfig.FLAVOR，如 fitProCN
 */
public class ChannelUtils {

    public static String getChannelName() {
        return BuildConfig.FLAVOR;
    }

    private static boolean isChannel(String prefix) {
        return getChannelName().toLowerCase().startsWith(prefix.toLowerCase());
    }

    public static boolean isFitPro() {
        return isChannel("fitPro");
    }

    public static boolean isSuperBand() {
        return isChannel("superBand");
    }

    public static boolean isHiWatchPro() {
        return isChannel("hiWatchPro");
    }

    public static boolean isHiWatchPlus() {
        return isChannel("hiWatchPlus");
    }

    /**
     * HiWatch Plus 的界面布局，与 isHiWatchPlus 同一渠道
     */
    public static boolean isHiWatchPlusLayout() {
        return isHiWatchPlus();
    }

    public static boolean isInnSportBands() {
        return isChannel("innSportBands");
    }
}
