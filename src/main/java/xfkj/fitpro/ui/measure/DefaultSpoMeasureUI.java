/*
 * Implements ISpoMeasureUI for the default channel. It finds the SpO2 screen widgets in an
 * Activity, styles a single-series MPAndroidChart line chart, and renders the values it receives
 * as percentage text. initViews must run first, because every other method reads the view fields
 * it fills and silently skips any that are null; initChart and initWaveView then configure the
 * chart and the ripple. Starting and stopping a measurement drives both the WaveView ripple and
 * the CountDownTimerUtils timer, and stopping or the timer finishing clears the global
 * Constant.hearting flag. Chart data flows from updateChartData through setHrLChartData, which
 * reuses the first data set once the chart holds one.
 */
package xfkj.fitpro.ui.measure;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.blankj.utilcode.util.ConvertUtils;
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
import xfkj.fitpro.business.measure.SpoMeasureBusiness;
import xfkj.fitpro.utils.ChartViewUtils;
import xfkj.fitpro.utils.Constant;
import xfkj.fitpro.utils.CountDownTimerUtils;
import xfkj.fitpro.view.VertiBigSmallTextView;
import xfkj.fitpro.view.WaveView;
import xfkj.fitpro.view.chart.DateFormatter;
import xfkj.fitpro.view.chart.IntegerFormatter;
import xfkj.fitpro.view.chart.mark.SpoMarker;

/**
 * 血氧测量UI实现类（默认版本）
 * 负责所有与血氧测量相关的UI展示和更新
 */
public class DefaultSpoMeasureUI implements ISpoMeasureUI {
    private static final String TAG = "DefaultSpoMeasureUI";

    // Activity引用
    protected Activity activity;

    // View引用
    private VertiBigSmallTextView mVbsHeartRate;      // 血氧量
    private VertiBigSmallTextView mVbsSumMostHigh;     // 合计最高
    private VertiBigSmallTextView mVbsSumAvg;          // 合计平均
    private VertiBigSmallTextView mVbsSumMostLow;      // 合计最低
    private Button mBtnStartMeasure;                   // 开始测量按钮
    private ImageButton mClImgBtnLeft;                 // 左滑日期按钮
    private TextView mTvCalendar;                      // 日历文本
    private LineChart mHrLChart;                       // 血氧图表
    private VertiBigSmallTextView mVbsDayMostHigh;     // 当日最高
    private VertiBigSmallTextView mVbsDayAvg;          // 当日平均
    private VertiBigSmallTextView mVbsDayMostLow;      // 当日最低
    private WaveView mWaveView;                        // 波纹动画

    // 状态管理
    private CountDownTimerUtils mCountDownTimer;

    // 回调
    private OnChartValueSelectedListener chartValueSelectedListener;

    /**
     * The timer is obtained at construction, before any view exists; its 60 second duration and
     * finish action are only applied later, by setCountDownTimerFinishCallback.
     */
    public DefaultSpoMeasureUI() {
        this.mCountDownTimer = CountDownTimerUtils.getCountDownTimer();
    }

    @Override
    public void initViews(Activity activity) {
        // The Activity is kept for later string lookups and for setRightDateClickListener, which
        // finds its button on demand instead of caching it. Any findViewById below may return null
        // if the layout lacks that id, and each user of these fields checks for null, so a missing
        // view only disables its own part.
        this.activity = activity;

        // 查找所有View
        mVbsHeartRate = activity.findViewById(R.id.vbs_heart_rate);
        mVbsSumMostHigh = activity.findViewById(R.id.vbs_sum_most_high);
        mVbsSumAvg = activity.findViewById(R.id.vbs_sum_avg);
        mVbsSumMostLow = activity.findViewById(R.id.vbs_sum_most_low);
        mBtnStartMeasure = activity.findViewById(R.id.btn_start_measure);
        mClImgBtnLeft = activity.findViewById(R.id.cl_img_btn_left);
        mTvCalendar = activity.findViewById(R.id.tv_calendar);
        mHrLChart = activity.findViewById(R.id.lineChart);
        mVbsDayMostHigh = activity.findViewById(R.id.vbs_day_most_high);
        mVbsDayAvg = activity.findViewById(R.id.vbs_day_avg);
        mVbsDayMostLow = activity.findViewById(R.id.vbs_day_most_low);
        mWaveView = activity.findViewById(R.id.WaveView);
    }

