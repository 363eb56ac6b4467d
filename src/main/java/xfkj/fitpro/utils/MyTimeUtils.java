package xfkj.fitpro.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MyTimeUtils {
    /** 一晚睡眠从 18:00 开始，到第二天 12:00 结束 */
    private static final int SLEEP_START_HOUR = 18;
    private static final int SLEEP_END_HOUR = 12;

    private static Calendar calendarOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    private static void toStartOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    private static int daysFromMonday(Calendar calendar) {
        return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    /**
     * date 之后 days 天（负数为之前）
     */
    public static Date getFutureDate(Date date, int days) {
        Calendar calendar = calendarOf(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * 现在之前 days 天
     */
    public static Date getOldDate1(int days) {
        return getFutureDate(new Date(), -days);
    }

    public static Date getStartOfOneDay(Date date) {
        Calendar calendar = calendarOf(date);
        toStartOfDay(calendar);
        return calendar.getTime();
    }

    public static Date getTimeAfterNMinutes(Date date, long minutes) {
        return new Date(date.getTime() + minutes * 60 * 1000L);
    }

    public static boolean isThesameDay(Date date1, Date date2) {
        Calendar c1 = calendarOf(date1);
        Calendar c2 = calendarOf(date2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 手环和服务器使用的时间格式
     */
    public static SimpleDateFormat getServerDateFormaterToSec() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
    }

    /**
     * 星期几的简称，按当前语言
     */
    public static String getWeekByDate2(Date date) {
        return new SimpleDateFormat("EEE", Locale.getDefault()).format(date);
    }

    /**
     * 秒数格式化为 HH:mm:ss
     */
    public static String formatseconds(long seconds) {
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * 配速（秒/公里）格式化为 分'秒"
     */
    public static String formatPeiSpeed(long pace) {
        return String.format(Locale.ENGLISH, "%02d'%02d\"", pace / 60, pace % 60);
    }

    /**
     * 这一晚的入睡起点：date 在 12:00 之前算前一天 18:00 开始的一晚，否则算当天 18:00
     */
    public static Date getASleepTime(Date date) {
        Calendar calendar = calendarOf(date);
        if (calendar.get(Calendar.HOUR_OF_DAY) < SLEEP_END_HOUR) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        toStartOfDay(calendar);
        calendar.set(Calendar.HOUR_OF_DAY, SLEEP_START_HOUR);
        return calendar.getTime();
    }

    /**
     * 入睡起点对应的结束时间：第二天 12:00
     */
    public static Date getWakeUpTime(Date aSleepTime) {
        Calendar calendar = calendarOf(aSleepTime);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        toStartOfDay(calendar);
        calendar.set(Calendar.HOUR_OF_DAY, SLEEP_END_HOUR);
        return calendar.getTime();
    }

    /**
     * 12:00 到 18:00 之间的记录不属于任何一晚
     */
    public static boolean isOutSleepTime(Date date) {
        int hour = calendarOf(date).get(Calendar.HOUR_OF_DAY);
        return hour >= SLEEP_END_HOUR && hour < SLEEP_START_HOUR;
    }

    /**
     * 本周（周一开始）之前 weeksAgo 周的周一 00:00
     */
    public static Date getCurWeekFirtDay(int weeksAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -daysFromMonday(calendar) - 7 * weeksAgo);
        toStartOfDay(calendar);
        return calendar.getTime();
    }

    public static Date getCurWeekFirtDay() {
        return getCurWeekFirtDay(0);
    }

    /**
     * date 所在周的周日 23:59:59
     */
    public static Date getCurWeekLastDay(Date date) {
        Calendar calendar = calendarOf(date);
        calendar.add(Calendar.DAY_OF_MONTH, 6 - daysFromMonday(calendar));
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }

    /**
     * 本月之前 monthsAgo 个月的 1 号 00:00
     */
    public static Date getFirstDayOfMonth(int monthsAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -monthsAgo);
        toStartOfDay(calendar);
        return calendar.getTime();
    }

    public static int getDaysOfMonth(Date date) {
        return calendarOf(date).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 今年之前 yearsAgo 年的 1 月 1 日 00:00
     */
    public static Date getYearFirstMonthDay(int yearsAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        calendar.add(Calendar.YEAR, -yearsAgo);
        toStartOfDay(calendar);
        return calendar.getTime();
    }

    /**
     * date 所在月之后 months 个月的 1 号 00:00
     */
    public static Date getFutureMonthFirstDay(Date date, int months) {
        Calendar calendar = calendarOf(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, months);
        toStartOfDay(calendar);
        return calendar.getTime();
    }
}
