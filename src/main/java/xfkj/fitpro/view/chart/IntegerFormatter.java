/*
 * Labels only whole-number axis values. The value is scaled by 100 and truncated, so 3.0 gives
 * "3", 2.5 gives "", and anything smaller than 0.01 in size gives "0".
 */
package xfkj.fitpro.view.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class IntegerFormatter implements IAxisValueFormatter {


    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int ivalue = (int) (value * 100);
        if (ivalue == 0) {
            return "0";
        }
        if (ivalue % 100 == 0) {
            return ivalue / 100 + "";
        } else {
            return "";
        }
    }
}