    @Override
    public void initChart() {
        // If initViews has not run, or the layout has no chart, the whole setup is skipped.
        if (mHrLChart == null) return;

        // 基本配置
        mHrLChart.setDrawGridBackground(false);
        mHrLChart.getDescription().setEnabled(false);
        mHrLChart.setTouchEnabled(true);
        mHrLChart.setDragEnabled(true);
        mHrLChart.setScaleEnabled(true);
        mHrLChart.setPinchZoom(false);
        // Auto-scaling recomputes the Y range from the entries currently visible, so the range
        // follows the user's dragging and zooming.
        mHrLChart.setAutoScaleMinMaxEnabled(true);

        // X轴配置
        XAxis xAxis = mHrLChart.getXAxis();
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLimitLinesBehindData(true);
        xAxis.setEnabled(true);
        xAxis.setTextColor(Color.parseColor("#ACABAF"));
        xAxis.setGridColor(Color.parseColor("#FDDDD4"));
        xAxis.setDrawLabels(true);
        // The date formatter is given the chart itself, so its X labels can depend on the chart's
        // current state rather than only on the raw value.
        xAxis.setValueFormatter(new DateFormatter(mHrLChart));
        // 强制X轴从0开始
        xAxis.setAxisMinimum(0f);
        // This adds 10 axis units of padding beyond the data's max and min x, keeping the end
        // points away from the chart edges.
        xAxis.setSpaceMax(10f);
        xAxis.setSpaceMin(10f);

        // Y轴配置（右侧）
        YAxis yAxisRight = mHrLChart.getAxisRight();
        // The right axis is the only visible Y axis, because the left one is disabled below.
        yAxisRight.setTextColor(Color.parseColor("#ffacabaf"));
        yAxisRight.setValueFormatter(new IntegerFormatter());
        yAxisRight.setDrawGridLines(false);
        yAxisRight.setSpaceMax(10f);

        // Y轴配置（左侧，隐藏）
        YAxis yAxisLeft = mHrLChart.getAxisLeft();
        yAxisLeft.setEnabled(false);

        // With clipping off, the curve and the highlight are not cut at the content rectangle and
        // can draw into the axis margins.
        mHrLChart.setClipValuesToContent(false);

        // 禁用图表图例
        ChartViewUtils.disableLegendSafely(mHrLChart);

        // 设置选中监听
        if (chartValueSelectedListener != null) {
            // A listener can also arrive through setChartValueSelectedListener, before or after
            // this method runs; both paths attach it, so call order does not lose it.
            mHrLChart.setOnChartValueSelectedListener(chartValueSelectedListener);
        }

        // 设置MarkView
        SpoMarker markView = new SpoMarker(activity, R.layout.layout_markview_measure);
        // The marker needs the chart reference to keep its popup inside the chart bounds when a
        // point near an edge is selected.
        markView.setChartView(mHrLChart);
        mHrLChart.setMarker(markView);

        // 初始化空数据
        updateChartData(new ArrayList<>());
    }

    @Override
    public void initWaveView() {
        if (mWaveView == null) return;

        // Each ripple cycle lasts 5000 ms and starts from a filled circle in the accent colour.
        mWaveView.setDuration(5000L);
        mWaveView.setStyle(Paint.Style.FILL);
        mWaveView.setColor(Color.parseColor("#FE4074"));
        mWaveView.setInterpolator(new LinearOutSlowInInterpolator());
        // The start radius is half of 150 dp converted to pixels, using integer division: on a
        // density 2 screen, 150 dp is 300 px, so the radius is 150 px.
        mWaveView.setInitialRadius(ConvertUtils.dp2px(150f) / 2);
    }

    @Override
    public void updateCurrentSpo(int currentSpo) {
        if (mVbsHeartRate != null) {
            // The value is shown as the integer followed by a percent sign, so 98 becomes "98%";
            // no range check is applied, so 0 or values above 100 are shown as given.
            mVbsHeartRate.setBigFontText(currentSpo + "%");
        }
    }

