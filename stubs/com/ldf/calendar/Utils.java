// Stand-in for ldf calendar (not served): the days marked in the calendars, keyed yyyy-MM-dd.
package com.ldf.calendar;

import java.util.HashMap;
import java.util.Map;

public class Utils {
    private static Map<String, String> markData = new HashMap<>();

    public static void saveMarkData(Map<String, String> data) {
        markData = data == null ? new HashMap<>() : data;
    }

    public static Map<String, String> loadMarkData() {
        return markData;
    }
}
