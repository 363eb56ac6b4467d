/*
 * Draws a sleep chart as a custom Android View: each sleep segment becomes a rounded bar on the
 * row for its stage, placed and sized along X by its minutes relative to mTotalTime, and short
 * vertical gradient lines join consecutive bars. setData merges adjacent segments of equal status,
 * sets the chart's start time (mASleepDate) and span (mTotalTime), and picks the row sizes;
 * onSizeChanged derives the drawable area. onDraw then paints the background, a bottom strip with
 * a draggable circle and start/end times, the bars, axes, labels, grid, a time bubble and a dashed
 * line at the circle. Touch moves circleCenterX, which the bubble and the dashed line read on the
 * next draw, while drawCoreBar carries each bar's position to the next in the currDrawLeftPoint
 * cursor.
 */
package xfkj.fitpro.view.sleep.sleepcharts;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import xfkj.fitpro.R;
import xfkj.fitpro.utils.MyTimeUtils;
import xfkj.fitpro.utils.SleepUtils;
import xfkj.fitpro.view.sleep.SleepChartValueBean;

/**
 * 睡眠图表view - 柱状+折线
 */
public class SleepChartView extends View {

    /**
     * Segments after merging in setData; drawing reads it through getFilteredDataList. For a
     * one-element input, mergeConsecutiveSameStatus returns the caller's own list, so that list is
     * held here directly.
     */
    private List<SleepChartValueBean> mDataList = new ArrayList<>();

    /**
     * Minutes that the full drawable width stands for and the denominator of every X position; the
     * default 720 is twelve hours. setData replaces it only when data is present, so an empty
     * setData keeps the previous span.
     */
    private float mTotalTime = 720; //X轴方向总的时间(分钟)
    /**
     * Raw view size from onSizeChanged, kept only to derive mViewWidth and mViewHeight.
     */
    private int width = 0;
    private int height = 0;

    /**
     * Drawable width, width minus leftPadding and rightPadding; bar widths and the marker time are
     * fractions of it.
     */
    private float mViewWidth = 0; //view的宽度

    /**
     * Drawable height, height minus topPadding and bottomPadding; calElementHeightWidth divides it
     * into rows.
     */
    private float mViewHeight = 0; //view的高度

    /**
     * Base paddings before scaling; the constructor multiplies each by mScale, so e.g. leftPadding
     * 10 becomes 15 with a scale of 1.5.
     */
    private float leftPadding = 10;
    private float rightPadding = 10;
    private float bottomPadding = 15;
    private float textPaddingLeft = 0;

