// Stand-in for ldf calendar (not served): a tap on a day.
package com.ldf.calendar.interf;

import com.ldf.calendar.model.CalendarDate;

public interface OnSelectDateListener {
    void onSelectDate(CalendarDate date);

    /**
     * The tapped day belongs to the previous (-1) or the next (1) month.
     */
    void onSelectOtherMonth(int offset);
}
