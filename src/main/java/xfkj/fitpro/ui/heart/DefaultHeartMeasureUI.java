/*
 * Binds the heart-rate measurement screen's views from the host Activity and pushes numbers,
 * listeners and chart data into them, doing nothing for any view the layout lacks. initViews must
 * run first: it stores the Activity and looks up every view, and the date-arrow listener methods
 * and the GIF loading read that stored Activity. initChart then styles the line chart, applies any
 * listener already registered and seeds the chart with a placeholder point, so later updateChart
 * calls reuse that first data set instead of building another. Measuring state is shown by
 * swapping the animation panel and the numeric reading between visible and gone.
 */
package xfkj.fitpro.ui.heart;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.ldf.calendar.component.CalendarViewAdapter;

import java.util.ArrayList;
import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.utils.ChartViewUtils;
import xfkj.fitpro.view.ArcProgressBar2;
import xfkj.fitpro.view.VertiBigSmallTextView;
import xfkj.fitpro.view.chart.DateFormatter;
import xfkj.fitpro.view.chart.IntegerFormatter;
import xfkj.fitpro.view.chart.mark.HeartRateMarker;

/**
 * 默认心率测量UI实现
 * 用于所有非HiWatchPlus设备
 */
public class DefaultHeartMeasureUI implements IHeartMeasureUI {
    private static final String TAG = "DefaultHeartMeasureUI";

    /**
     * Set by initViews; the left and right date listener methods call findViewById on it without a
     * null check, so they need initViews to have run first.
     */
    protected Activity activity;

    private ArcProgressBar2 mArcProgressBar;
    private VertiBigSmallTextView mVbsHeartRate;
    /**
     * The sum row shows the figures passed to updateSummaryStats and the day row those passed to
     * updateDayStats.
     */
    private VertiBigSmallTextView mVbsSumMostHigh, mVbsSumAvg, mVbsSumMostLow,
            mVbsDayMostHigh, mVbsDayAvg, mVbsDayMostLow;
    private Button mBtnStartMeasure;
    private TextView mTvCalendar;
    private LineChart mHrLChart;
    private ImageView mImgHeartBeat, mImgHeart;
    /**
     * Panel made visible in place of the numeric reading while a measurement runs.
     */
    private LinearLayout mLlAnimal;

    // 初始化图表后指向 mHrLChart，供 refreshChart 使用
    protected LineChart mHrLChartInternal;

    // 图表点击监听器
    private OnChartValueSelectedListener chartValueSelectedListener;

    @Override
    public void initViews(Activity activity) {
        this.activity = activity;
        // findViewById returns null for an id absent from the current layout, which is why every
        // update method checks its view for null.
        mArcProgressBar = activity.findViewById(R.id.arcProgressBar);
        mVbsHeartRate = activity.findViewById(R.id.vbs_heart_rate);
        mVbsSumMostHigh = activity.findViewById(R.id.vbs_sum_most_high);
        mVbsSumAvg = activity.findViewById(R.id.vbs_sum_avg);
        mVbsSumMostLow = activity.findViewById(R.id.vbs_sum_most_low);
        mBtnStartMeasure = activity.findViewById(R.id.btn_start_measure);
        mTvCalendar = activity.findViewById(R.id.tv_calendar);
        mHrLChart = activity.findViewById(R.id.lineChart);
        mVbsDayMostHigh = activity.findViewById(R.id.vbs_day_most_high);
        mVbsDayAvg = activity.findViewById(R.id.vbs_day_avg);
        mVbsDayMostLow = activity.findViewById(R.id.vbs_day_most_low);
        mImgHeartBeat = activity.findViewById(R.id.img_heart_beat);
        mImgHeart = activity.findViewById(R.id.img_heart);
        mLlAnimal = activity.findViewById(R.id.ll_animal);
    }

    @Override
    public void updateLatestHeartRate(int heartRate) {
        if (mVbsHeartRate != null) {
            // Concatenating with an empty string gives the decimal text of the int, e.g. 72
            // becomes "72".
            mVbsHeartRate.setBigFontText("" + heartRate);
        }
    }

    @Override
    public void updateSummaryStats(int high, int avg, int low) {
        if (mVbsSumMostHigh != null) {
            mVbsSumMostHigh.setBigFontText(String.valueOf(high));
        }
        if (mVbsSumAvg != null) {
            mVbsSumAvg.setBigFontText("" + avg);
        }
        if (mVbsSumMostLow != null) {
            mVbsSumMostLow.setBigFontText("" + low);
        }
    }

