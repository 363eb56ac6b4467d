/*
 * Fills a heart-rate chart popup with a date header and a "<value>bpm" body. Both are read from
 * data set 0's entry nearest the touched x. When that lookup fails, the highlighted entry's
 * MeasureHeartModel or raw y is used. If no date is found at all, the current time is shown. Dates
 * stored at exactly midnight on an hourly axis are shown at the touched hour instead.
 */
package xfkj.fitpro.view.chart.mark;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import xfkj.fitpro.R;
import xfkj.fitpro.model.MeasureHeartModel;

public class HeartRateMarker extends MarkerView {

    private TextView tvMarkerDate;
    private TextView tvContent;

    private static final SimpleDateFormat DATE_TIME_FORMAT =
            new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH);

    public HeartRateMarker(Context context, int layoutResource) {
        super(context, layoutResource);
        tvMarkerDate = (TextView) findViewById(R.id.tv_marker_date);
        tvContent = (TextView) findViewById(R.id.tv_marker_content);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // The date is resolved before the value, but the two lookups are independent and read the
        // same chart state.
        Date displayDate = resolveDisplayDate(e, highlight);
        tvMarkerDate.setText(TimeUtils.date2String(displayDate, DATE_TIME_FORMAT));

        int v = resolveHeartValue(e, highlight);
        String tmp = v + "bpm";
        tvContent.setText(tmp);

        tvContent.setTextColor(Color.parseColor("#2E303B"));
        // The base refreshContent measures and lays out the view, so it must follow the text
        // updates.
        super.refreshContent(e, highlight);
    }

    private int resolveHeartValue(Entry e, Highlight highlight) {
        if (getChartView() instanceof LineChart && getChartView().getData() instanceof LineData) {
            LineData lineData = (LineData) getChartView().getData();
            if (lineData.getDataSetCount() >= 1) {
                LineDataSet set0 = (LineDataSet) lineData.getDataSetByIndex(0);
                // NaN as the y hint means the nearest entry is chosen by x alone.
                Entry en = set0.getEntryForXValue(highlight.getX(), Float.NaN);
                if (en != null) {
                    return (int) en.getY();
                }
            }
        }
        // Reached only when no line data set yields an entry. A MeasureHeartModel payload gives
        // its stored heart value; otherwise the entry's y is truncated, so 72.8 gives 72.
        Object data = e.getData();
        if (data instanceof MeasureHeartModel) {
            return ((MeasureHeartModel) data).getHeart();
        }
        return (int) e.getY();
    }

    private Date resolveDisplayDate(Entry e, Highlight highlight) {

        LineDataSet set0 = null;
        if (getChartView() instanceof LineChart && getChartView().getData() instanceof LineData) {
            LineData lineData = (LineData) getChartView().getData();
            if (lineData.getDataSetCount() >= 1) {
                set0 = (LineDataSet) lineData.getDataSetByIndex(0);
            }
        }
        float x = highlight.getX();
        Date d = null;
        if (set0 != null) {
            Entry en = set0.getEntryForXValue(x, Float.NaN);
            if (en != null) {
                d = resolveMarkerDate(en.getData());
            }
        }
        // Date lookup order is data set 0 at x, then the highlighted entry's data, then the
        // current time.
        if (d == null) {
            d = resolveMarkerDate(e.getData());
        }
        if (d == null) {
            return TimeUtils.getNowDate();
        }
        // Rounds to the nearest hour and clamps to 0..23. For example, x 9.6 gives 9.6 → 10, and
        // -0.4 gives 0.
        int h = Math.round(x);
        if (h < 0) {
            h = 0;
        }
        if (h > 23) {
            h = 23;
        }
        // Only a midnight date on an axis that looks hourly gets the touched hour. A reading
        // stored at 00:00 and touched at x 9.6 becomes 10:00 the same day.
        if (isStartOfCalendarDay(d) && set0 != null && looksLikeTwentyFourHourAxis(set0)) {
            return withHourOnSameDay(d, h);
        }
        return d;
    }

    /**
     * Returns the Date itself or a MeasureHeartModel's date. Anything else, including null, gives
     * null.
     */
    private static Date resolveMarkerDate(Object data) {
        if (data instanceof Date) {
            return (Date) data;
        }
        if (data instanceof MeasureHeartModel) {
            return ((MeasureHeartModel) data).getDate();
        }
        return null;
    }

    /**
     * Checked with the default Calendar, so the device time zone decides what midnight is.
     */
    private static boolean isStartOfCalendarDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.HOUR_OF_DAY) == 0
                && c.get(Calendar.MINUTE) == 0
                && c.get(Calendar.SECOND) == 0
                && c.get(Calendar.MILLISECOND) == 0;
    }

    private static boolean looksLikeTwentyFourHourAxis(LineDataSet set) {
        int n = set.getEntryCount();
        // Sets with under 12 entries are never taken for a 24-hour axis.
        if (n < 12) {
            return false;
        }
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            Entry en = set.getEntryForIndex(i);
            if (en == null) {
                continue;
            }
            float xv = en.getX();
            min = Math.min(min, xv);
            max = Math.max(max, xv);
        }
        // Null entries were skipped. If every entry is null, min remains Float.MAX_VALUE and the
        // result is false.
        return min >= -0.5f && max <= 23.5f;
    }

    private static Date withHourOnSameDay(Date date, int hourOfDay) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    @Override
    public MPPointF getOffset() {
        float widthBubble = getWidth();
        float heightBubble = getHeight();
        float distances = 10;
        // Shifts the popup left by half its width and up by its height plus 10 pixels, so it sits
        // centred above the point.
        return new MPPointF(-widthBubble / 2, -heightBubble -distances);
    }
}
