/*
 * Turns an x-axis value into a time label. The value is treated as an index into the chart's first
 * data set, and the Date carried by that entry is formatted. Only whole-number indices inside the
 * entry list get a label; negative, fractional or out-of-range values yield an empty string.
 */
package xfkj.fitpro.view.chart;

import com.blankj.utilcode.util.TimeUtils;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import xfkj.fitpro.view.chart.model.ChartDataInterface;

public class DateFormatter implements IAxisValueFormatter {

    /**
     * Used for every label: "HH:mm" unless the two-argument constructor supplies another format.
     */
    private SimpleDateFormat mFormater;
    private Chart mBarChart;

    public DateFormatter(Chart boundedBarChart) {
        mBarChart = boundedBarChart;
        mFormater = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    }

    public DateFormatter(Chart boundedBarChart, SimpleDateFormat dateFormat) {
        mBarChart = boundedBarChart;
        mFormater = dateFormat;
    }


    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        if (value < 0) return "";
        // Only data set 0 is consulted, so the chart must hold at least one data set whenever
        // labels are drawn.
        DataSet set = (DataSet) mBarChart.getData().getDataSetByIndex(0);
        if (value < set.getValues().size()) {
            int pos = (int) value;
            // Fractional positions fall through to "". With five entries, 3.0 labels entry 3,
            // while 3.5 and 5.0 get no label.
            if (pos == value) {
                Entry entry = (Entry) set.getValues().get(pos);
                Object data = entry.getData();
                // An entry may carry a raw Date or a ChartDataInterface that exposes one. Any
                // other payload, including null, gives "".
                if (data != null && data instanceof Date) {
                    return TimeUtils.date2String((Date) data, mFormater);
                } else if (data instanceof ChartDataInterface) {
                    return TimeUtils.date2String(((ChartDataInterface) entry.getData()).getChartDate(), mFormater);
                }

            }
        }
        return "";
    }
}
