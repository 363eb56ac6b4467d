package xfkj.fitpro.view.chart;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DateFormatSymbols;
import java.util.Date;

/**
 * Axis labels of a year chart: x 0..11 are January..December.
 */
public class YearFormatter implements IAxisValueFormatter {
    public YearFormatter(Chart chart, Date year) {
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int pos = (int) value;
        if (pos != value || pos < 0 || pos >= 12) {
            return "";
        }
        return DateFormatSymbols.getInstance().getShortMonths()[pos];
    }
}
