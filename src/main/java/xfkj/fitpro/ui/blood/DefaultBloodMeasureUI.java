/*
 * Binds the blood pressure screen's views from an Activity and pushes values into them: a half-pie
 * gauge with the latest reading, six range labels of which one is darkened, two average readouts,
 * a date label with previous/next buttons, and a two-line chart. initViews must run first, because
 * every other method reads the fields or the Activity it stores. Most methods skip quietly when a
 * view was not found. initChart builds the chart's two data sets once, and later updateChart calls
 * refill those same sets in place.
 */
package xfkj.fitpro.ui.blood;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.Utils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.utils.ChartViewUtils;
import xfkj.fitpro.view.BigSmallTextView;
import xfkj.fitpro.view.HLabelTextView;
import xfkj.fitpro.view.HalfPieChart;
import xfkj.fitpro.view.chart.DateFormatter;
import xfkj.fitpro.view.chart.IntegerFormatter;
import xfkj.fitpro.view.chart.mark.BloodMarker;

/**
 * 默认血压测量UI实现类
 */
public class DefaultBloodMeasureUI implements IBloodMeasureUI {
    private static final String TAG = "DefaultBloodMeasureUI";

    // UI 组件引用
    private LineChart mHrLChart;
    /**
     * Gauge that shows the latest reading as "sys/dia" text, marks the selected range and runs the
     * measuring animation.
     */
    private HalfPieChart mHfChart;
    private Button mBtnStartMeasure;
    private TextView mTvCalendar;
    private HLabelTextView mTvHlLabel1;
    private HLabelTextView mTvHlLabel2;
    private HLabelTextView mTvHlLabel3;
    private HLabelTextView mTvHlLabel4;
    private HLabelTextView mTvHlLabel5;
    private HLabelTextView mTvHlLabel6;
    private BigSmallTextView mBsAvgLow;
    private BigSmallTextView mBsAvgHigh;

    // 图表监听器
    private OnChartValueSelectedListener chartValueSelectedListener;

    // 导入Activity引用 - 在initViews中设置
    protected android.app.Activity activity;

    /**
     * Looks up each view by id; an id missing from the layout leaves its field null, which the
     * update methods check before use.
     */
    @Override
    public void initViews(android.app.Activity activity) {
        this.activity = activity;
        mHrLChart = activity.findViewById(R.id.lineChart);
        mBtnStartMeasure = activity.findViewById(R.id.btn_start_measure);
        mTvCalendar = activity.findViewById(R.id.tv_calendar);

        mHfChart = activity.findViewById(R.id.hf_chart);
        mTvHlLabel1 = activity.findViewById(R.id.tv_hl_label1);
        mTvHlLabel2 = activity.findViewById(R.id.tv_hl_label2);
        mTvHlLabel3 = activity.findViewById(R.id.tv_hl_label3);
        mTvHlLabel4 = activity.findViewById(R.id.tv_hl_label4);
        mTvHlLabel5 = activity.findViewById(R.id.tv_hl_label5);
        mTvHlLabel6 = activity.findViewById(R.id.tv_hl_label6);
        mBsAvgLow = activity.findViewById(R.id.bs_avg_low);
        mBsAvgHigh = activity.findViewById(R.id.bs_avg_high);
    }

    @Override
    public void updateLatestBloodPressure(int sysValue, int diaValue, int intervalIndex) {
        if (mHfChart != null) {
            mHfChart.setSelectedIndex(intervalIndex);
            mHfChart.setContentText(sysValue + "/" + diaValue);
        }

        // The dark colour marks the active range label and the grey one marks all the others.
        int highlightColor = Color.parseColor("#2E303B");
        int normalColor = Color.parseColor("#ACABAF");

        // When intervalIndex is 0 to 5, exactly one of the six labels matches. For example, 2
        // darkens label 3 and greys the rest, while any value outside that range greys all six.
        if (mTvHlLabel1 != null) {
            mTvHlLabel1.getTvContent().setTextColor(intervalIndex == 0 ? highlightColor : normalColor);
        }
        if (mTvHlLabel2 != null) {
            mTvHlLabel2.getTvContent().setTextColor(intervalIndex == 1 ? highlightColor : normalColor);
        }
        if (mTvHlLabel3 != null) {
            mTvHlLabel3.getTvContent().setTextColor(intervalIndex == 2 ? highlightColor : normalColor);
        }
        if (mTvHlLabel4 != null) {
            mTvHlLabel4.getTvContent().setTextColor(intervalIndex == 3 ? highlightColor : normalColor);
        }
        if (mTvHlLabel5 != null) {
            mTvHlLabel5.getTvContent().setTextColor(intervalIndex == 4 ? highlightColor : normalColor);
        }
        if (mTvHlLabel6 != null) {
            mTvHlLabel6.getTvContent().setTextColor(intervalIndex == 5 ? highlightColor : normalColor);
        }
    }