    /**
     * Fills the bars; its stroke width is also added to each bar's left edge in drawCoreBar.
     */
    private Paint mMainPaint = new Paint(); //柱状图画笔
    /**
     * Draws the connectors between bars; its shader is set per connector and cleared per bar, and
     * with no shader it draws in gray.
     */
    private Paint mLinePaint = new Paint(); //折线图画笔
    private Paint mXYAxisPaint = new Paint(); //坐标轴画笔
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG); //文字画笔
    /**
     * Wide translucent stroke used only for the outline that drawBubble builds.
     */
    private Paint mPathStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG); //Path画笔

    private int mXYAxisColor = Color.parseColor("#8f867d");

    private Paint mYAxisPaint = new Paint();
    private int mYAxisColor = Color.parseColor("#8f867d");

    /**
     * Corner radius of every bar; connectors are also inset by it so they start and end inside a
     * bar's straight edge instead of at a rounded corner.
     */
    float roundRectR = ConvertUtils.dp2px(2); //圆角

    /**
     * Row labels read from resources while the view is built; getContext() is usable here because
     * the field initialisers run after the super constructor.
     */
    private final String mAwake = getContext().getString(R.string.sober_txt); //清醒
    private final String mEyeMovement = getContext().getString(R.string.rem_sleep_txt); //眼动
    private final String mCore = getContext().getString(R.string.somnolence_sleep_txt); //浅睡
    private final String mDeep = getContext().getString(R.string.deep_sleep_txt); //深睡

    /**
     * Reused path for the bottom strip outline; drawLine resets it on every call.
     */
    private Path linePath = new Path();
    /**
     * Background color from attributes; also used to paint the strip above the circle in
     * drawGestureRollView.
     */
    private int mBackgroundColor = Color.WHITE;

    /**
     * When true the white circle is not drawn, but the notched background fill above it still is.
     */
    private boolean isHideCircle = false;

    // 浅睡的颜色
    private final int lightColor = ColorUtils.getColor(R.color.somnolence_sleep_background);
    // 清醒的颜色
    private final int awakeUpColor = ColorUtils.getColor(R.color.sober_sleep_background);
    // 眼动的颜色
    private final int eyeMovementColor = ColorUtils.getColor(R.color.eye_movement_sleep_background);
    // 深睡的颜色
    private final int deepColor = ColorUtils.getColor(R.color.deep_sleep_background);
    // 清醒的渐变数组
    private final int[] mGradientWakeColors = new int[]{awakeUpColor, awakeUpColor, awakeUpColor};
    // 眼动的渐变数组
    private final int[] mGradientEyeMovementColors = new int[]{eyeMovementColor, eyeMovementColor, eyeMovementColor};
    // 浅睡的渐变数组
    private final int[] mGradientLightColors = new int[]{lightColor, lightColor, lightColor};
    // 深度睡眠的数组
    private final int[] mGradientDeepColors = new int[]{deepColor, deepColor, deepColor};
    // 连接线渐变的起止颜色
    private int startColor = lightColor, endColor = deepColor;

    /**
     * Recomputed in setData only when isFullYAxis is set; when false it makes getFilteredDataList
     * drop awake segments and onSizeChanged keep the row sizes from attributes.
     */
    private boolean isHasWakeUp = true; //数据中是否有清醒的部分
    /**
     * Chooses between four rows (awake, REM, light, deep) and three; row heights, grid lines,
     * labels and the filtering all branch on it.
     */
    private boolean isShowEyeMovement = true; //是否显示眼动(REM)

    /*bubble*/
    float mBubblePadding = 5; //背景方框的padding
    float mBubbleCornerRadius = 10; //背景方框的圆角

    /*手机的宽度*/
    private float mWidthPixels;
    /*手机的高度*/
    private float mHeightPixels;

    /**
     * Time at the left edge of the chart; the first bar's offset and the marker time are minutes
     * counted from it.
     */
    private Date mASleepDate; //入睡时间

    /**
     * Setting the flag alone would leave the old row sizes, so the heights are recomputed from
     * mViewHeight before redrawing; this runs whatever isFullYAxis is.
     */
    public void setShowEyeMovement(boolean showEyeMovement) {
        isShowEyeMovement = showEyeMovement;
        calElementHeightWidth(); //矩形的高和宽
        invalidate();
    }

    public boolean isShowEyeMovement() {
        return isShowEyeMovement;
    }

    // 每一段bar矩形的高度
    private float elementHeight;
    // bar之间的间距
    private float elementLineHeight;

    /**
     * Reads styled attributes, scales sizes by mScale and prepares all paints; mScale must be read
     * before anything is multiplied by it, and initGestureScroll needs lineWidth, lineColor and
     * mScale, so it runs after they are set.
     */
    public SleepChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Removes any XML background; onDraw fills the whole canvas itself with mBackgroundColor.
        setBackground(null);
        //获取屏幕宽度和高度
        mWidthPixels = getResources().getDisplayMetrics().widthPixels;
        mHeightPixels = getResources().getDisplayMetrics().heightPixels;
        // Until setData supplies data, the chart starts at the sleep time that MyTimeUtils derives
        // from now.
        mASleepDate = MyTimeUtils.getASleepTime(TimeUtils.getNowDate());
        //属性解析, 按SleepChartStyle的下标读取
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SleepChartStyle);
        // Each number is a position in the R.styleable.SleepChartStyle array, so it has to line up
        // with that array; the second argument is the value used when the attribute is absent.
        mScale = ta.getFloat(20, 1);
        lineWidth = ta.getDimensionPixelOffset(18, 1);
        lineColor = ta.getColor(17, Color.WHITE);

        float timeTextSize = ta.getDimension(22, 30);
        circleRadius = ta.getDimension(1, 30);
        isShowBubble = ta.getBoolean(21, true);

        isTouchEvent = ta.getBoolean(16, true);
        isShowXAxias = ta.getBoolean(12, true);
        isShowYAxias = ta.getBoolean(14, true);
        isShowByTime = ta.getBoolean(8, true);
        isShowAuxiliaryLine = ta.getBoolean(7, true);
        isShowMarker = ta.getBoolean(10, true);
        isShowYAxiasText = ta.getBoolean(15, true);
        isShowGridLine = ta.getBoolean(9, true);
        isShowXAxiasText = ta.getBoolean(13, true);
        isShowBottomNav = ta.getBoolean(11, true);
        isFullXAxis = ta.getBoolean(5, false);
        isFullYAxis = ta.getBoolean(6, false);
        topPadding = ta.getDimension(19, 60);
        // Row height and gap used only in full-Y mode without awake data; setData multiplies them
        // by mScale at that point, not here.
        elementHeightInput = ta.getDimension(2, 20);
        elementLineHeightInput = ta.getDimension(3, 30);
        mBackgroundColor = ta.getColor(0, Color.WHITE);
        isHideCircle = ta.getBoolean(4, false);
        // The TypedArray is returned to the pool after all reads; it must not be used past this
        // call.
        ta.recycle();

        // Both sizes come from attributes and are multiplied by mScale here, once, so later code
        // uses them as given.
        timeTextSize *= mScale;
        circleRadius *= mScale;

        /*实心画笔*/
        mMainPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Bar stroke width is five scaled pixels; it widens each bar and shifts its left edge by
        // the same amount.
        mMainPaint.setStrokeWidth(1 * 5 * mScale);
        mMainPaint.setAntiAlias(true);

        /*空心的画笔*/
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(1 * mScale);
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(Color.GRAY);

        /*路径画笔*/
        mPathStrokePaint.setStyle(Paint.Style.STROKE);
        mPathStrokePaint.setStrokeWidth(15 * mScale);
        mPathStrokePaint.setAntiAlias(true);
        mPathStrokePaint.setColor(Color.parseColor("#60a8acaf"));

        //坐标系边画笔
        mXYAxisPaint.setStyle(Paint.Style.STROKE);
        mXYAxisPaint.setStrokeWidth(1 * mScale);
        mXYAxisPaint.setAntiAlias(true);
        mXYAxisPaint.setColor(mXYAxisColor);

        //坐标文字画笔
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextSize(timeTextSize);
        mTextPaint.setColor(Color.parseColor("#9EA888"));

        //辅助线
        mYAxisPaint.setStyle(Paint.Style.STROKE);
        mYAxisPaint.setStrokeWidth(1 * mScale);
        mYAxisPaint.setAntiAlias(true);
        mYAxisPaint.setColor(mYAxisColor);
        // Dashed pattern of 12 drawn and 10 skipped pixels, used by the vertical line at the
        // circle.
        mYAxisPaint.setPathEffect(new DashPathEffect(new float[]{12, 10}, 0));
        mTextBackgroundPaint = new Paint();
        mTextBackgroundPaint.setColor(Color.WHITE);
        mTextBackgroundPaint.setAntiAlias(true);
        // The shadow layer gives the marker bubble its soft gray edge.
        mTextBackgroundPaint.setShadowLayer(10, 0, 0, Color.GRAY);

        initGestureScroll();
        //计算padding
        leftPadding = scale(leftPadding, mScale);
        rightPadding = scale(rightPadding, mScale);
        topPadding = scale(topPadding, mScale);
        bottomPadding = scale(bottomPadding, mScale);
        //每一个bar的高度
        elementHeight = scale(elementHeight, mScale);
        //每一段bar之间的高度
        elementLineHeight = scale(elementLineHeight, mScale);
        textPaddingLeft = scale(textPaddingLeft, mScale);
        roundRectR = roundRectR * mScale;
        // Start of the X cursor; drawCoreBar overwrites it from the first drawn bar's start time.
        currDrawLeftPoint = leftPadding;
    }

    public SleepChartView(Context context) {
        // Chains with null attributes, so every attribute takes its default.
        this(context, null);
    }

    public SleepChartView(Context context, AttributeSet attrs) {
        // Chains with defStyleAttr 0, so no theme style supplies defaults.
        this(context, attrs, 0);
    }

    /*根据是否显示REM计算每一段bar矩形的高和宽*/
    private void calElementHeightWidth() {
        // With REM there are four rows, each a bar plus a gap of equal height taking a quarter of
        // mViewHeight; with mViewHeight 400 the bar and gap are 50 each and the deepest bar ends
        // at 350.
        if (isShowEyeMovement) {
            elementHeight = mViewHeight / 8;
            elementLineHeight = ((mViewHeight / 4) / 2);
        } else {
            // Without REM there are three rows of a bar plus an equal gap in a third each; with
            // mViewHeight 400 both are about 66.7 and the lowest bar ends near 333.3.
            elementHeight = (mViewHeight / 6);
            elementLineHeight = (mViewHeight / 3) / 2;
        }
    }

    /**
     * 每一段bar的矩形地top
     *
     * @param level 层级
     * @return top位置
     */
    private float calculateElementTop(int level) {
        // Row top is topPadding plus level whole bar-and-gap steps; with topPadding 60 and
        // 50-pixel bar and gap, level 2 starts at 60 + 100 + 100 = 260.
        if (isShowEyeMovement) {
            return topPadding + elementHeight * level + level * elementLineHeight;
        } else {
            // Level -1 maps to the top edge in the three-row case, although drawCoreBar skips
            // level -1 entries before asking for a top.
            if (level == -1) {
                return topPadding;
            }
            float eTop = topPadding + elementHeight * level + level * elementLineHeight;
            // Only level 1 gets the extra 10dp, so in the three-row layout that row sits lower
            // than the even spacing gives.
            if (level == 1) {
                // level 1 额外下移10dp
                eTop += ConvertUtils.dp2px(10);
            }
            return eTop;
        }

    }

    /**
     * 过滤掉不显示的睡眠类型
     *
     * @return 过滤后的数据
     */
    private List<SleepChartValueBean> getFilteredDataList() {
        // Returns the list that drawCoreBar walks; it is a new list unless REM is shown in the
        // default branch, where mDataList itself is returned.
        List<SleepChartValueBean> filteredDataList = new ArrayList<>();
        // isHasWakeUp is false only after setData found no awake segment in mDataList, so this
        // branch copies everything; REM entries are not removed here even when REM is hidden.
        if (isFullYAxis && !isHasWakeUp) {
            for (SleepChartValueBean d : mDataList) {
                if (d.getStatus() != SleepUtils.SleepType.WAKE_UP.getSleepType()) {
                    filteredDataList.add(d);
                }
            }
        } else {
            // 是否显示眼动
            if (isShowEyeMovement) {
                // Nothing is hidden, so the stored list is returned without copying; callers must
                // not change it.
                return mDataList;
            }
            // REM segments are left out so the three-row layout never gets a bar for them.
            for (SleepChartValueBean d : mDataList) {
                if (d.getStatus() != SleepUtils.SleepType.EYE_MOVEMENT.getSleepType()) {
                    filteredDataList.add(d);
                }
            }
        }

        return filteredDataList;
    }

    /**
     * Stores merged data, sets the chart's start time and span, then decides row sizes for full-Y
     * mode; postInvalidate lets this be called from a thread other than the UI thread.
     */
    public void setData(List<SleepChartValueBean> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            // Empty or null input clears the chart and restarts the window from now; mTotalTime
            // keeps whatever value it had.
            mDataList = new ArrayList<>();
            // 入睡时间
            mASleepDate = MyTimeUtils.getASleepTime(TimeUtils.getNowDate());
        } else {
            //将相邻相同状态的时间合并在一起
            mDataList = mergeConsecutiveSameStatus(dataList);
            // Full-X mode makes the chart span exactly the data: from the first segment's start to
            // the end of the last one, counted on the raw input.
            if (isFullXAxis) {
                mASleepDate = dataList.get(0).getStartDate();
                if (CollectionUtils.size(dataList) > 1) {
                    // End of data is the last segment's start plus its length; e.g. a first start
                    // at 23:10 and a last segment starting 06:40 for 20 minutes end at 07:00,
                    // giving mTotalTime 470.
                    Date wakeUpDate = MyTimeUtils.getTimeAfterNMinutes(dataList.get(dataList.size() - 1).getStartDate(), dataList.get(dataList.size() - 1).getTimeLong());
                    // The span is taken as an absolute value, so argument order does not give a
                    // negative width.
                    mTotalTime = Math.abs(TimeUtils.getTimeSpan(wakeUpDate, mASleepDate, TimeConstants.MIN));
                } else if (CollectionUtils.size(dataList) == 1) {
                    // With a single segment the span equals its own length, so its bar fills the
                    // drawable width.
                    mTotalTime = dataList.get(0).getTimeLong();
                }
            } else {
                //获取入睡时间
                mASleepDate = MyTimeUtils.getASleepTime(dataList.get(0).getStartDate());
                //清醒时间
                Date wakeUpTime = MyTimeUtils.getWakeUpTime(mASleepDate);
                //总的时间
                mTotalTime = Math.abs(TimeUtils.getTimeSpan(wakeUpTime, mASleepDate, TimeConstants.MIN));
            }
        }

        // 判断数据中是否有清醒
        SleepChartValueBean.setOffsetOfLight(0);
        // Awake presence only matters in full-Y mode; elsewhere isHasWakeUp keeps its last value.
        if (isFullYAxis) {
            isHasWakeUp = false;
            for (SleepChartValueBean it : mDataList) {
                if (it.getStatus() == SleepUtils.SleepType.WAKE_UP.getSleepType()) {
                    isHasWakeUp = true;
                    break;
                }
            }
            // With no awake segment the light offset becomes 1 and row sizes come from the
            // attributes instead of the view height.
            if (!isHasWakeUp) {
                SleepChartValueBean.setOffsetOfLight(1);
                elementHeight = elementHeightInput * mScale;
                elementLineHeight = elementLineHeightInput * mScale;
            } else {
                // With an awake segment the rows are divided from mViewHeight, which is zero until
                // the first onSizeChanged; that method then recomputes them.
                calElementHeightWidth();
            }
        }
        postInvalidate();
    }

    /**
     * 将连续相同类型的状态合并在一起
     */
    private List<SleepChartValueBean> mergeConsecutiveSameStatus(List<SleepChartValueBean> dataList) {
        // Lists of zero or one entries are returned unchanged, as the same list object.
        if (dataList != null && dataList.size() > 1) {
            List<SleepChartValueBean> retList = new ArrayList<>();
            //目标类型
            SleepChartValueBean ret = dataList.get(0);
            for( int i = 1; i < dataList.size(); i++ ) {
                SleepChartValueBean tmp = dataList.get(i);
                // Only neighbours are compared, so LIGHT 30, LIGHT 20, DEEP 40 becomes LIGHT 50
                // (starting at the first start) then DEEP 40, while LIGHT, DEEP, LIGHT stays three
                // entries; gaps between segments are not checked.
                if (ret.getStatus() == tmp.getStatus()) {
                    // A new bean holds the sum, so the caller's beans keep their own lengths.
                    SleepChartValueBean merged = new SleepChartValueBean();
                    merged.setStatus(ret.getStatus());
                    merged.setStartDate(ret.getStartDate());
                    merged.setTimeLong(ret.getTimeLong() + tmp.getTimeLong());
                    ret = merged;
                } else {
                    // A status change closes the current run; the new segment becomes the next
                    // run.
                    retList.add(ret);
                    ret = tmp;
                }
            }
            // The last run is never closed inside the loop, so it is added here.
            retList.add(ret);
            return retList;
        } else {
            return dataList;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Without an exact width, such as wrap_content, the view takes the full screen width.
        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = (int) mWidthPixels;
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            // Without an exact height the view takes a third of the screen height plus 40 pixels.
            heightSize = (int) (mHeightPixels / 3) + 40;
        }
        setMeasuredDimension(widthSize, heightSize);
        viewWidth = widthSize;
        Log.i("SleepChartView", "onMeasure: " + viewWidth + ",circleRadius=" + circleRadius);
        // Every measure puts the circle back in the middle, so a relayout discards where the user
        // dragged it.
        circleCenterX = viewWidth / 2;
        // The circle sits one diameter above the bottom; e.g. height 440 and radius 30 give a
        // center at 380.
        circleCenterY = heightSize - circleRadius * 2;
        // Label centers for the bottom strip, since timeTextPaint is center-aligned; with width
        // 1080 and radius 30, the first is at 50 and the last at 1030.
        timeTextX1 = circleRadius + 20; //左侧时间
        timeTextX2 = (circleCenterX + circleRadius * 3) / 2;
        timeTextX3 = viewWidth / 2;
        timeTextX4 = (viewWidth - circleRadius * 3 + viewWidth / 2) / 2;
        timeTextX5 = viewWidth - circleRadius - 20; //右侧时间
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        // Drawable area excludes the paddings; with width 1080 and both side paddings 10,
        // mViewWidth is 1060.
        mViewWidth = width - leftPadding - rightPadding;
        mViewHeight = height - topPadding - bottomPadding;
        // In full-Y mode without awake data the attribute-based row sizes from setData are kept.
        if (isFullYAxis && !isHasWakeUp) {
            return;
        }
        //根据是否显示眼动计算bar高度
        calElementHeightWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //背景色
        canvas.drawColor(mBackgroundColor);
        canvas.save();
        //画底部控制的
        drawGestureRollView(canvas);
        //画chart
        drawCoreBar(canvas, true);
        drawXAxis(canvas);
        drawYAxis(canvas);
        drawYAxisText(canvas);

        drawGridLine(canvas);
        drawMarker(canvas);
        //画线
        drawHighlightLine(canvas);
        canvas.restore();
    }

    /**
     * 画竖线
     *
     * @param canvas 画布
     */
    private void drawHighlightLine(Canvas canvas) {
        // No line when it is turned off or there is no data to point into.
        if (!isShowAuxiliaryLine || mDataList == null || mDataList.isEmpty()) {
            return;
        }
        Path path = new Path();
        // The line runs from just above the circle up to the top edge at the circle's X, so it
        // moves with the drag.
        path.moveTo(circleCenterX, mViewHeight - circleRadius);
        path.lineTo(circleCenterX, 0);
        canvas.drawPath(path, mYAxisPaint);
    }

    /**
     * marker
     *
     * @param canvas 画布
     */
    private void drawMarker(Canvas canvas) {
        // The bubble needs data, since the time it shows is an offset into the chart span.
        if (!isShowMarker || mDataList == null || mDataList.isEmpty()) {
            return;
        }
        //计算当前时间
        float currentMin = circleCenterX / mViewWidth * mTotalTime;
        Date currentDate = MyTimeUtils.getTimeAfterNMinutes(mASleepDate, (int) currentMin);
        String currentTime = TimeUtils.date2String(currentDate, new SimpleDateFormat("HH:mm"));
        Log.i("SleepChartView", "drawMarker: " + currentTime + ",min=" + currentMin);
        float textLength = mTextPaint.measureText(currentTime);
        //文字的高
        float textHeight = mTextPaint.getTextSize();
        //方框的padding
        float padding = mScale * 10;

        // The bubble starts radius plus two paddings left of the circle center and above the
        // drawable middle; it is text length plus two paddings wide and text size plus two
        // paddings tall.
        float bubbleLeft = circleCenterX - circleRadius - padding * 2;
        float bubbleTop = (mViewHeight / 2) - circleRadius - padding * 2;
        float bubbleRight = bubbleLeft + textLength + padding * 2;
        float bubbleBottom = bubbleTop + textHeight + padding * 2;

        RectF bgRect = new RectF(bubbleLeft, bubbleTop, bubbleRight, bubbleBottom);
        //填充背景
        canvas.drawRoundRect(bgRect, mScale * 30, mScale * 30, mTextBackgroundPaint);
        //文字居中
        float textLeft = bubbleLeft + (bubbleRight - bubbleLeft - textLength) / 2;
        // Baseline is text size plus a quarter of the spare height below the top; the spare height
        // is two paddings, so with padding 10 the baseline is top + text size + 5.
        float textTop = bubbleTop + textHeight + (bubbleBottom - bubbleTop - textHeight) / 4;
        canvas.drawText(currentTime, textLeft, textTop, mTextPaint);
    }

    /**
     * 画网格线
     *
     * @param canvas 画布
     */
    private void drawGridLine(Canvas canvas) {
        if (!isShowGridLine) {
            return;
        }
        // Grid lines sit at quarters of the view height for four rows and thirds for three;
        // getHeight() is an int, so height 401 gives a bottom line at 300.
        if (isShowEyeMovement) {
            //下
            Path path4 = new Path();
            path4.moveTo(leftPadding, getHeight() * 3 / 4);
            // Lines run from leftPadding to 2dp before the right edge.
            path4.lineTo(getWidth() - ConvertUtils.dp2px(2), getHeight() * 3 / 4);
            canvas.drawPath(path4, mXYAxisPaint);
            //中
            Path path1 = new Path();
            path1.moveTo(leftPadding, getHeight() / 2);
            path1.lineTo(getWidth() - ConvertUtils.dp2px(2), getHeight() / 2);
            canvas.drawPath(path1, mXYAxisPaint);
            //上
            Path path2 = new Path();
            path2.moveTo(leftPadding, getHeight() / 4);
            path2.lineTo(getWidth() - ConvertUtils.dp2px(2), getHeight() / 4);
            canvas.drawPath(path2, mXYAxisPaint);
        } else {
            Path path4 = new Path();
            path4.moveTo(leftPadding, getHeight() * 2 / 3);
            path4.lineTo(getWidth() - ConvertUtils.dp2px(2), getHeight() * 2 / 3);
            canvas.drawPath(path4, mXYAxisPaint);

            Path path2 = new Path();
            path2.moveTo(leftPadding, getHeight() / 3);
            path2.lineTo(getWidth() - ConvertUtils.dp2px(2), getHeight() / 3);
            canvas.drawPath(path2, mXYAxisPaint);
        }
    }

    /**
     * 画y轴text
     *
     * @param canvas 画布
     */
    private void drawYAxisText(Canvas canvas) {
        if (!isShowYAxiasText) {
            return;
        }
        Rect t = new Rect();
        // The awake label always sits at a fixed 15dp baseline and is drawn in both layouts.
        canvas.drawText(mAwake, textPaddingLeft, ConvertUtils.dp2px(15), mTextPaint);
        if (isShowEyeMovement) {
            // Each other label is placed under its grid line: the line's Y plus the text's
            // measured height plus 10 pixels.
            mTextPaint.getTextBounds(mEyeMovement, 0, mEyeMovement.length(), t);
            canvas.drawText(mEyeMovement, textPaddingLeft, getHeight() / 4 + t.height() + 10, mTextPaint);
            mTextPaint.getTextBounds(mCore, 0, mCore.length(), t);
            canvas.drawText(mCore, textPaddingLeft, getHeight() / 2 + t.height() + 10, mTextPaint);
            mTextPaint.getTextBounds(mDeep, 0, mDeep.length(), t);
            canvas.drawText(mDeep, textPaddingLeft, getHeight() * 3 / 4 + t.height() + 10, mTextPaint);
        } else {
            // In the three-row layout only light and deep get labels beside the awake one.
            mTextPaint.getTextBounds(mCore, 0, mCore.length(), t);
            canvas.drawText(mCore, textPaddingLeft, getHeight() / 3 + t.height() + 10, mTextPaint);
            mTextPaint.getTextBounds(mDeep, 0, mDeep.length(), t);
            canvas.drawText(mDeep, textPaddingLeft, getHeight() * 2 / 3 + t.height() + 10, mTextPaint);
        }
    }

    /**
     * 画y轴
     *
     * @param canvas 画布
     */
    private void drawYAxis(Canvas canvas) {

        if (!isShowYAxias) {
            return;
        }
        Path pathY = new Path();
        // The Y axis runs at leftPadding over the full view height.
        pathY.moveTo(leftPadding, 0);
        pathY.lineTo(leftPadding, getHeight());
        canvas.drawPath(pathY, mXYAxisPaint);
    }

    /**
     * 画x轴
     *
     * @param canvas 画布
     */
    private void drawXAxis(Canvas canvas) {
        if (!isShowXAxias) {
            return;
        }
        Path pathX = new Path();
        // The X axis is drawn 1dp above the bottom so the stroke is not clipped at the edge.
        pathX.moveTo(getWidth(), getHeight() - ConvertUtils.dp2px(1));
        pathX.lineTo(0, getHeight() - ConvertUtils.dp2px(1));
        canvas.drawPath(pathX, mXYAxisPaint);
    }

    /**
     * X cursor shared by all bars in one drawCoreBar pass: the first drawn bar sets it from its
     * start time and each later bar begins where it stands, then adds its own width.
     */
    private float currDrawLeftPoint;

    /**
     * Walks the filtered segments in order, drawing a bar per segment and a vertical connector to
     * the next segment; when draw is false the geometry and cursor are still computed but nothing
     * is painted.
     */
    private void drawCoreBar(Canvas canvas, boolean draw) {
        List<SleepChartValueBean> dataList = getFilteredDataList();
        boolean isFirstBar = true;
        for (int i = 0; i < dataList.size(); i++) {
            SleepChartValueBean Data = dataList.get(i);
            // Width is the segment's share of the span; 60 minutes of 480 over a 1060-pixel area
            // gives 132.5 pixels.
            double progress = (Data.getTimeLong() * 1.0) / mTotalTime; //占总时间的比例,注意 *1.0
            float barX = (float) (mViewWidth * progress);
            //考虑到是否显示rem
            int element = Data.getElementLevel(isShowEyeMovement);
            // Segments without a row are skipped before the cursor advances, so a hidden segment
            // takes no width and the next bar starts where the last drawn one ended.
            if (element == -1) {
                continue;
            }
            // Shaders are cleared each time so a gradient built for an earlier bar or connector
            // does not carry over.
            mMainPaint.setShader(null);
            mLinePaint.setShader(null);
            int status = Data.getStatus();
            int indexOfSchartValue = dataList.indexOf(Data);
            int sizeOfChartValue = dataList.size();
            // Only the first drawn bar is placed by time; every later one follows on from the
            // cursor.
            if (isFirstBar) {
                isFirstBar = false;
                /******第一个矩形******/
                //路径对象
                Path mainPath = new Path();
                //第一个与y轴的距离 = 时间的差异 当前时间和起始时间 与总时间的比例 * mViewWidth
                currDrawLeftPoint = Math.abs(TimeUtils.getTimeSpan(mASleepDate, Data.getStartDate(), TimeConstants.MIN)) / mTotalTime * mViewWidth;
                float left = currDrawLeftPoint + mMainPaint.getStrokeWidth();
                float top = calculateElementTop(element);
                float right = left + barX;
                float bottom = top + elementHeight;
                // 路径
                RectF nextRectF = new RectF(left, top, right, bottom);
                mainPath.addRoundRect(nextRectF, roundRectR, roundRectR, Path.Direction.CCW);

                // Defaults for this bar's connector colors, replaced below according to the stage.
                startColor = awakeUpColor;
                endColor = deepColor;

                //清醒的渐变色
                if (SleepUtils.SleepType.WAKE_UP.getSleepType() == status) {
                    float[] positions = new float[]{0f, 0.7f, 1f};
                    LinearGradient linearGradient = new LinearGradient(left, top, left, bottom, mGradientWakeColors, positions, Shader.TileMode.CLAMP);
                    mMainPaint.setShader(linearGradient);
                    endColor = mGradientWakeColors[2];
                }
                //rem
                if (SleepUtils.SleepType.EYE_MOVEMENT.getSleepType() == status) {
                    // 渐变的位置
                    float[] positions = new float[]{0f, 0.5f, 1f};
                    LinearGradient linearGradient = new LinearGradient(left, top, left, bottom, mGradientEyeMovementColors, positions, Shader.TileMode.CLAMP);
                    mMainPaint.setShader(linearGradient);
                    startColor = mGradientEyeMovementColors[2];
                }
                //浅睡
                if (SleepUtils.SleepType.LIGHT.getSleepType() == status) {
                    float[] positions = new float[]{0f, 0.5f, 1f};
                    LinearGradient linearGradient = new LinearGradient(left, top, left, bottom, mGradientLightColors, positions, Shader.TileMode.CLAMP);
                    mMainPaint.setShader(linearGradient);
                    startColor = mGradientLightColors[2];
                }
                //深睡
                if (SleepUtils.SleepType.DEEP.getSleepType() == status) {
                    float[] positions = new float[]{0f, 0.7f, 1f};
                    // The deep gradient runs bottom to top, the opposite of the other stages; with
                    // one repeated color it looks the same.
                    LinearGradient linearGradient = new LinearGradient(left, bottom, left, top, mGradientDeepColors, positions, Shader.TileMode.CLAMP);
                    mMainPaint.setShader(linearGradient);
                    startColor = mGradientDeepColors[2];
                }
                if (draw) {
                    canvas.drawPath(mainPath, mMainPaint);
                }
                //画线
                SleepChartValueBean nextData = null;
                // The last segment has no successor and so gets no connector.
                if (i + 1 < dataList.size()) {
                    nextData = dataList.get(i + 1);
                }
                if (nextData != null) {
                    //考虑到是否显示rem
                    int nextElement = nextData.getElementLevel(isShowEyeMovement);
                    // When the next segment is hidden no connector is drawn, so the cursor is
                    // advanced here because the continue skips the shared advance at the end of
                    // the loop.
                    if (nextElement == -1) {
                        currDrawLeftPoint += barX;
                        continue;
                    }
                    Path linePath = new Path();
                    float nextTop = calculateElementTop(nextElement);
                    float nextBottom = nextTop + elementHeight;
                    // Next bar is on a higher row: the line rises along this bar's right edge from
                    // its top to the next bar's bottom, each end inset by the corner radius.
                    if (nextElement < element) {
                        linePath.moveTo(right, top + roundRectR);
                        linePath.lineTo(right, nextBottom - roundRectR);
                        //取第二个颜色
                        int lineStartColor = startColor;
                        if (status == SleepUtils.SleepType.WAKE_UP.getSleepType()) {
                            lineStartColor = mGradientWakeColors[2];
                        } else if (status == SleepUtils.SleepType.EYE_MOVEMENT.getSleepType()) {
                            lineStartColor = mGradientEyeMovementColors[2];
                        } else if (status == SleepUtils.SleepType.LIGHT.getSleepType()) {
                            lineStartColor = mGradientLightColors[2];
                        } else if (status == SleepUtils.SleepType.DEEP.getSleepType()) {
                            lineStartColor = mGradientDeepColors[2];
                        }

                        // Gradient runs from this stage's color to the next stage's color,
                        // reaching the target halfway up; only awake, REM and light are listed as
                        // targets here, and any other leaves the gray paint.
                        if (nextData.getStatus() == SleepUtils.SleepType.WAKE_UP.getSleepType()) {
                            int[] gradients = new int[3];
                            gradients[0] = lineStartColor;
                            gradients[2] = gradients[1] = mGradientWakeColors[2];
                            float[] positions = new float[]{0f, 0.5f, 1f};
                            LinearGradient linearGradient = new LinearGradient(right, top, right, nextBottom, gradients, positions, Shader.TileMode.CLAMP);
                            mLinePaint.setShader(linearGradient);
                        }

                        if (nextData.getStatus() == SleepUtils.SleepType.EYE_MOVEMENT.getSleepType()) {
                            int[] gradients = new int[3];
                            gradients[0] = lineStartColor;
                            gradients[2] = gradients[1] = mGradientEyeMovementColors[2];
                            float[] positions = new float[]{0f, 0.5f, 1f};
                            LinearGradient linearGradient = new LinearGradient(right, top, right, nextBottom, gradients, positions, Shader.TileMode.CLAMP);
                            mLinePaint.setShader(linearGradient);
                        }

                        if (nextData.getStatus() == SleepUtils.SleepType.LIGHT.getSleepType()) {
                            int[] gradients = new int[3];
                            gradients[0] = lineStartColor;
                            gradients[2] = gradients[1] = mGradientLightColors[2];
                            float[] positions = new float[]{0f, 0.5f, 1f};
                            LinearGradient linearGradient = new LinearGradient(right, top, right, nextBottom, gradients, positions, Shader.TileMode.CLAMP);
                            mLinePaint.setShader(linearGradient);
                        }
                    }

                    // Next bar is on a lower row: the line falls from this bar's bottom to the
                    // next bar's top, both inset by the corner radius; equal rows leave the path
                    // empty, so nothing is drawn.
                    if (nextElement > element) {
                        linePath.moveTo(right, bottom - roundRectR);
                        linePath.lineTo(right, nextTop + roundRectR);
                        int lineEndColor = endColor;
                        if (status == SleepUtils.SleepType.WAKE_UP.getSleepType()) {
                            lineEndColor = mGradientWakeColors[2];
                        } else if (status == SleepUtils.SleepType.EYE_MOVEMENT.getSleepType()) {
                            lineEndColor = mGradientEyeMovementColors[2];
                        } else if (status == SleepUtils.SleepType.LIGHT.getSleepType()) {
                            lineEndColor = mGradientLightColors[2];
                        } else if (status == SleepUtils.SleepType.DEEP.getSleepType()) {
                            lineEndColor = mGradientDeepColors[2];
                        }
                        if (nextData.getStatus() == SleepUtils.SleepType.WAKE_UP.getSleepType()) {
                            int[] gradients = new int[3];
                            gradients[0] = lineEndColor;
                            gradients[2] = gradients[1] = mGradientWakeColors[2];
                            // Going down, the blend reaches the next color at 60 percent of the
                            // line; the gradient starts at the inset bottom and ends at the next
                            // top.
                            float[] positions = new float[]{0f, 0.6f, 1f};
                            LinearGradient linearGradient = new LinearGradient(right, bottom - roundRectR, right, nextTop, gradients, positions, Shader.TileMode.CLAMP);
                            mLinePaint.setShader(linearGradient);
                        }

                        if (nextData.getStatus() == SleepUtils.SleepType.EYE_MOVEMENT.getSleepType()) {
                            int[] gradients = new int[3];
                            gradients[0] = lineEndColor;
                            gradients[2] = gradients[1] = mGradientEyeMovementColors[2];
                            float[] positions = new float[]{0f, 0.6f, 1f};
                            LinearGradient linearGradient = new LinearGradient(right, bottom - roundRectR, right, nextTop, gradients, positions, Shader.TileMode.CLAMP);
                            mLinePaint.setShader(linearGradient);
                        }

                        if (nextData.getStatus() == SleepUtils.SleepType.LIGHT.getSleepType()) {
                            int[] gradients = new int[3];
                            gradients[0] = lineEndColor;
                            gradients[2] = gradients[1] = mGradientLightColors[2];
                            float[] positions = new float[]{0f, 0.6f, 1f};
                            LinearGradient linearGradient = new LinearGradient(right, bottom - roundRectR, right, nextTop, gradients, positions, Shader.TileMode.CLAMP);
                            mLinePaint.setShader(linearGradient);
                        }

                        if (nextData.getStatus() == SleepUtils.SleepType.DEEP.getSleepType()) {
                            int[] gradients = new int[3];
                            gradients[0] = lineEndColor;
                            gradients[2] = gradients[1] = mGradientDeepColors[2];
                            float[] positions = new float[]{0f, 0.6f, 1f};
                            LinearGradient linearGradient = new LinearGradient(right, bottom - roundRectR, right, nextTop, gradients, positions, Shader.TileMode.CLAMP);
                            mLinePaint.setShader(linearGradient);
                        }
                    }
                    if (draw) {
                        canvas.drawPath(linePath, mLinePaint);
                    }
                }
            } else {

                /******第二个开始矩形******/
                Path mainPath = new Path();
                // Later bars start at the cursor plus the bar stroke width, as the first bar does.
                float left = currDrawLeftPoint + mMainPaint.getStrokeWidth();
                float top = calculateElementTop(element);
                float right = left + barX;
                float bottom = top + elementHeight;
                RectF nextRectF = new RectF(left, top, right, bottom);
                mainPath.addRoundRect(nextRectF, roundRectR, roundRectR, Path.Direction.CCW);
                startColor = awakeUpColor;
                endColor = deepColor;
                //清醒的渐变色
                if (SleepUtils.SleepType.WAKE_UP.getSleepType() == status) {
                    float[] positions = new float[]{0f, 0.7f, 1f};
                    LinearGradient lg = new LinearGradient(left, top, left, bottom, mGradientWakeColors, positions, Shader.TileMode.CLAMP);
                    mMainPaint.setShader(lg);
                    endColor = mGradientWakeColors[2];
                }
                //rem
                if (SleepUtils.SleepType.EYE_MOVEMENT.getSleepType() == status) {
                    float[] positions = new float[]{0f, 0.5f, 1f};
                    LinearGradient lg = new LinearGradient(left, top, left, bottom, mGradientEyeMovementColors, positions, Shader.TileMode.CLAMP);
                    mMainPaint.setShader(lg);
                    startColor = mGradientEyeMovementColors[2];
                }
                //浅睡
                if (SleepUtils.SleepType.LIGHT.getSleepType() == status) {
                    int[] mGradientColors = mGradientLightColors;
                    float[] positions = new float[]{0f, 0.5f, 1f};
                    LinearGradient lg = new LinearGradient(left, top, left, bottom, mGradientColors, positions, Shader.TileMode.CLAMP);
                    mMainPaint.setShader(lg);
                    startColor = mGradientColors[2];
                }
                //深睡
                if (SleepUtils.SleepType.DEEP.getSleepType() == status) {
                    float[] positions = new float[]{0f, 0.7f, 1f};
                    LinearGradient linearGradient = new LinearGradient(left, bottom, left, top, mGradientDeepColors, positions, Shader.TileMode.CLAMP);
                    mMainPaint.setShader(linearGradient);
                    startColor = mGradientDeepColors[2];
                }
                if (draw) {
                    canvas.drawPath(mainPath, mMainPaint);
                }
                //前一个元素为-1时不画线
                if (i > 0 && dataList.get(i - 1).getElementLevel(isShowEyeMovement) == -1) {
                    currDrawLeftPoint += barX;
                    continue;
                }
                //画线
                if (i < dataList.size() - 1) {
                    SleepChartValueBean nextData = dataList.get(i + 1);
                    if (nextData != null) {
                        int nextElement = nextData.getElementLevel(isShowEyeMovement);
                        if (nextElement == -1) {
                            currDrawLeftPoint += barX;
                            continue;
                        }
                        Path linePath = new Path();
                        float nextTop = calculateElementTop(nextElement);
                        float nextBottom = nextTop + elementHeight;
                        // Same upward connector as for the first bar, but here deep is handled as
                        // a target as well.
                        if (nextElement < element) {
                            linePath.moveTo(right, top + roundRectR);
                            linePath.lineTo(right, nextBottom - roundRectR);
                            //画渐变线 - 从上一个颜色到下一个颜色
                            int lineStartColor = startColor;
                            if (status == SleepUtils.SleepType.WAKE_UP.getSleepType()) {
                                lineStartColor = mGradientWakeColors[2];
                            } else if (status == SleepUtils.SleepType.EYE_MOVEMENT.getSleepType()) {
                                lineStartColor = mGradientEyeMovementColors[2];
                            } else if (status == SleepUtils.SleepType.LIGHT.getSleepType()) {
                                lineStartColor = mGradientLightColors[2];
                            } else if (status == SleepUtils.SleepType.DEEP.getSleepType()) {
                                lineStartColor = mGradientDeepColors[2];
                            }

                            if (nextData.getStatus() == SleepUtils.SleepType.WAKE_UP.getSleepType()) {
                                int[] gradients = new int[3];
                                gradients[0] = lineStartColor;
                                gradients[2] = gradients[1] = mGradientWakeColors[2];
                                float[] positions = new float[]{0f, 0.5f, 1f};
                                LinearGradient lg = new LinearGradient(right, top, right, nextBottom, gradients, positions, Shader.TileMode.CLAMP);
                                mLinePaint.setShader(lg);
                            }
                            if (nextData.getStatus() == SleepUtils.SleepType.EYE_MOVEMENT.getSleepType()) {
                                int[] gradients = new int[3];
                                gradients[0] = lineStartColor;
                                gradients[2] = gradients[1] = mGradientEyeMovementColors[2];
                                float[] positions = new float[]{0f, 0.5f, 1f};
                                LinearGradient lg = new LinearGradient(right, top, right, nextBottom, gradients, positions, Shader.TileMode.CLAMP);
                                mLinePaint.setShader(lg);
                            }

                            if (nextData.getStatus() == SleepUtils.SleepType.LIGHT.getSleepType()) {
                                int[] gradients = new int[3];
                                gradients[0] = lineStartColor;
                                gradients[2] = gradients[1] = mGradientLightColors[2];
                                float[] positions = new float[]{0f, 0.5f, 1f};
                                LinearGradient lg = new LinearGradient(right, top, right, nextBottom, gradients, positions, Shader.TileMode.CLAMP);
                                mLinePaint.setShader(lg);
                            }

                            if (nextData.getStatus() == SleepUtils.SleepType.DEEP.getSleepType()) {
                                int[] gradients = new int[3];
                                gradients[0] = lineStartColor;
                                gradients[2] = gradients[1] = mGradientDeepColors[2];
                                float[] positions = new float[]{0f, 0.5f, 1f};
                                LinearGradient lg = new LinearGradient(right, top, right, nextBottom, gradients, positions, Shader.TileMode.CLAMP);
                                mLinePaint.setShader(lg);
                            }
                        }

                        // Same downward connector as for the first bar, with the blend reaching
                        // the next color at 60 percent of the line.
                        if (nextElement > element) {
                            linePath.moveTo(right, bottom - roundRectR);
                            linePath.lineTo(right, nextTop + roundRectR);
                            int lineEndColor = endColor;
                            // 清醒
                            if (status == SleepUtils.SleepType.WAKE_UP.getSleepType()) {
                                lineEndColor = mGradientWakeColors[2];
                            }
                            // 眼动
                            else if (status == SleepUtils.SleepType.EYE_MOVEMENT.getSleepType()) {
                                lineEndColor = mGradientEyeMovementColors[2];
                            }
                            // 浅睡
                            else if (status == SleepUtils.SleepType.LIGHT.getSleepType()) {
                                lineEndColor = mGradientLightColors[2];
                            }
                            // 深睡
                            else if (status == SleepUtils.SleepType.DEEP.getSleepType()) {
                                lineEndColor = mGradientDeepColors[2];
                            }

                            // 清醒 然后画渐变线
                            if (nextData.getStatus() == SleepUtils.SleepType.WAKE_UP.getSleepType()) {
                                int[] gradients = new int[3];
                                gradients[0] = lineEndColor;
                                gradients[2] = gradients[1] = mGradientWakeColors[2];
                                float[] positions = new float[]{0f, 0.6f, 1f};
                                LinearGradient linearGradient = new LinearGradient(right, bottom - roundRectR, right, nextTop, gradients, positions, Shader.TileMode.CLAMP);
                                mLinePaint.setShader(linearGradient);
                            }

                            if (nextData.getStatus() == SleepUtils.SleepType.EYE_MOVEMENT.getSleepType()) {
                                int[] gradients = new int[3];
                                gradients[0] = lineEndColor;
                                gradients[2] = gradients[1] = mGradientEyeMovementColors[2];
                                float[] positions = new float[]{0f, 0.6f, 1f};
                                LinearGradient lg = new LinearGradient(right, bottom - roundRectR, right, nextTop, gradients, positions, Shader.TileMode.CLAMP);
                                mLinePaint.setShader(lg);
                            }

                            if (nextData.getStatus() == SleepUtils.SleepType.LIGHT.getSleepType()) {
                                int[] gradients = new int[3];
                                gradients[0] = lineEndColor;
                                gradients[2] = gradients[1] = mGradientLightColors[2];
                                float[] positions = new float[]{0f, 0.6f, 1f};
                                LinearGradient lg = new LinearGradient(right, bottom - roundRectR, right, nextTop, gradients, positions, Shader.TileMode.CLAMP);
                                mLinePaint.setShader(lg);

                            }

                            if (nextData.getStatus() == SleepUtils.SleepType.DEEP.getSleepType()) {
                                int[] gradients = new int[3];
                                gradients[0] = lineEndColor;
                                gradients[2] = gradients[1] = mGradientDeepColors[2];
                                float[] positions = new float[]{0f, 0.6f, 1f};
                                LinearGradient lg = new LinearGradient(right, bottom - roundRectR, right, nextTop, gradients, positions, Shader.TileMode.CLAMP);
                                mLinePaint.setShader(lg);
                            }
                        }
                        if (draw) {
                            canvas.drawPath(linePath, mLinePaint); // 划线

                        }
                    }
                }
            }
            // Every bar that reaches this point moves the cursor by its own width, so the next bar
            // starts at its right edge.
            currDrawLeftPoint += barX;
        }

    }

    /**
     * Line width in pixels from attributes; initGestureScroll converts it as dp and scales it for
     * the strip paint.
     */
    private int lineWidth;
    /**
     * Initial strip paint color; drawGestureRollView swaps in the background color while drawing
     * and then puts this back.
     */
    private int lineColor;
    /**
     * Radius of the draggable circle, already scaled; it also sets the label offsets and the touch
     * bounds.
     */
    private float circleRadius;
    /**
     * Size multiplier from attributes, default 1, applied to paddings, text, strokes and radii.
     */
    private float mScale;
    private Paint timeTextPaint;
    private Paint cruveLinePaint;
    private Paint circlePaint;
    /**
     * White fill with a gray shadow behind the marker time.
     */
    private Paint mTextBackgroundPaint;
    private final boolean isShowBubble;
    private final boolean isTouchEvent;
    private boolean isShowXAxias;
    private boolean isShowYAxias;
    private boolean isShowByTime;
    private boolean isShowAuxiliaryLine;
    private boolean isShowMarker;
    private final boolean isShowYAxiasText;
    private final boolean isShowGridLine;
    private final boolean isShowXAxiasText;
    private final boolean isShowBottomNav;
    /**
     * When set, setData fits the span to the data's own start and end instead of a derived sleep
     * window.
     */
    private final boolean isFullXAxis; //是否全部显示数据
    /**
     * When set, setData checks for awake data and may switch to attribute-based row sizes.
     */
    private final boolean isFullYAxis; //是否全部显示Y轴数据
    /**
     * Top padding from attributes, default 60, multiplied by mScale in the constructor.
     */
    private float topPadding;
    private final float elementHeightInput;
    private final float elementLineHeightInput;

    /**
     * Measured width in whole pixels from onMeasure; the circle and touch limits use it instead of
     * getWidth().
     */
    private int viewWidth;
    private float circleCenterY;
    /**
     * X of the draggable circle; onMeasure centers it and onTouchEvent moves it, and drawMarker
     * and drawHighlightLine read it.
     */
    private float circleCenterX;

    private float timeTextX1;
    private float timeTextX2;
    private float timeTextX3;
    private float timeTextX4;
    private float timeTextX5;

    /**
     * Prepares the paints for the bottom strip: the fill, the white circle and the time text.
     */
    private void initGestureScroll() {
        cruveLinePaint = new Paint();
        cruveLinePaint.setStyle(Paint.Style.FILL);
        cruveLinePaint.setAntiAlias(true);
        cruveLinePaint.setStrokeWidth(ConvertUtils.dp2px(lineWidth) * mScale);
        cruveLinePaint.setColor(lineColor);
        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(1 * mScale);
        circlePaint.setColor(Color.WHITE);

        timeTextPaint = new Paint();
        timeTextPaint.setAntiAlias(true);
        // Label text is 10dp times mScale, since density converts dp to pixels.
        float timeTextSize = (10 * getResources().getDisplayMetrics().density) * mScale;
        timeTextPaint.setTextSize(timeTextSize);
        // Center alignment makes the timeTextX values the middles of the labels.
        timeTextPaint.setTextAlign(Paint.Align.CENTER);
        timeTextPaint.setColor(0xFF666666);
    }

    private void drawLine(Canvas canvas) {
        // Resets the shared path so outlines from earlier draws do not pile up.
        linePath.reset();
        linePath.moveTo(0, circleCenterY);
        // Straight line along the baseline to 60 pixels short of the circle's left edge, then a
        // curve up to 10 pixels above the circle top and back down on the right; with center 540,
        // radius 30 and baseline 400, the peak is at (540, 360).
        linePath.lineTo(circleCenterX - circleRadius - 60, circleCenterY);
        linePath.cubicTo(circleCenterX - circleRadius, circleCenterY, circleCenterX - circleRadius - 5, circleCenterY - circleRadius - 10, circleCenterX, circleCenterY - circleRadius - 10);
        linePath.cubicTo(circleCenterX + circleRadius + 5, circleCenterY - circleRadius - 10, circleCenterX + circleRadius, circleCenterY, circleCenterX + circleRadius + 60, circleCenterY);
        linePath.lineTo(viewWidth, circleCenterY);
        // Closing through the top corners makes the fill cover everything above the baseline
        // except the notch under the curve, where the circle shows.
        linePath.lineTo(viewWidth, 0);
        linePath.lineTo(0, 0);
        linePath.close();
        canvas.drawPath(linePath, cruveLinePaint);
    }

    private void drawGestureRollView(Canvas canvas) {
        if (isShowBottomNav) {
            if (!isHideCircle) {
                // The circle is drawn before the fill; the fill stops above the notch, so the
                // circle stays visible.
                canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, circlePaint);
            }
            int color = cruveLinePaint.getColor();
            // The strip is filled in the background color so only the notch stands out; the
            // previous color is put back afterwards so lineColor is kept.
            cruveLinePaint.setColor(mBackgroundColor);
            drawLine(canvas);
            cruveLinePaint.setColor(color);
        }
        if (isShowXAxiasText) {
            drawText(canvas);
        }
    }

    /**
     * Draws the start and end times under the chart from the data; without data it shows fixed
     * default labels.
     */
    private void drawText(Canvas canvas) { // 根据数据的起止时间计算显示的时间
        if (mDataList == null || mDataList.isEmpty()) {
            doDrawText(canvas, null, "21:00", timeTextX1);
            doDrawText(canvas, null, "09:00", timeTextX5);
            return;
        }
        // The span runs from the first merged segment's start to the last one's start plus its
        // length.
        Date mStartDate = mDataList.get(0).getStartDate();
        Date mEndDate = MyTimeUtils.getTimeAfterNMinutes(mDataList.get(mDataList.size() - 1).getStartDate(), mDataList.get(mDataList.size() - 1).getTimeLong());
        long startTimesStamp = mStartDate.getTime();
        long endTimesStamp = mEndDate.getTime();
        long timesStamp = (endTimesStamp - startTimesStamp);
        Date[] mLopperDateList = new Date[5];
        // Splits the span into four equal steps and makes five times; 23:00 to 07:00 gives 23:00,
        // 01:00, 03:00, 05:00 and 07:00, but only the first and last are drawn.
        for (int i = 0; i < 5; i++) {
            long changeTimeSatmp = (timesStamp * i) / 4 + startTimesStamp;
            Date lopperDate = new Date(changeTimeSatmp);
            mLopperDateList[i] = lopperDate;
        }
        /*时间格式化*/
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String start = sdf.format(mLopperDateList[0]);
        String end = sdf.format(mLopperDateList[4]);
        doDrawText(canvas, null, start, timeTextX1);
        doDrawText(canvas, null, end, timeTextX5);
    }

    /**
     * Draws text2 on a baseline 10 pixels below the circle center and, when given, text1 38 pixels
     * above it; the callers shown here always pass null for text1.
     */
    private void doDrawText(Canvas canvas, String text1, String text2, float timeTextX) {
        float tempY = circleCenterY - 38;
        canvas.drawText(text2, timeTextX, circleCenterY + 10, timeTextPaint);
        /*如果不为空才画*/
        if (text1 != null) {
            canvas.drawText(text1, timeTextX, tempY, timeTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch turned off, false is returned so the event goes on to the parent.
        if (!isTouchEvent) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press within one radius of either side edge is passed to the default handling
                // and does not move the circle.
                if (event.getX() < (circleRadius) || event.getX() > (viewWidth - circleRadius))
                    return super.onTouchEvent(event);
                // Returning true after a press inside the bounds is what makes Android send the
                // following move events here.
                circleCenterX = event.getX();  //圆心跟随手指移动
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are applied only strictly inside the radius margins; outside them the
                // circle stays where it last was.
                if (event.getX() < (viewWidth - circleRadius) && event.getX() > (circleRadius)) {
                    circleCenterX = event.getX();
                    invalidate();
                }

                break;
        }
        // Every other action, including up and cancel, is also reported as consumed.
        return true;
    }

    /**
     * Empties the current list in place and redraws; mASleepDate and mTotalTime keep their values.
     */
    public void clear() {
        mDataList.clear();
        invalidate();
    }

    /**
     * 缩放
     *
     * @param value 初始值
     * @param scale 缩放值
     * @return 缩放后的值
     */
    private float scale(float value, float scale) {
        // Plain multiplication, so a scale of 1 leaves the value as it is.
        return value * scale;
    }

    /**
     * One curved step of the bubble outline: (x1, y1) is where the curve starts, (x2, y2) its
     * control point and (x3, y3) where it ends, with level as given by the creator.
     */
    class SleepPoint {

        private float x1;
        private float y1;

        private float x2;
        private float y2;

        private float x3;
        private float y3;

        private int level;

        public SleepPoint(float x1, float y1, float x2, float y2, float x3, float y3, int level) {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
            this.x3 = x3;
            this.y3 = y3;
            this.level = level;
        }

    }

    /**
     * Builds one closed outline: forward along leftList, then backward along rightList, and
     * strokes it with the wide translucent paint. Segments are appended to the given path without
     * resetting it, so anything already in it is drawn too.
     */
    private void drawBubble(Canvas canvas, List<SleepPoint> leftList, List<SleepPoint> rightList, Path pathPoints) {

        /*没有拐点不画*/
        if (CollectionUtils.isEmpty(leftList)) {
            return;
        }

        SleepPoint pointDown = leftList.get(0); // start
        pathPoints.moveTo(pointDown.x1, pointDown.y1);
        // The first control point equals the start point, so each curve bends only toward (x2,
        // y2).
        pathPoints.cubicTo(pointDown.x1, pointDown.y1, pointDown.x2, pointDown.y2, pointDown.x3, pointDown.y3);

        for (int i = 1; i < leftList.size(); i++) {
            drawBubblePath(pathPoints, leftList.get(i), 1);
        }

        // The right side is walked in reverse so the outline returns toward its start before
        // close() joins the ends.
        for (int i = rightList.size() - 1; i >= 0; i--) {
            drawBubblePath(pathPoints, rightList.get(i), 2);
        }
        pathPoints.close();
        canvas.drawPath(pathPoints, mPathStrokePaint);
    }

    /**
     * 画气泡path
     *
     * @param bubblePath path
     * @param splitPoint splitPoint
     * @param type 1=正向画线, 其他=反向画线
     */
    private void drawBubblePath(Path bubblePath, SleepPoint splitPoint, int type) {
        // Type 1 goes from point 1 to point 3; any other type goes from 3 to 1, so the return side
        // retraces its curves in the opposite direction.
        if (type == 1) {
            // A straight line first joins the end of the previous curve to this curve's start.
            bubblePath.lineTo(splitPoint.x1, splitPoint.y1);
            bubblePath.cubicTo(splitPoint.x1, splitPoint.y1, splitPoint.x2, splitPoint.y2, splitPoint.x3, splitPoint.y3);
        } else {
            bubblePath.lineTo(splitPoint.x3, splitPoint.y3);
            bubblePath.cubicTo(splitPoint.x3, splitPoint.y3, splitPoint.x2, splitPoint.y2, splitPoint.x1, splitPoint.y1);
        }
    }

}
