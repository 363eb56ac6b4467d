// Stand-in for ldf calendar (not served): the month pages of a MonthPager; three month grids are reused as the pages turn.
package com.ldf.calendar.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ldf.calendar.Utils;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.interf.OnSelectDateListener;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.Calendar;
import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.HashMap;

public class CalendarViewAdapter extends PagerAdapter {
    private static final int PAGER_COUNT = 3;

    private final ArrayList<Calendar> calendars = new ArrayList<>();
    private final OnSelectDateListener onSelectDateListener;
    private final CalendarDate today = new CalendarDate();
    private CalendarDate selectedDate = today;

    public CalendarViewAdapter(Context context, OnSelectDateListener onSelectDateListener,
                               CalendarAttr.WeekArrayType weekArrayType, IDayRenderer dayView) {
        this.onSelectDateListener = onSelectDateListener;
        // Pager slot = page position % 3, seeded for the pages around the current month.
        Calendar[] slots = new Calendar[PAGER_COUNT];
        for (int offset = -1; offset <= 1; offset++) {
            int position = MonthPager.CURRENT_DAY_INDEX + offset;
            slots[position % PAGER_COUNT] = new Calendar(context, this, weekArrayType, dayView, monthOf(position));
        }
        for (Calendar calendar : slots) {
            calendars.add(calendar);
        }
    }

    private CalendarDate monthOf(int position) {
        return today.modifyMonth(position - MonthPager.CURRENT_DAY_INDEX);
    }

    public ArrayList<Calendar> getPagers() {
        return calendars;
    }

    public CalendarDate getSelectedDate() {
        return selectedDate;
    }

    /**
     * Marks the days whose yyyy-MM-dd key is in markData.
     */
    public void setMarkData(HashMap<String, String> markData) {
        Utils.saveMarkData(markData);
        refresh();
    }

    /**
     * A day cell was tapped: it becomes the selected day. offset is -1 or 1 when the day belongs
     * to the previous or next month of its grid.
     */
    public void onClickDate(CalendarDate date, int offset) {
        selectedDate = date;
        refresh();
        if (onSelectDateListener != null) {
            onSelectDateListener.onSelectDate(date);
            if (offset != 0) {
                onSelectDateListener.onSelectOtherMonth(offset);
            }
        }
    }

    private void refresh() {
        for (Calendar calendar : calendars) {
            calendar.update();
        }
    }

    @Override
    public int getCount() {
        return MonthPager.CURRENT_DAY_INDEX * 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Calendar calendar = calendars.get(position % PAGER_COUNT);
        calendar.setTag(position);
        calendar.setSeedDate(monthOf(position));
        if (calendar.getParent() != container) {
            if (calendar.getParent() != null) {
                ((ViewGroup) calendar.getParent()).removeView(calendar);
            }
            container.addView(calendar);
        }
        return calendar;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Calendar calendar = (Calendar) object;
        // The grid may already show another page in the same slot.
        if (Integer.valueOf(position).equals(calendar.getTag())) {
            container.removeView(calendar);
        }
    }
}
