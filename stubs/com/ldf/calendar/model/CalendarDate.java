// Stand-in for ldf calendar (not served): a day (year, month 1-12, day) written as yyyy-MM-dd.
package com.ldf.calendar.model;

import java.util.Calendar;
import java.util.Locale;

public class CalendarDate {
    public int year;
    public int month;
    public int day;

    /**
     * Today.
     */
    public CalendarDate() {
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * The first day of the month offset months away from this date's month.
     */
    public CalendarDate modifyMonth(int offset) {
        int months = year * 12 + (month - 1) + offset;
        return new CalendarDate(Math.floorDiv(months, 12), Math.floorMod(months, 12) + 1, 1);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarDate)) {
            return false;
        }
        CalendarDate other = (CalendarDate) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 31 + day;
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month, day);
    }
}