    @Override
    public void updateSummaryStats(int maxSpo, int avgSpo, int minSpo) {
        // The summary fields use the same percent formatting as updateDayStats below, but they
        // write to the separate "sum" views.
        if (mVbsSumMostHigh != null) {
            mVbsSumMostHigh.setBigFontText(maxSpo + "%");
        }
        if (mVbsSumAvg != null) {
            mVbsSumAvg.setBigFontText(avgSpo + "%");
        }
        if (mVbsSumMostLow != null) {
            mVbsSumMostLow.setBigFontText(minSpo + "%");
        }
    }

    @Override
    public void updateChartData(List<SpoMeasureBusiness.ChartDataEntry> entries) {
        if (mHrLChart == null) return;

        List<Entry> hrList = new ArrayList<>();
        // A null or empty list leaves hrList empty; setHrLChartData then either shows a
        // placeholder point or creates an empty set.
        if (entries != null && !entries.isEmpty()) {
            for (SpoMeasureBusiness.ChartDataEntry entry : entries) {
                // 跳过 X 值为负的数据点
                if (entry.x >= 0) {
                    // Entries with x below zero are dropped: x = -1 is skipped, while x = 0 is
                    // kept, which matches the axis minimum set in initChart.
                    Entry hr_entry = new Entry(entry.x, entry.y);
                    // The payload object stays attached to the chart point, so a selection
                    // listener or the marker can read it through Entry.getData().
                    hr_entry.setData(entry.data);
                    hrList.add(hr_entry);
                }
            }
        }
        setHrLChartData(hrList);
    }

    @Override
    public void updateDayStats(int maxSpo, int avgSpo, int minSpo) {
        if (mVbsDayMostHigh != null) {
            mVbsDayMostHigh.setBigFontText(maxSpo + "%");
        }
        if (mVbsDayAvg != null) {
            mVbsDayAvg.setBigFontText(avgSpo + "%");
        }
        if (mVbsDayMostLow != null) {
            mVbsDayMostLow.setBigFontText(minSpo + "%");
        }
    }

    @Override
    public void updateDate(String dateText) {
        // A null date is ignored and the previous text stays on screen.
        if (mTvCalendar != null && dateText != null) {
            mTvCalendar.setText(dateText);
        }
    }

    @Override
    public void updateMeasureButtonState(boolean isMeasuring) {
        if (mBtnStartMeasure == null) return;

        // The button label and the animation switch together. The stop branch also clears
        // Constant.hearting through stopMeasureAnimation, while the start branch does not set that
        // flag.
        if (isMeasuring) {
            mBtnStartMeasure.setText(activity.getString(R.string.stop_test_hb));
            startMeasureAnimation();
        } else {
            mBtnStartMeasure.setText(activity.getString(R.string.start_test_hb));
            stopMeasureAnimation();
        }
    }

    @Override
    public void startMeasureAnimation() {
        // The timer is started here with whatever duration it currently holds;
        // setCountDownTimerFinishCallback is the only place in this class that sets that duration
        // to 60 seconds.
        if (mWaveView != null) {
            mWaveView.start();
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.start();
        }
    }