    @Override
    public void updateAveragePressure(int avgDia, int avgSys) {
        // Parameters come diastolic first: avgDia fills the low readout and avgSys the high one,
        // each written as plain decimal text.
        if (mBsAvgLow != null) {
            mBsAvgLow.setBigFontText(avgDia + "");
        }
        if (mBsAvgHigh != null) {
            mBsAvgHigh.setBigFontText(avgSys + "");
        }
    }

    @Override
    public void updateChart(List<Entry> systolicEntries, List<Entry> diastolicEntries) {
        // Null lists are allowed; each becomes a single placeholder point at (0,0).
        setHrLChartData(systolicEntries, diastolicEntries);
    }

    @Override
    public void updateDate(String date) {
        // A null date leaves the previous text in place.
        if (mTvCalendar != null && date != null) {
            mTvCalendar.setText(date);
        }
    }

    @Override
    public void setStartMeasureButtonText(String text) {
        if (mBtnStartMeasure != null) {
            mBtnStartMeasure.setText(text);
        }
    }

    @Override
    public void showMeasuringAnimation() {
        if (mHfChart != null) {
            mHfChart.startAnim();
        }
    }

    @Override
    public void hideMeasuringAnimation() {
        if (mHfChart != null) {
            mHfChart.stopAnim();
        }
    }

    @Override
    public void setStartMeasureClickListener(View.OnClickListener listener) {
        if (mBtnStartMeasure != null) {
            mBtnStartMeasure.setOnClickListener(listener);
        }
    }

    @Override
    public void setLeftDateClickListener(View.OnClickListener listener) {
        // Looked up on each call rather than cached, so this relies on initViews having stored the
        // Activity.
        View leftBtn = activity.findViewById(R.id.cl_img_btn_left);
        if (leftBtn != null) {
            leftBtn.setOnClickListener(listener);
        }
    }

    @Override
    public void setRightDateClickListener(View.OnClickListener listener) {
        View rightBtn = activity.findViewById(R.id.cl_img_btn_right);
        if (rightBtn != null) {
            rightBtn.setOnClickListener(listener);
        }
    }

    @Override
    public void setCalendarClickListener(View.OnClickListener listener) {
        if (mTvCalendar != null) {
            mTvCalendar.setOnClickListener(listener);
        }
    }

    @Override
    public void initChart() {
        // Without a chart view the whole setup is skipped, and later chart calls also return
        // early.
        if (mHrLChart == null) return;

        mHrLChart.setDrawGridBackground(false);
        mHrLChart.getDescription().setEnabled(false);
        mHrLChart.setTouchEnabled(true);
        mHrLChart.setDragEnabled(true);
        mHrLChart.setScaleEnabled(true);
        mHrLChart.setPinchZoom(false);

        XAxis xAxis = mHrLChart.getXAxis();
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLimitLinesBehindData(true);
        xAxis.setEnabled(true);
        xAxis.setTextColor(Color.parseColor("#ACABAF"));
        xAxis.setGridColor(Color.parseColor("#FDDDD4"));
        xAxis.setDrawLabels(true);
        // X values are shown as dates through DateFormatter. Both axes start at 0, so the
        // placeholder point sits on the origin.
        xAxis.setValueFormatter(new DateFormatter(mHrLChart));
        xAxis.setAxisMinimum(0f);

        YAxis rightAxis = mHrLChart.getAxisRight();
        rightAxis.setTextColor(Color.parseColor("#ffacabaf"));
        rightAxis.setValueFormatter(new IntegerFormatter());
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);

        // Only the right axis is shown, and both data sets are tied to it when first created.
        mHrLChart.getAxisLeft().setEnabled(false);
        mHrLChart.setClipValuesToContent(false);

        // Called with nulls so the chart gets its two data sets, each holding just (0,0);
        // updateChart later refills these same sets.
        setHrLChartData(null, null);

        //隐藏图表的说明标签
        ChartViewUtils.disableLegendSafely(mHrLChart);

