package xfkj.fitpro.view.chart;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Axis labels of a week chart: x 0..6 are Monday..Sunday.
 */
public class WeekFormatter implements IAxisValueFormatter {
    private static final int[] DAYS = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY,
            Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};
    public WeekFormatter(Chart chart) {
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int pos = (int) value;
        if (pos != value || pos < 0 || pos >= DAYS.length) {
            return "";
        }
        return DateFormatSymbols.getInstance().getShortWeekdays()[DAYS[pos]];
    }
}
