/*
 * Sets up MPAndroidChart charts for heart rate, temperature and blood-pressure line charts, sport
 * bar charts and a candlestick chart, and later replaces their data. The init methods style the
 * chart, its axes and description and hide the legend. All but the candlestick one then call a
 * setter with null, which leaves a styled, placeholder data set on the chart; the candlestick init
 * builds its own one-entry set. Later setter calls find that data, swap in new values and keep the
 * styling, so init must run first. Data-set colors and drawables come from resources through
 * Utils.getApp().
 */
package xfkj.fitpro.utils;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.model.TempModel;
import xfkj.fitpro.view.chart.DateFormatter;
import xfkj.fitpro.view.chart.IntegerFormatter;
import xfkj.fitpro.view.chart.MonthFormatter;
import xfkj.fitpro.view.chart.WeekFormatter;
import xfkj.fitpro.view.chart.YearFormatter;

/**
 * Stateless static helpers; the only field is the log tag.
 */
public class ChartViewUtils {
    private static final String TAG = ChartViewUtils.class.getSimpleName();

    /**
     * A null chart is ignored. Besides disabling the legend, an empty custom entry array is set,
     * so the legend holds no entries built from the data sets.
     */
    public static void disableLegendSafely(Chart<?> chart) {
        if (chart == null) {
            return;
        }
        Legend legend = chart.getLegend();
        legend.setEnabled(false);
        legend.setCustom(new LegendEntry[0]);
    }

    /**
     * 心率统计曲线
     */
    public static void initHeartRateLineChart(LineChart lineChart) {

        // Fixed pixel offsets of 8 left and right, 0 top and 4 bottom replace the library's
        // automatic offset calculation, so the line nearly fills the view.
        lineChart.setViewPortOffsets(8f,0f,8f,4f);
        lineChart.setDrawGridBackground(false);
        Description des = lineChart.getDescription();
        des.setEnabled(false);
        // Touch, drag, scale and pinch are all off, so this chart only displays data.
        lineChart.setTouchEnabled(false);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);

        // limit line is configured but never attached to an axis
        LimitLine aveLl = new LimitLine(10);
        aveLl.setLineWidth(4f);
        aveLl.enableDashedLine(10f, 10f, 0f);
        aveLl.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        aveLl.setTextSize(10f);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.enableGridDashedLine(10, 10, 0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // The X axis is hidden entirely, so neither its line nor its labels are drawn.
        xAxis.setEnabled(false);

        YAxis axisL = lineChart.getAxisLeft();
        axisL.removeAllLimitLines();
        axisL.enableGridDashedLine(10f, 10f, 0f);
        axisL.setDrawZeroLine(false);
        axisL.setDrawLabels(false);
        axisL.setDrawLimitLinesBehindData(true);

        // Spacing is a percentage of the data range: for values 60 to 100 (range 40), the axis
        // runs from 40 to 104, which keeps the curve in the upper part of the view.
        axisL.setSpaceBottom(50f);
        axisL.setSpaceTop(10f);
        axisL.setDrawGridLines(false);
        axisL.setEnabled(false);


        YAxis axisR = lineChart.getAxisRight();
        axisR.setEnabled(false);
        lineChart.setClipValuesToContent(false);
        // Passing null makes the setter plot seven zero entries, so a styled data set exists
        // before real data arrives.
        setHeartRateLineChartData(lineChart, null);
        disableLegendSafely(lineChart);
    }