        //mark
        BloodMarker mv = new BloodMarker(activity, R.layout.layout_markview_measure);
        mv.setChartView(mHrLChart);
        mHrLChart.setMarker(mv);
    }

    @Override
    public void setChartValueSelectedListener(Object listener) {
        // Typed as Object in the interface. Anything that is not an OnChartValueSelectedListener,
        // or a call made before the chart exists, is ignored and the stored listener is kept.
        if (mHrLChart != null && listener instanceof OnChartValueSelectedListener) {
            this.chartValueSelectedListener = (OnChartValueSelectedListener) listener;
            mHrLChart.setOnChartValueSelectedListener(chartValueSelectedListener);
        }
    }

    @Override
    public void refreshChart() {
        // 安全检查 - 确保图表和数据都不为null
        if (mHrLChart == null || mHrLChart.getData() == null) {
            // There is nothing to refresh until initChart or updateChart has given the chart data.
            return;
        }

        ((LineData) mHrLChart.getData()).notifyDataChanged();
        mHrLChart.notifyDataSetChanged();
    }

    /**
     * Data set index 0 is always systolic and index 1 diastolic. The given lists are used directly
     * and may receive an added (0,0) entry.
     */
    private void setHrLChartData(List<Entry> sysValues, List<Entry> diaValues) {
        if (mHrLChart == null) return;

        if (sysValues == null) sysValues = new ArrayList<>();
        if (diaValues == null) diaValues = new ArrayList<>();

        // Update path: once data sets exist, they are refilled in place and both colours and
        // styles are applied again. It also reads index 1, so it relies on the two-set layout that
        // the else branch creates.
        if (mHrLChart.getData() != null && ((LineData) mHrLChart.getData()).getDataSetCount() > 0) {
            LineDataSet sysSet = (LineDataSet) ((LineData) mHrLChart.getData()).getDataSetByIndex(0);
            // An empty list gets a single (0,0) point so the set is never empty; a non-empty list
            // is used as given.
            if (sysValues.isEmpty()) {
                sysValues.add(new Entry(0, 0));
            }
            sysSet.setValues(sysValues);

            LineDataSet diaSet = (LineDataSet) ((LineData) mHrLChart.getData()).getDataSetByIndex(1);
            if (diaValues.isEmpty()) {
                diaValues.add(new Entry(0, 0));
            }
            diaSet.setValues(diaValues);

            int colorSys = ContextCompat.getColor(Utils.getApp(), R.color.blood_pressure_high);
            int colorDia = ContextCompat.getColor(Utils.getApp(), R.color.blood_pressure_low);

            addSetStyle(sysSet, colorSys, colorSys, ContextCompat.getDrawable(Utils.getApp(), R.drawable.fade_orange));
            addSetStyle(diaSet, colorDia, colorDia, ContextCompat.getDrawable(Utils.getApp(), R.drawable.fade_yellow));

            ((LineData) mHrLChart.getData()).notifyDataChanged();
            // LineData recomputes its bounds first, then the chart recomputes its axes from them,
            // and only then does the view redraw.
            mHrLChart.notifyDataSetChanged();
            mHrLChart.invalidate();
        } else {
            // 保留0轴下临时数据
            sysValues.add(new Entry(0, 0));
            // Unlike the update path, (0,0) is appended even to non-empty lists. For example,
            // systolic entries at x=1 and x=2 become three points, ending with (0,0).
            diaValues.add(new Entry(0, 0));

            LineDataSet sysSet = new LineDataSet(sysValues, "");
            LineDataSet diaSet = new LineDataSet(diaValues, "");

            int colorSys = ContextCompat.getColor(Utils.getApp(), R.color.blood_pressure_high);
            int colorDia = ContextCompat.getColor(Utils.getApp(), R.color.blood_pressure_low);

            addSetStyle(sysSet, colorSys, colorSys, ContextCompat.getDrawable(Utils.getApp(), R.drawable.fade_orange));
            addSetStyle(diaSet, colorDia, colorDia, ContextCompat.getDrawable(Utils.getApp(), R.drawable.fade_yellow));

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(sysSet);
            dataSets.add(diaSet);

            // Both sets are bound to the right axis, the only axis enabled.
            sysSet.setAxisDependency(mHrLChart.getAxisRight().getAxisDependency());
            diaSet.setAxisDependency(mHrLChart.getAxisRight().getAxisDependency());

            LineData data = new LineData(dataSets);
            mHrLChart.setData(data);
        }
    }

    /**
     * lineColor and circleColor are the same value at both call sites. Circles are turned off, so
     * only the line, the gradient fill and the dashed vertical highlight are drawn.
     */
    private void addSetStyle(LineDataSet set, int lineColor, int circleColor, Drawable drawable) {
        set.setDrawIcons(false);
        set.setColor(lineColor);
        set.setCircleColor(circleColor);
        set.setLineWidth(2f);
        set.setCircleRadius(2f);
        set.setDrawCircles(false);
        set.setCircleHoleRadius(2f);
        set.setValueTextSize(9f);
        set.setFormLineWidth(1f);

        // 设置高亮线
        set.setDrawVerticalHighlightIndicator(true);
        set.setDrawHorizontalHighlightIndicator(false);
        set.enableDashedHighlightLine(5, 5, 0);
        set.setHighLightColor(Color.parseColor("#CCCCCC"));

        set.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        set.disableDashedLine();
        set.setFormSize(15.f);

        // Lines are drawn as smoothed curves with no value labels.
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setDrawValues(false);//折线图上的文本
        set.setDrawFilled(true);
        set.setHighlightEnabled(true);
        set.setDrawIcons(true);
        // On SDK 18 and above the gradient drawable fills the area under the line; below that a
        // solid black fill is used.
        if (DeviceUtils.getSDKVersionCode() >= 18) {
            // fill drawable only supported on api level 18 and above
            set.setFillDrawable(drawable);
        } else {
            set.setFillColor(Color.BLACK);
        }
    }
}
