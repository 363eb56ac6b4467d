package xfkj.fitpro.utils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DateUtils {

    /**
     * 今天的日期：year（yyyy）、month（MM）、day（dd）、date（yyyy-MM-dd）。
     * 月和日补零，与手环数据按 MMdd 保存的每日键一致。
     */
    public static Map<String, Object> getDate() {
        return getDate(Calendar.getInstance());
    }

    static Map<String, Object> getDate(Calendar calendar) {
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        String month = String.format(Locale.ENGLISH, "%02d", calendar.get(Calendar.MONTH) + 1);
        String day = String.format(Locale.ENGLISH, "%02d", calendar.get(Calendar.DAY_OF_MONTH));
        Map<String, Object> map = new HashMap<>();
        map.put("year", year);
        map.put("month", month);
        map.put("day", day);
        map.put("date", year + "-" + month + "-" + day);
        return map;
    }

    /**
     * n 天前的此刻
     */
    public static Calendar getCalendars(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return calendar;
    }
}
