/*
 * Fills a blood-pressure chart popup. The header shows a date from the entry data nearest the
 * touched x, and the body shows "low/high mmHg": data set 0 supplies the high value and data set 1
 * the low. Without two line data sets, both value and date fall back to the highlighted entry
 * itself. If no date is found, the current time is shown. getOffset centres the popup above the
 * touched point.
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
import xfkj.fitpro.model.MeasureBloodModel;

public class BloodMarker extends MarkerView {

    private TextView tvMarkerDate;
    private TextView tvContent;

    private static final SimpleDateFormat DATE_TIME_FORMAT =
            new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH);

    public BloodMarker(Context context, int layoutResource) {
        super(context, layoutResource);
        tvMarkerDate = (TextView) findViewById(R.id.tv_marker_date);
        tvContent = (TextView) findViewById(R.id.tv_marker_content);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        Date displayDate = resolveDisplayDate(e, highlight);
        tvMarkerDate.setText(TimeUtils.date2String(displayDate, DATE_TIME_FORMAT));

        // Zero serves as "no reading found" for both values, which the fallback below relies on.
        int high = 0;
        int low = 0;
        if (getChartView() != null && getChartView().getData() != null) {
            LineData lineData = (LineData) getChartView().getData();
            if (lineData.getDataSetCount() >= 2) {
                LineDataSet set0 = (LineDataSet) lineData.getDataSetByIndex(0);
                LineDataSet set1 = (LineDataSet) lineData.getDataSetByIndex(1);
                float x = highlight.getX();
                // getEntryForXValue with NaN for y picks the entry closest to x, so high and low
                // are paired by x even when the highlight came from the other data set.
                Entry eh = set0.getEntryForXValue(x, Float.NaN);
                if (eh != null) {
                    high = (int) eh.getY();
                }
                Entry el = set1.getEntryForXValue(x, Float.NaN);
                if (el != null) {
                    low = (int) el.getY();
                }
            }
        }
        // If both values are still zero, neither set gave a reading, so the highlighted entry's
        // own y fills whichever side its data set index names.
        if (high == 0 && low == 0) {
            if (highlight.getDataSetIndex() == 0) {
                high = (int) e.getY();
            } else if (highlight.getDataSetIndex() == 1) {
                low = (int) e.getY();
            }
        }
        // The lower value comes first: with 120 in set 0 and 80 in set 1 at this x, the text reads
        // "80/120 mmHg".
        String tmp = low + "/" + high;
        tvContent.setText(tmp + " mmHg");

        tvContent.setTextColor(Color.parseColor("#2E303B"));
        // The base refreshContent measures and lays out the marker, so it must run after the texts
        // change.
        super.refreshContent(e, highlight);
    }


    private Date resolveDisplayDate(Entry e, Highlight highlight) {
        Date d = null;
        LineDataSet set0 = null;
        LineDataSet set1 = null;
        // Both sets are needed. With fewer than two data sets, only the highlighted entry's data
        // is searched for a date.
        if (getChartView() instanceof LineChart && getChartView().getData() instanceof LineData) {
            LineData lineData = (LineData) getChartView().getData();
            if (lineData.getDataSetCount() >= 2) {
                set0 = (LineDataSet) lineData.getDataSetByIndex(0);
                set1 = (LineDataSet) lineData.getDataSetByIndex(1);
            }
        }
        float x = highlight.getX();
        if (set0 != null) {
            Entry eh = set0.getEntryForXValue(x, Float.NaN);
            if (eh != null) {
                d = resolveMarkerDate(eh.getData());
            }
        }
        // Date lookup order is data set 0, then data set 1, then the highlighted entry, then the
        // current time.
        if (d == null && set1 != null) {
            Entry el = set1.getEntryForXValue(x, Float.NaN);
            if (el != null) {
                d = resolveMarkerDate(el.getData());
            }
        }
        if (d == null) {
            d = resolveMarkerDate(e.getData());
        }
        if (d == null) {
            return TimeUtils.getNowDate();
        }
        // Rounds x to the nearest hour and clamps it to 0..23. For example, 14.4 gives 14 and 24.6
        // gives 23.
        int h = Math.round(x);
        if (h < 0) {
            h = 0;
        }
        if (h > 23) {
            h = 23;
        }
        // A date at exactly midnight on an hour-indexed axis is treated as day-only, and the
        // touched hour is substituted. A reading stored at 00:00 and touched at x 9.6 shows 10:00
        // that day. Any other date keeps its own time.
        if (isStartOfCalendarDay(d) && h >= 0 && h <= 23 && set0 != null && looksLikeTwentyFourHourAxis(set0)) {
            return withHourOnSameDay(d, h);
        }
        return d;
    }

    /**
     * Accepts a bare Date or a MeasureBloodModel's date. Any other payload, including null, yields
     * null.
     */
    private static Date resolveMarkerDate(Object data) {
        if (data instanceof Date) {
            return (Date) data;
        }
        if (data instanceof MeasureBloodModel) {
            return ((MeasureBloodModel) data).getDate();
        }
        return null;
    }

    /**
     * Uses the default Calendar, so midnight is checked in the device's time zone.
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
        // Fewer than 12 entries never counts as an hourly axis. Null entries are skipped; if every
        // entry is null, min stays at Float.MAX_VALUE and the test fails.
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
        // The half-unit slack accepts x values spread from 0 to 23 with small offsets.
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
        // The negative half width centres the popup horizontally on the point. The negative height
        // plus 10 pixels lifts it fully above the point with a small gap.
        float offsetX = -(float) getWidth() / 2f;
        float offsetY = -getHeight() - 10f;
        return new MPPointF(offsetX, offsetY);
    }

}