    @Override
    public void stopMeasureAnimation() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        if (mWaveView != null) {
            mWaveView.stop();
        }
        // The global flag is cleared here just as the timer's finish delegate clears it, so both a
        // manual stop and a timeout leave it false.
        Constant.hearting = false;
    }

    @Override
    public void setMeasureButtonClickListener(View.OnClickListener listener) {
        if (mBtnStartMeasure != null) {
            mBtnStartMeasure.setOnClickListener(listener);
        }
    }

    @Override
    public void setLeftDateClickListener(View.OnClickListener listener) {
        if (mClImgBtnLeft != null) {
            mClImgBtnLeft.setOnClickListener(listener);
        }
    }

    @Override
    public void setRightDateClickListener(View.OnClickListener listener) {
        if (activity != null) {
            // Unlike the other buttons, the right button is looked up on every call; it depends on
            // initViews having stored the Activity.
            View rightBtn = activity.findViewById(R.id.cl_img_btn_right);
            if (rightBtn != null) {
                rightBtn.setOnClickListener(listener);
            }
        }
    }

    @Override
    public void setCalendarClickListener(View.OnClickListener listener) {
        if (mTvCalendar != null) {
            mTvCalendar.setOnClickListener(listener);
        }
    }

    @Override
    public void setChartValueSelectedListener(Object listener) {
        // The parameter is typed as Object, so anything that is not an
        // OnChartValueSelectedListener is silently ignored. The listener is stored so that
        // initChart can attach it if the chart is configured later.
        if (listener instanceof OnChartValueSelectedListener) {
            this.chartValueSelectedListener = (OnChartValueSelectedListener) listener;
            if (mHrLChart != null) {
                mHrLChart.setOnChartValueSelectedListener(this.chartValueSelectedListener);
            }
        }
    }

    @Override
    public void setCountDownTimerFinishCallback(Runnable callback) {
        if (mCountDownTimer != null) {
            // The wrapper clears Constant.hearting before running the caller's callback, so the
            // callback already sees the flag as false; a null callback just clears the flag.
            mCountDownTimer.setFinishDelegate(() -> {
                Constant.hearting = false;
                if (callback != null) {
                    callback.run();
                }
            });
            // The timer is limited to 60 seconds (60,000 ms); this duration is set only when a
            // finish callback is installed.
            mCountDownTimer.setMillisInFuture(60_000L);
        }
    }

    // ========== 私有方法 ==========

    private void setHrLChartData(List<Entry> hrList) {
        if (mHrLChart == null) return;

        // A null list is treated like an empty one.
        if (hrList == null) {
            hrList = new ArrayList<>();
        }
        
        // Once a data set exists, it is reused, so the styling from addSetStyle is applied only
        // once, on the first call, which initChart makes with an empty list.
        if (mHrLChart.getData() != null && mHrLChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) mHrLChart.getData().getDataSetByIndex(0);
            // 如果数据为空，至少添加一个点以显示空图表
            if (hrList.isEmpty()) {
                // When a reused set would otherwise be empty, a single (0, 0) point stands in for
                // it. The first creation in the else branch gets no such point and starts truly
                // empty.
                hrList.add(new Entry(0, 0));
            }
            set1.setValues(hrList);
            // The order matters: LineData recomputes its min and max first, then the chart
            // recomputes its axes from them, and only then does invalidate redraw with the new
            // ranges.
            mHrLChart.getData().notifyDataChanged();
            mHrLChart.notifyDataSetChanged();
            mHrLChart.invalidate();
        } else {
            // 创建新数据集（使用血氧的颜色）
            LineDataSet set1 = new LineDataSet(hrList, "");
            // The line and the circles share one orange colour, and the fill under the curve uses
            // the fade_orange drawable.
            addSetStyle(set1, Color.parseColor("#FFFF9704"), Color.parseColor("#FFFF9704"),
                       ContextCompat.getDrawable(Utils.getApp(), R.drawable.fade_orange));

            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            LineData data = new LineData(dataSets);
            mHrLChart.setData(data);
        }
    }

    private void addSetStyle(LineDataSet set, int color, int circleColor, Drawable drawable) {
        set.setDrawIcons(false);
        set.setColor(color);
        set.setCircleColor(circleColor);
        set.setLineWidth(2f);
        set.setCircleRadius(2f);
        // Circles are turned off, so the circle colour and radius set above only take effect if
        // circles are enabled again.
        set.setDrawCircles(false);
        set.setCircleHoleRadius(2f);
        set.setValueTextSize(9f);
        set.setFormLineWidth(1f);
        // On selection, only a vertical dashed highlight line is drawn, 5 px dash and 5 px gap; no
        // horizontal line is drawn.
        set.setDrawVerticalHighlightIndicator(true);
        set.setDrawHorizontalHighlightIndicator(false);
        set.enableDashedHighlightLine(5, 5, 0);
        set.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0));
        set.disableDashedLine();
        set.setFormSize(15.f);
        // Cubic Bezier mode draws a smoothed curve through the points instead of straight
        // segments.
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setDrawValues(false);
        set.setDrawFilled(true);
        set.setHighlightEnabled(true);
        set.setDrawIcons(true);
        // A fill drawable is used only on API 18 and above, where MPAndroidChart supports it;
        // older devices get a solid black fill instead.
        if (DeviceUtils.getSDKVersionCode() >= 18) {
            set.setFillDrawable(drawable);
        } else {
            set.setFillColor(Color.BLACK);
        }
    }
}