    @Override
    public void updateDayStats(int high, int avg, int low) {
        if (mVbsDayMostHigh != null) {
            mVbsDayMostHigh.setBigFontText("" + high);
        }
        if (mVbsDayAvg != null) {
            mVbsDayAvg.setBigFontText("" + avg);
        }
        if (mVbsDayMostLow != null) {
            mVbsDayMostLow.setBigFontText("" + low);
        }
    }

    @Override
    public void updateChart(List<Entry> entries) {
        // Delegates to setHrLChartData, so a null list is treated as empty and an empty list still
        // draws one placeholder point.
        setHrLChartData(entries);
    }

    @Override
    public void updateDate(String dateStr) {
        // A null date string leaves the previous label in place.
        if (mTvCalendar != null && dateStr != null) {
            mTvCalendar.setText(dateStr);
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
        if (mArcProgressBar != null) {
            // hideMeasuringAnimation calls stopAnim on the same bar.
            mArcProgressBar.startAnim();
        }
        if (mLlAnimal != null) {
            mLlAnimal.setVisibility(View.VISIBLE);
        }
        if (mVbsHeartRate != null) {
            // GONE rather than INVISIBLE, so the reading gives up its layout space to the
            // animation panel.
            mVbsHeartRate.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideMeasuringAnimation() {
        if (mArcProgressBar != null) {
            mArcProgressBar.stopAnim();
        }
        if (mLlAnimal != null) {
            mLlAnimal.setVisibility(View.GONE);
        }
        if (mVbsHeartRate != null) {
            mVbsHeartRate.setVisibility(View.VISIBLE);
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
        // Looked up on each call instead of cached in initViews; if the view is missing the
        // listener is simply not attached.
        View clImgBtnLeft = activity.findViewById(R.id.cl_img_btn_left);
        if (clImgBtnLeft != null) {
            clImgBtnLeft.setOnClickListener(listener);
        }
    }

    @Override
    public void setRightDateClickListener(View.OnClickListener listener) {
        View clImgBtnRight = activity.findViewById(R.id.cl_img_btn_right);
        if (clImgBtnRight != null) {
            clImgBtnRight.setOnClickListener(listener);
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
        // Without a chart view everything here is skipped, including setting mHrLChartInternal, so
        // refreshChart then does nothing.
        if (mHrLChart == null) return;
        this.mHrLChartInternal = mHrLChart;

        // 心率图表
        mHrLChart.setDrawGridBackground(false);
        mHrLChart.getDescription().setEnabled(false);
        mHrLChart.setTouchEnabled(true);
        mHrLChart.setDragEnabled(true);
        mHrLChart.setScaleEnabled(true);
        mHrLChart.setPinchZoom(false);
        // The y range rescales to the points currently visible as the user drags or zooms.
        mHrLChart.setAutoScaleMinMaxEnabled(true);

        XAxis xAxis = mHrLChart.getXAxis();
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLimitLinesBehindData(true);
        xAxis.setEnabled(true);
        xAxis.setTextColor(Color.parseColor("#ACABAF"));
        xAxis.setGridColor(Color.parseColor("#FDDDD4"));
        xAxis.setDrawLabels(true);
        xAxis.setValueFormatter(new DateFormatter(mHrLChart));
        // The axis is pinned to start at 0, while the placeholder entry added by setHrLChartData
        // sits at x = -1, below that minimum.
        xAxis.setAxisMinimum(0);
        // Adds 10 x units of empty room to the right of the last point.
        xAxis.setSpaceMax(10f);
        xAxis.setSpaceMin(10f);

        YAxis rightAxis = mHrLChart.getAxisRight();
        rightAxis.setTextColor(Color.parseColor("#ffacabaf"));
        // Right axis labels are whole numbers; the left axis is disabled below, so this is the
        // only y scale shown.
        rightAxis.setValueFormatter(new IntegerFormatter());
        rightAxis.setDrawGridLines(false);
        rightAxis.setSpaceMax(10f);

        mHrLChart.getAxisLeft().setEnabled(false);
        mHrLChart.setClipValuesToContent(false);
        // Seeds the chart with a one-point set styled by addSetStyle, so later updateChart calls
        // take the reuse branch.
        setHrLChartData(null);

        ChartViewUtils.disableLegendSafely(mHrLChart);

        // 设置点击监听器
        if (chartValueSelectedListener != null) {
            // Covers a listener registered before initChart; setChartValueSelectedListener handles
            // the opposite order.
            mHrLChart.setOnChartValueSelectedListener(chartValueSelectedListener);
        }

        // 使用自定义MarkerView - 心率测量页面
        HeartRateMarker mv = new HeartRateMarker(activity, R.layout.layout_markview_measure);
        // Gives the marker its chart so it can position itself within the chart's bounds.
        mv.setChartView(mHrLChart);
        mHrLChart.setMarker(mv);
    }

    @Override
    public void refreshChart() {
        // Needs initChart to have run and data to exist; it recomputes the data's bounds, then the
        // chart's axes, then redraws, e.g. after entries were changed in place.
        if (mHrLChartInternal != null && mHrLChartInternal.getData() != null) {
            ((LineData) mHrLChartInternal.getData()).notifyDataChanged();
            mHrLChartInternal.notifyDataSetChanged();
            mHrLChartInternal.invalidate();
        }
    }

    @Override
    public void setChartValueSelectedListener(Object listener) {
        // The parameter is typed Object; anything that is not an OnChartValueSelectedListener,
        // null included, is ignored and the previous listener stays.
        if (listener instanceof OnChartValueSelectedListener) {
            this.chartValueSelectedListener = (OnChartValueSelectedListener) listener;
            // If the chart is not bound yet the listener is only stored and initChart applies it
            // later.
            if (mHrLChart != null) {
                mHrLChart.setOnChartValueSelectedListener(chartValueSelectedListener);
            }
        }
    }

    @Override
    public void loadAnimationResources() {
        if (mImgHeart != null) {
            // Integer.valueOf selects Glide's resource-id overload of load, and asGif plays the
            // drawable as an animated GIF.
            Glide.with(activity).asGif().load(Integer.valueOf(R.drawable.heart_anim)).into(mImgHeart);
        }
        if (mImgHeartBeat != null) {
            Glide.with(activity).asGif().load(Integer.valueOf(R.drawable.heart_beat)).into(mImgHeartBeat);
        }
    }

    /**
     * Reuses the chart's first data set when one exists, replacing its values and redrawing;
     * otherwise builds, styles and installs a new set. A null list becomes a new empty one, and
     * the caller's own list is changed by the placeholder add below. On the first build the
     * placeholder (-1, 0) is appended even to a non-empty list, e.g. 3 entries become 4 with (-1,
     * 0) last.
     */
    private void setHrLChartData(List<Entry> list) {
        if (mHrLChart == null) return;
        if (list == null) {
            list = new ArrayList<>();
        }

        if (mHrLChart.getData() != null &&
                ((LineData) mHrLChart.getData()).getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) ((LineData) mHrLChart.getData()).getDataSetByIndex(0);
            if (list.isEmpty()) {
                // An empty list gets one placeholder point at (-1, 0), so the set is never given
                // zero entries.
                list.add(new Entry(-1, 0));
            }
            set1.setValues(list);
            ((LineData) mHrLChart.getData()).notifyDataChanged();
            // Data bounds must be recomputed before the chart recalculates axes, and invalidate
            // then redraws with the new values.
            mHrLChart.notifyDataSetChanged();
            mHrLChart.invalidate();
        } else {
            list.add(new Entry(-1, 0));
            LineDataSet set1 = new LineDataSet(list, "");
            // The gradient fill drawable is fetched through the application context, not the
            // Activity.
            Drawable drawable = ContextCompat.getDrawable(Utils.getApp(), R.drawable.fade_orange);
            addSetStyle(set1, Color.parseColor("#FFFF9704"), Color.parseColor("#FFFF9704"), drawable);
            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            LineData data = new LineData(dataSets);
            mHrLChart.setData(data);
        }
    }

    private void addSetStyle(LineDataSet set, int color, int cicleColor, Drawable drawable) {
        set.setDrawIcons(false);
        set.setColor(color);
        set.setCircleColor(cicleColor);
        set.setLineWidth(2f);
        set.setCircleRadius(2f);
        set.setDrawCircles(false);
        set.setCircleHoleRadius(2f);
        set.setValueTextSize(9f);
        set.setFormLineWidth(1f);
        set.setDrawVerticalHighlightIndicator(true);
        set.setDrawHorizontalHighlightIndicator(false);
        set.enableDashedHighlightLine(5f, 5f, 0f);
        set.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
        set.disableDashedLine();
        set.setFormSize(15.f);
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setDrawValues(false);
        set.setDrawFilled(true);
        set.setHighlightEnabled(true);
        set.setDrawIcons(true);

        // Drawable fills need API level 18 or newer; older releases fall back to a solid black
        // fill.
        if (DeviceUtils.getSDKVersionCode() >= 18) {
            set.setFillDrawable(drawable);
        } else {
            set.setFillColor(Color.BLACK);
        }
    }

    @Override
    public CalendarViewAdapter getCalendarAdapter() {
        // This implementation has no calendar, so callers get null as the interface allows.
        return null;
    }
}
