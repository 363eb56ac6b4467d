// Stand-in for ldf calendar (not served): calendar settings.
package com.ldf.calendar.component;

public class CalendarAttr {
    /**
     * The first day of each week row.
     */
    public enum WeekArrayType {
        Sunday, Monday
    }
}
