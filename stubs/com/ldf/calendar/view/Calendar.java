// Stand-in for ldf calendar (not served): the grid of one month, six weeks of day cells including the neighbouring months' days.
package com.ldf.calendar.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.calendar.component.CalendarAttr;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;

public class Calendar extends ViewGroup {
    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    private final CalendarViewAdapter adapter;
    private final CalendarAttr.WeekArrayType weekArrayType;
    private final IDayRenderer[] cells = new IDayRenderer[ROWS * COLUMNS];
    private CalendarDate seedDate;

    public Calendar(Context context, CalendarViewAdapter adapter, CalendarAttr.WeekArrayType weekArrayType,
                    IDayRenderer dayRenderer, CalendarDate seedDate) {
        super(context);
        this.adapter = adapter;
        this.weekArrayType = weekArrayType;
        for (int i = 0; i < cells.length; i++) {
            cells[i] = dayRenderer.copy();
            addView((View) cells[i]);
        }
        setSeedDate(seedDate);
    }

    /**
     * A date in the month this grid shows.
     */
    public CalendarDate getSeedDate() {
        return seedDate;
    }

    public void setSeedDate(CalendarDate seedDate) {
        this.seedDate = seedDate;
        update();
    }

    /**
     * Lays the month's days into the cells: the week row starts on Sunday or Monday, and the cells
     * before the 1st and after the last day show the previous and next month's days.
     */
    public void update() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(seedDate.year, seedDate.month - 1, 1);
        int dayOfWeek = c.get(java.util.Calendar.DAY_OF_WEEK);
        int lead = weekArrayType == CalendarAttr.WeekArrayType.Monday ? (dayOfWeek + 5) % 7 : dayOfWeek - 1;
        c.add(java.util.Calendar.DAY_OF_MONTH, -lead);
        for (int i = 0; i < cells.length; i++) {
            CalendarDate date = new CalendarDate(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                    c.get(java.util.Calendar.DAY_OF_MONTH));
            State state;
            int offset = monthOffset(date);
            if (offset < 0) {
                state = State.PAST_MONTH;
            } else if (offset > 0) {
                state = State.NEXT_MONTH;
            } else if (date.equals(adapter.getSelectedDate())) {
                state = State.SELECT;
            } else {
                state = State.CURRENT_MONTH;
            }
            cells[i].setDay(new Day(state, date));
            ((View) cells[i]).setOnClickListener(v -> adapter.onClickDate(date, offset));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
    }

    private int monthOffset(CalendarDate date) {
        return Integer.signum((date.year * 12 + date.month) - (seedDate.year * 12 + seedDate.month));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellWidth = width / COLUMNS;
        int rowHeight;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            rowHeight = MeasureSpec.getSize(heightMeasureSpec) / ROWS;
        } else {
            rowHeight = 0;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                rowHeight = Math.max(rowHeight, getChildAt(i).getMeasuredHeight());
            }
            if (rowHeight == 0) {
                rowHeight = cellWidth;
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, rowHeight * ROWS);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = (i % COLUMNS) * child.getMeasuredWidth();
            int top = (i / COLUMNS) * child.getMeasuredHeight();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
