package xfkj.fitpro.view.chart;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Calendar;
import java.util.Date;

/**
 * Axis labels of a month chart: x 0 is the first day of the month, labelled by its day number.
 */
public class MonthFormatter implements IAxisValueFormatter {
    private final int mDaysOfMonth;

    public MonthFormatter(Chart chart, Date month) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(month);
        mDaysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int pos = (int) value;
        if (pos != value || pos < 0 || pos >= mDaysOfMonth) {
            return "";
        }
        return String.valueOf(pos + 1);
    }
}
