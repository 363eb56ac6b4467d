// Stand-in for ldf calendar (not served): a day cell of the month grid.
package com.ldf.calendar.interf;

import com.ldf.calendar.view.Day;

public interface IDayRenderer {
    void setDay(Day day);

    void refreshContent();

    /**
     * A new cell like this one, for another grid position.
     */
    IDayRenderer copy();
}
