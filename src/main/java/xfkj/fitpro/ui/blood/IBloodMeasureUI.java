/*
 * Contract between the blood pressure screen and its view layer. The caller binds views with
 * initViews and sets up the chart with initChart, then pushes readings, averages, chart entries
 * and the date, and registers click and chart listeners.
 */
package xfkj.fitpro.ui.blood;

import android.app.Activity;
import android.view.View;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * 血压测量UI接口
 * 提供各UI实现类所需的方法
 */
public interface IBloodMeasureUI {


    void initViews(android.app.Activity activity);

    void updateLatestBloodPressure(int sysValue, int diaValue, int intervalIndex);

    void updateAveragePressure(int avgDia, int avgSys);

    void updateChart(List<Entry> systolicEntries, List<Entry> diastolicEntries);

    void updateDate(String date);

    void setStartMeasureButtonText(String text);

    void showMeasuringAnimation();

    void hideMeasuringAnimation();

    void setStartMeasureClickListener(View.OnClickListener listener);

    void setLeftDateClickListener(View.OnClickListener listener);

    void setRightDateClickListener(View.OnClickListener listener);

    void setCalendarClickListener(View.OnClickListener listener);

    void initChart();

    /**
     * Takes Object, so implementations check the listener's type themselves.
     */
    void setChartValueSelectedListener(Object listener);

    void refreshChart();
}