    /**
     * Plots only the Y values of the list, in reverse, reindexed from X 0. Null gives seven zero
     * points. A non-null empty list adds nothing when the data set is first created, and a single
     * (0,0) point when updating an existing one.
     */
    public static void setHeartRateLineChartData(LineChart lineChart, List<Entry> entryList) {
        ArrayList<Entry> entryArrayList = new ArrayList<>();
        if(entryList == null){
            entryList = new ArrayList<>();
            for(int i = 0; i< 7; i++){
                entryList.add(new Entry(i,0));
            }
        }
        // entries are plotted in reverse order
        for(int i = 0,j = entryList.size() - 1; j >= 0 ; j--,i++){
            // Input X values are dropped: Y values [70, 80, 90] become (0,90), (1,80), (2,70).
            Entry entry = new Entry(i, entryList.get(j).getY());
            entryArrayList.add(entry);
        }
        // When data already exists, data set 0 is reused so its styling stays. notifyDataChanged
        // recomputes the data bounds and notifyDataSetChanged recomputes the axes. This branch
        // does not invalidate the chart.
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            // Keeps the reused data set from becoming empty.
            if(entryArrayList.isEmpty()){
                entryArrayList.add(new Entry(0,0));
            }
            set1.setValues(entryArrayList);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            LineDataSet set1 = new LineDataSet(entryArrayList, "");
            initLinearChartDataSetStyle(set1);
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            LineData data = new LineData(dataSets);
            lineChart.setData(data);
        }
    }

    /**
     * Line and dot colors come from app color resources. The line is a 2px cubic Bezier curve with
     * 2px dots, no value labels and no fill.
     */
    private static void initLinearChartDataSetStyle(LineDataSet set1) {
        set1.setDrawIcons(false);
        set1.setColor(Utils.getApp().getResources().getColor(R.color.color_linear_chart_line));
        set1.setCircleColor(Utils.getApp().getResources().getColor(R.color.color_linear_chart_dot));
        set1.setLineWidth(2f);
        set1.setCircleRadius(2f);
        set1.setCircleHoleRadius(2f);
        set1.setValueTextSize(9f);
        set1.setDrawFilled(false);

        set1.setFormLineWidth(1f);
        set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        set1.setFormSize(15.f);
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setDrawValues(false);
    }

    /**
     * 运动-周
     */
    public static void initSportWeekHistroyBarChart(BarChart barChart) {
        // Base bar styling comes first, then an empty data set, then the week label formatter on
        // the X axis.
        initBarChartStyle(barChart);
        setWeekMonthBarChartStyle(barChart, null);
        barChart.getXAxis().setValueFormatter(new WeekFormatter(barChart));
    }

    /**
     * 运动-月
     */
    public static void initSportMonthHistroyBarChart(BarChart barChart, Date month) {
        // Same sequence as the week chart, with a month formatter that receives the month date.
        initBarChartStyle(barChart);
        setWeekMonthBarChartStyle(barChart, null);
        barChart.getXAxis().setValueFormatter(new MonthFormatter(barChart, month));
    }

    /**
     * 运动-年
     */
    public static void initSportYearHistoryBarChart(BarChart barChart, Date year) {
        // Same sequence, with a year formatter that receives the year date.
        initBarChartStyle(barChart);
        setWeekMonthBarChartStyle(barChart, null);
        barChart.getXAxis().setValueFormatter(new YearFormatter(barChart, year));
    }

    /**
     * Shared bar-chart styling: white labels at the top, hidden Y axes and no legend. It also
     * starts an entry animation.
     */
    private static void initBarChartStyle(BarChart barChart) {
        // The 14dp top offset, converted to pixels, leaves room for the X labels drawn above the
        // bars; the other sides have no margin.
        barChart.setViewPortOffsets(0, SizeUtils.dp2px(14), 0f, 0f);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.getDescription().setEnabled(false);
        // 显示最大条数
        barChart.setMaxVisibleValueCount(60);
        // 禁止捏合
        barChart.setPinchZoom(false);
        // 允许缩放
        barChart.setScaleEnabled(true);
        // 背景
        barChart.setDrawGridBackground(false);


        XAxis xl = barChart.getXAxis();
        // With the axis at the top, a negative Y offset moves the labels 3dp down toward the bars.
        xl.setYOffset(-3);
        xl.setPosition(XAxis.XAxisPosition.TOP);
        xl.setDrawGridLines(false);
        // Granularity 1 keeps label positions on whole X steps; up to 7 labels are requested.
        xl.setGranularity(1f);
        xl.setLabelCount(7);
        // Alpha 0 and zero width hide the axis line, so only the white labels show.
        xl.setAxisLineColor(0x00000000);
        xl.setTextColor(Color.WHITE);
        xl.setAxisLineWidth(0);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(false);
        leftAxis.setAxisLineColor(Color.WHITE);
        // With the minimum fixed at 0, only the top spacing applies, as 15% of the data range:
        // bars of 400 and 1000 (range 600) give an axis top of 1090.
        leftAxis.setSpaceBottom(0f);
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisLineWidth(1f);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);
        disableLegendSafely(barChart);
        // Animates X over 2000 ms and Y over 5000 ms each time a chart is initialised.
        barChart.animateXY(2000, 5000);
    }

    /**
     * Despite its name, this sets the bar data and resets the left-axis minimum to 0 on every
     * call. Null becomes an empty list. Unlike the line setters, an empty list is not padded, so
     * the bar set may have no entries.
     */
    public static void setWeekMonthBarChartStyle(BarChart chart, List<BarEntry> values) {
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        if(values == null){
            values = new ArrayList<>();
        }

        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            // Data set 0 is reused so the white color and bar width set at creation are kept.
            BarDataSet set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            BarDataSet set1 = new BarDataSet(values, "");
            set1.setDrawIcons(false);
            set1.setColor(Color.WHITE);
            set1.setDrawValues(false);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            // Bar width is in X units: a bar at X 3 spans 2.9 to 3.1.
            data.setBarWidth(0.2f);

            chart.setData(data);
        }
    }

    /**
     * 体温曲线
     */
    public static void initTempLineChart(LineChart lineChart) {
        // Touch stays on, so taps can select entries, while drag and scaling are off.
        lineChart.setDrawGridBackground(false);
        Description des = lineChart.getDescription();
        des.setEnabled(false);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);
        // The Y range is recomputed from the entries currently visible on each redraw.
        lineChart.setAutoScaleMinMaxEnabled(true);

        // add limit line
        LimitLine aveLl = new LimitLine(10);
        aveLl.setLineWidth(4f);
        aveLl.enableDashedLine(10f, 10f, 0f);
        aveLl.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        aveLl.setTextSize(10f);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.enableGridDashedLine(10, 10, 0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setEnabled(false);
        // Adds a vertical limit line at X 10 to the X axis.
        xAxis.addLimitLine(aveLl);
        xAxis.setDrawLabels(false);
        // The X range is fixed at 0 to 11, so positions 0 through 11 span the width and entries
        // with a higher X fall outside it.
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(11f);

        YAxis axisL = lineChart.getAxisLeft();
        axisL.removeAllLimitLines();
        axisL.enableGridDashedLine(10f, 10f, 0f);
        axisL.setDrawZeroLine(false);
        axisL.setDrawLabels(false);

        axisL.setSpaceTop(20);
        axisL.setDrawLimitLinesBehindData(true);
        axisL.setDrawGridLines(false);
        axisL.setEnabled(false);


        YAxis axisR = lineChart.getAxisRight();
        axisR.setEnabled(false);
        lineChart.setClipValuesToContent(false);
        // With null, no entries are built, so the data set is first created empty.
        setTempLineChartData(lineChart, null);
        disableLegendSafely(lineChart);
    }

    /**
     * Keeps input order and uses the list index as X. Each getTmp() value is divided by 10 and
     * truncated: 365 becomes 36 and 372 becomes 37, giving (0,36), (1,37). Null adds no entries.
     * An empty list adds one (0,0) point.
     */
    public static void setTempLineChartData(LineChart lineChart, List<TempModel> entryList) {
        ArrayList<Entry> lineEntryArrayList = new ArrayList<>();
        int start = 0;
        if (entryList != null) {
            if (entryList.size() == 0) {
                lineEntryArrayList.add(new Entry(0, 0));
                start = 1;
            }
            for (int i = 0; i < entryList.size(); i++) {
                // The float division and int cast truncate toward zero, so fractional degrees are
                // dropped.
                int tmp = entryList != null && i < entryList.size() ? (int) ((entryList.get(i).getTmp()) / 10f) : 0;
                lineEntryArrayList.add(new Entry(i + start, tmp));
            }
        }
        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            // Reached when the list was null, so the reused data set is not left empty.
            if(lineEntryArrayList.isEmpty()){
                lineEntryArrayList.add(new Entry(0,0));
            }
            set1.setValues(lineEntryArrayList);

            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            LineDataSet set1 = new LineDataSet(lineEntryArrayList, "");
            initTempLinearChartDataSetStyle(set1);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            LineData data = new LineData(dataSets);
            lineChart.setData(data);
        }
    }

    /**
     * Red line and dots come from color resources. Filled area, no value labels, and no highlight
     * crosshair when an entry is tapped.
     */
    private static void initTempLinearChartDataSetStyle(LineDataSet set1) {
        set1.setDrawIcons(false);
        set1.setColor(Utils.getApp().getResources().getColor(R.color.color_linear_chart_line_red));
        set1.setCircleColor(Utils.getApp().getResources().getColor(R.color.color_linear_chart_dot_red));
        set1.setLineWidth(2f);
        set1.setCircleRadius(2f);
        set1.setCircleHoleRadius(2f);
        set1.setValueTextSize(9f);

        set1.setFormLineWidth(1f);
        set1.setFormSize(15.f);
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setDrawValues(false);
        set1.setDrawFilled(true);
        set1.setDrawHighlightIndicators(false);
        if (DeviceUtils.getSDKVersionCode() >= 18) {
            // fill drawable only supported on api level 18 and above
            Drawable drawable = ContextCompat.getDrawable(Utils.getApp(), R.drawable.fade_red);
            set1.setFillDrawable(drawable);
        } else {
            set1.setFillColor(Color.BLACK);
        }
    }

    /**
     * The color argument is used only for decreasing candles, drawn filled. Increasing candles are
     * green outlines and neutral ones are blue.
     */
    public static void initCandleStickChart(CandleStickChart mCandleStickChart, int color) {
        mCandleStickChart.setBackgroundColor(Color.WHITE);
        mCandleStickChart.getDescription().setEnabled(false);//不显示描叙内容
        mCandleStickChart.setPinchZoom(false);
        mCandleStickChart.setDrawGridBackground(false);//是否显示表格颜色
        disableLegendSafely(mCandleStickChart);
        mCandleStickChart.setScaleEnabled(false);
        XAxis xAxis = mCandleStickChart.getXAxis();//x坐标轴
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//坐标轴在底端显示
        xAxis.setDrawGridLines(false);//是否绘制x轴上的网格线（背景里面的竖线）
        xAxis.setDrawLabels(false);//是否显示Labels

        YAxis yl = mCandleStickChart.getAxisLeft();
        yl.setLabelCount(7, false);
        yl.setDrawGridLines(false); //是否绘制和y轴平行的横向网格线（背景里面的横线）
        yl.setDrawAxisLine(false); //绘制边线
        // The left axis is fixed from 1 to 150. The data set depends on this axis, so it sets the
        // plotting range even though the axis is hidden.
        yl.setAxisMinimum(1f);
        yl.setAxisMaximum(150f);

        yl.setEnabled(false);

        //y轴
        YAxis yAxis = mCandleStickChart.getAxisRight();
        yAxis.setDrawLabels(false);// 不显示y轴
        yAxis.setDrawGridLines(false);


        ArrayList<CandleEntry> values = new ArrayList<>();
        // A zero placeholder at X -1 keeps the data set non-empty until setCandleStickChartData
        // replaces it.
        values.add(getCandleEntity(-1, 0f, 0f));

        CandleDataSet set1 = new CandleDataSet(values, "Data Set");
        set1.setDrawIcons(false);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setShadowColor(Color.DKGRAY);
        set1.setShadowWidth(0.7f);
        set1.setDecreasingColor(color);
        set1.setDecreasingPaintStyle(Paint.Style.FILL);
        set1.setIncreasingColor(Color.rgb(122, 242, 84));
        set1.setIncreasingPaintStyle(Paint.Style.STROKE);
        set1.setNeutralColor(Color.BLUE);
        // Bar space is taken from each side of a one-unit slot, so a body spans X-0.17 to X+0.17,
        // 0.34 wide.
        set1.setBarSpace(0.33f);
        set1.setDrawValues(false);
        set1.setHighlightEnabled(true);

        CandleData data = new CandleData(set1);
        mCandleStickChart.setData(data);
    }

    /**
     * Does nothing unless initCandleStickChart has already set data. The values replace data set 0
     * and the chart is redrawn at once.
     */
    public static void setCandleStickChartData(CandleStickChart mCandleStickChart, ArrayList<CandleEntry> value) {
        if (mCandleStickChart.getData() != null && mCandleStickChart.getData().getDataSetCount() > 0) {
            CandleDataSet set1 = (CandleDataSet) mCandleStickChart.getData().getDataSetByIndex(0);
            set1.setValues(value);
            mCandleStickChart.getData().notifyDataChanged();
            mCandleStickChart.notifyDataSetChanged();
            mCandleStickChart.invalidate();
        }
    }

    /**
     * Builds a flat candle with open and close at the midpoint of two readings and a half-height
     * of at least 10. Argument order does not matter: (120, 80) and (80, 120) both give midpoint
     * 100, high 120, low 80. For (72, 68) the half-height 2 is raised to 10, giving high 80 and
     * low 60. Two zeros give an all-zero candle.
     */
    public static CandleEntry getCandleEntity(int index, float max, float min) {
        Log.i(TAG, "x:" + index + ";max:" + max + ";min:" + min);
        if (max == 0 && min == 0) {
            return new CandleEntry(index, 0, 0, 0, 0);
        }
        // Equal readings are split by 1: (70, 70) gives midpoint 70.5, then the half-height rises
        // from 0.5 to 10, giving high 80.5 and low 60.5.
        if (max == min) {
            max++;
        }

        // After this swap, max holds the smaller reading and min the larger, so min - max is never
        // negative.
        if (max > min) {
            float val = max;
            max = min;
            min = val;
        }
        float unit = (min - max) / 2f;
        float y = max + unit;

        // keep a minimum half-height for the candle
        if (unit < 10f) {
            unit = 10f;
        }

        return new CandleEntry(index, y, y, y + unit, y - unit);
    }

    /**
     * 血压曲线
     */
    public static void initBloodChart(LineChart lineChart) {
        lineChart.setViewPortOffsets(8f,0f,8f,4f);
        lineChart.setDrawGridBackground(false);
        Description des = lineChart.getDescription();
        des.setEnabled(false);

        // Scaling is set twice; the later false wins, so touch and drag stay on and scaling ends
        // disabled.
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
        lineChart.setPinchZoom(false);
        lineChart.setScaleEnabled(false);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.enableGridDashedLine(10, 10, 0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLimitLinesBehindData(true);
        // The X axis is enabled but has no labels or grid lines, so only its line is drawn.
        xAxis.setEnabled(true);
        xAxis.setTextColor(Color.parseColor("#ACABAF"));
        xAxis.setGridColor(Color.parseColor("#FDDDD4"));
        xAxis.setDrawLabels(false);
        xAxis.setValueFormatter(new DateFormatter(lineChart));
        xAxis.setAxisMinimum(0f);

        // The right axis shows integer labels starting at 0 in a grey color; the left axis is
        // disabled.
        YAxis axisR = lineChart.getAxisRight();
        axisR.setTextColor(Color.parseColor("#ffacabaf"));
        axisR.setValueFormatter(new IntegerFormatter());
        axisR.setDrawGridLines(false);
        axisR.setAxisMinimum(0f);
        YAxis axisL = lineChart.getAxisLeft();
        axisL.setEnabled(false);
        lineChart.setClipValuesToContent(false);
        // With null lists, each of the two data sets is created with a single (0,0) point.
        setBloodChartData(lineChart, null, null);
        disableLegendSafely(lineChart);


    }

    /**
     * Data set 0 holds the H list in #F84417 with an orange fade, and data set 1 holds the L list
     * in #FFA800 with a yellow fade. The caller's lists are modified: empty ones get a (0,0) entry
     * on update, and every list gets one appended when the sets are created.
     */
    public static void setBloodChartData(LineChart lineChart, List<Entry> lineEntryArrayListH, List<Entry> lineEntryArrayListL) {
        if (lineEntryArrayListH == null) {
            lineEntryArrayListH = new ArrayList<>();
        }

        if (lineEntryArrayListL == null) {
            lineEntryArrayListL = new ArrayList<>();
        }

        if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            if(lineEntryArrayListH.isEmpty()){
                lineEntryArrayListH.add(new Entry(0,0));
            }
            set1.setValues(lineEntryArrayListH);

            // Data set 1 exists because the create branch always adds both sets together.
            set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(1);
            if(lineEntryArrayListL.isEmpty()){
                lineEntryArrayListL.add(new Entry(0,0));
            }
            set1.setValues(lineEntryArrayListL);

            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();

            // Unlike the heart rate and temperature setters, this redraws immediately.
            lineChart.invalidate();
        } else {
            // The (0,0) entry is appended after any entries the list already has.
            lineEntryArrayListH.add(new Entry(0,0));

            lineEntryArrayListL.add(new Entry(0,0));

            LineDataSet set1 = new LineDataSet(lineEntryArrayListH, "");
            LineDataSet set2 = new LineDataSet(lineEntryArrayListL, "");

            addBloodSetStyle(set1, Color.parseColor("#F84417"), Color.parseColor("#F84417"), ContextCompat.getDrawable(Utils.getApp(), R.drawable.fade_orange));
            addBloodSetStyle(set2, Color.parseColor("#FFA800"), Color.parseColor("#FFA800"), ContextCompat.getDrawable(Utils.getApp(), R.drawable.fade_yellow));


            // transparent helper line; built but not added to the chart
            ArrayList<Entry> lineEntryArrayListV = new ArrayList<>();
            LineDataSet line3 = new LineDataSet(lineEntryArrayListV, "");
            line3.setColor(0x00000000);
            line3.setDrawCircleHole(false);
            line3.setHighlightEnabled(false);
            line3.setDrawCircles(false);
            line3.setDrawValues(false);

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            dataSets.add(set2);

            LineData data = new LineData(dataSets);
            lineChart.setData(data);
        }
    }

    /**
     * No circles and no value labels, with a filled area under a solid curve. A tap selects an
     * entry, but the highlight color is transparent, so its dashed vertical indicator is not
     * visible. Icons are set twice; the later true wins.
     */
    public static void addBloodSetStyle(LineDataSet set1, int lineColor, int cycleColor, Drawable drawable) {
        set1.setDrawIcons(false);
        set1.setColor(lineColor);
        set1.setCircleColor(cycleColor);
        set1.setLineWidth(2f);
        set1.setCircleRadius(2f);
        set1.setDrawCircles(false);
        set1.setCircleHoleRadius(2f);
        set1.setValueTextSize(9f);
        set1.setFormLineWidth(1f);
        set1.setDrawVerticalHighlightIndicator(true);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.enableDashedHighlightLine(5,5,0);
        set1.setHighLightColor(Color.TRANSPARENT);
        set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        set1.disableDashedLine();
        set1.setFormSize(15.f);
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setDrawValues(false);
        set1.setDrawFilled(true);
        set1.setHighlightEnabled(true);
        set1.setDrawIcons(true);

        if (DeviceUtils.getSDKVersionCode() >= 18) {
            // fill drawable only supported on api level 18 and above
            set1.setFillDrawable(drawable);
        } else {
            set1.setFillColor(Color.BLACK);
        }
    }
}
