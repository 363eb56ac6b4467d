/*
 * Draws the upper half of a ring as a background arc with up to six coloured segments laid end to
 * end across it, and writes a value, a unit and an optional title in the middle. Sizes, colours
 * and starting values come from styled attributes in init, and the setters change them later and
 * redraw. onDraw resets the running angle, paints the background, then the six segments in order,
 * each starting where the last one ended. A Handler loop started by startAnim moves the
 * highlighted segment, drawn with a thicker stroke, every 500 ms until stopAnim.
 */
package xfkj.fitpro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;

import xfkj.fitpro.R;

public class HalfPieChart extends View {
    private final String TAG = "HalfPieChart";
    private Paint mPaint, mPaintTitle, mPaintContent, mPaintUnite;

    int mStrokeWidth;

    /**
     * Segment values are on a scale from 0 to mMax, and each covers its share of the 180 degree
     * half ring.
     */
    private int mValue1, mMax, mColor1;
    private int mValue2, mColor2;
    private int mValue3, mColor3;
    private int mValue4, mColor4;
    private int mValue5, mColor5;
    private int mValue6, mColor6;
    private int mBgColor;

    private String mTitle, mContentText, mUniteText;
    private float mTitleSize, mContentTextSize, mUniteTextSize;
    private int mTitleColor, mContentTextColor, mUniteTextColor;
    private Boolean mContentBold;

    private int mPadding;
    private int mRadius;

    private final int mStartAngle = 180;
    /**
     * Running sweep of the segments already drawn in this pass, which sets where the next segment
     * starts.
     */
    private float mTotalProgress = 0;

    private final int MSG_ANIM = 0x0100;
    private final int ANIM_TIME = 500;
    /**
     * The no-argument Handler uses the looper of the thread that builds the view, so the ticks and
     * redraws run there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ANIM:
                    // Steps through 0 to 5 and wraps, so 4 goes to 5 and 5 goes back to 0.
                    mCurIndex = mCurIndex > 4 ? 0 : mCurIndex + 1;
                    setSelectedIndex(mCurIndex);
                    // Sending the next tick from inside the handler keeps the loop running until
                    // stopAnim removes the pending message.
                    mHandler.sendEmptyMessageDelayed(MSG_ANIM, ANIM_TIME);
                    invalidate();
                    Log.e(TAG, "mCurIndex:" + mCurIndex);
                    break;
                default:
                    break;
            }

        }
    };


    //构造 矩形
    private RectF getRectF() {
        // The same half-width gives both the x and y centre, so the circle's centre sits on the
        // bottom edge when the view keeps its measured height. With the defaults, width 260 gives
        // centre 130 and bounds 35 to 225 on both axes.
        float distance = getWidth() / 2;
        //用于定义的圆弧的形状和大小的界限
        RectF mRectF = new RectF(distance - mRadius + mPadding, distance - mRadius + mPadding
                , distance + mRadius - mPadding, distance + mRadius - mPadding);
        return mRectF;
    }

    //所占角度
    private float countAngle(int value) {
        // Float division keeps fractions: with mMax 100, a value of 25 gives 45 degrees.
        return 180 * (value / (mMax * 1.0f));
    }

    private void setTotalProgress(float angle) {
        // Once the running angle reaches 180, it stops growing, so later segments start at that
        // same angle.
        if (mTotalProgress < 180) {
            mTotalProgress += angle;
        }
    }

    public HalfPieChart(Context context) {
        super(context);
        init(context, null);
    }

    public HalfPieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HalfPieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        Log.e(TAG, "init");
        // With null attrs from the one-argument constructor, every read below falls back to its
        // default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HalfPieChart);
        mColor1 = typedArray.getColor(R.styleable.HalfPieChart_color1, Color.parseColor("#6EA9FF"));
        mColor2 = typedArray.getColor(R.styleable.HalfPieChart_color2, Color.parseColor("#6D83FF"));
        mColor3 = typedArray.getColor(R.styleable.HalfPieChart_color3, Color.parseColor("#5ADEFF"));
        mColor4 = typedArray.getColor(R.styleable.HalfPieChart_color4, Color.parseColor("#FFA800"));
        mColor5 = typedArray.getColor(R.styleable.HalfPieChart_color5, Color.parseColor("#FE6F46"));
        mColor6 = typedArray.getColor(R.styleable.HalfPieChart_color6, Color.parseColor("#FFDE2C00"));

        mStrokeWidth = typedArray.getInteger(R.styleable.HalfPieChart_strokeWidth, 30);
        mMax = typedArray.getInteger(R.styleable.HalfPieChart_max, 100);
        mValue1 = typedArray.getInteger(R.styleable.HalfPieChart_value1, 0);
        mValue2 = typedArray.getInteger(R.styleable.HalfPieChart_value2, 0);
        mValue3 = typedArray.getInteger(R.styleable.HalfPieChart_value3, 0);
        mValue4 = typedArray.getInteger(R.styleable.HalfPieChart_value4, 0);
        mValue5 = typedArray.getInteger(R.styleable.HalfPieChart_value5, 0);
        mValue6 = typedArray.getInteger(R.styleable.HalfPieChart_value6, 0);
        mBgColor = typedArray.getColor(R.styleable.HalfPieChart_bgColor, Color.parseColor("#DE2C00"));
        mRadius = typedArray.getInteger(R.styleable.HalfPieChart_radius, 100);

        mTitle = typedArray.getString(R.styleable.HalfPieChart_title);
        mContentText = typedArray.getString(R.styleable.HalfPieChart_contentText);
        mUniteText = typedArray.getString(R.styleable.HalfPieChart_uniteText);
        // The default is returned as given, so an unset size is 12 raw pixels, not scaled units.
        mTitleSize = typedArray.getDimension(R.styleable.HalfPieChart_titleSize, 12);
        mContentTextSize = typedArray.getDimension(R.styleable.HalfPieChart_contentTextSize, 15);
        mContentBold = typedArray.getBoolean(R.styleable.HalfPieChart_contentBold, false);
        mUniteTextSize = typedArray.getDimension(R.styleable.HalfPieChart_uniteTextSize, 12);

        mTitleColor = typedArray.getColor(R.styleable.HalfPieChart_titleColor, Color.WHITE);
        mContentTextColor = typedArray.getColor(R.styleable.HalfPieChart_contentTextColor, Color.WHITE);
        mUniteTextColor = typedArray.getColor(R.styleable.HalfPieChart_uniteTextColor, Color.WHITE);

        // Radius, stroke width and padding are read as plain integers and used as pixels.
        mPadding = typedArray.getInteger(R.styleable.HalfPieChart_padding, 5);
        typedArray.recycle();

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setAntiAlias(true);

        mPaintTitle = new Paint();
        mPaintTitle.setTextSize(mTitleSize);
        mPaintTitle.setColor(mTitleColor);
        mPaintTitle.setAntiAlias(true);

        mPaintContent = new Paint();
        mPaintContent.setTextSize(mContentTextSize);
        mPaintContent.setColor(mContentTextColor);
        mPaintContent.setTypeface(Typeface.create(Typeface.DEFAULT, mContentBold ? Typeface.BOLD : Typeface.NORMAL));
        mPaintContent.setAntiAlias(true);

        mPaintUnite = new Paint();
        mPaintUnite.setTextSize(mUniteTextSize);
        mPaintUnite.setColor(mUniteTextColor);
        mPaintUnite.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.e(TAG, "onMeasure");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored: with radius 100 and stroke 30, the view is always 260
        // wide and 130 tall.
        int realSize = (mRadius + mStrokeWidth) * 2;
        setMeasuredDimension(realSize, realSize / 2);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.e(TAG, "onLayout");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clearing this here makes each pass start the segments again from the left end of the
        // arc.
        mTotalProgress = 0;
        drawArcBg(canvas);
        drawArcProgress(canvas, mColor1, mValue1, mCurIndex == 0);
        drawArcProgress(canvas, mColor2, mValue2, mCurIndex == 1);
        drawArcProgress(canvas, mColor3, mValue3, mCurIndex == 2);
        drawArcProgress(canvas, mColor4, mValue4, mCurIndex == 3);
        drawArcProgress(canvas, mColor5, mValue5, mCurIndex == 4);
        drawArcProgress(canvas, mColor6, mValue6, mCurIndex == 5);
        drawText(canvas);
    }

    private void drawArcBg(Canvas canvas) {
        // The paint is shared, so this restores the normal width after a highlighted segment made
        // it wider.
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(mBgColor);
        //画弧形
        canvas.drawArc(getRectF(), mStartAngle, 180, false, mPaint);
    }

    private void drawArcProgress(Canvas canvas, int color, int value, boolean isSelected) {
        // The highlighted segment is drawn 1.3 times as thick, so 30 becomes 39.
        mPaint.setStrokeWidth(isSelected ? (mStrokeWidth * 1.3f) : mStrokeWidth);
        mPaint.setColor(color);
        //画弧形
        RectF rectF = getRectF();
        float angle = countAngle(value);
        // The offset comes from the segments drawn before this one in onDraw, so the call order
        // there sets the layout.
        canvas.drawArc(rectF, mTotalProgress + mStartAngle, angle, false, mPaint);
        setTotalProgress(angle);
    }

    private void drawText(Canvas canvas) {
        // Nothing is written unless both value and unit text are set, while the title is optional.
        if (mContentText == null || mUniteText == null) {
            return;
        }
        int centerX = getWidth() / 2;
        // Used as the text baseline: radius 100 and padding 5 give y 105.
        int centerY = mRadius + mPadding;

        int[] contentWH = getTextWH(mPaintContent, mContentText);
        int[] uniteWH = getTextWH(mPaintUnite, mUniteText);
        // Centres the value and unit together, for example widths 40 and 20 in a 260-wide view
        // start at x 100.
        int leftWidth = centerX - (contentWH[0] + uniteWH[0]) / 2;
        canvas.drawText(mContentText, leftWidth, centerY, mPaintContent);
        leftWidth = leftWidth + contentWH[0];
        // Adds a fixed 10 pixel gap after the value, which the centring above does not count.
        canvas.drawText(mUniteText, leftWidth + 10, centerY, mPaintUnite);
        if (mTitle != null) {
            int[] title = getTextWH(mPaintTitle, mTitle);
            centerX = centerX - title[0] / 2;
            // Moves the title up by the full line height of the value font, so it sits above the
            // value.
            centerY = centerY - contentWH[1];
            canvas.drawText(mTitle, centerX, centerY, mPaintTitle);
        }
    }

    private int[] getTextWH(Paint paint, String text) {
        int[] wh = {0, 0};
        // Null or empty text measures as zero width and height.
        if (StringUtils.isEmpty(text)) {
            return wh;
        }

        //计算文字所在矩形，可以得到宽高
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // The width comes from the glyph bounds, while the height below comes from the font's full
        // top-to-bottom line height.
        wh[0] = bounds.right - bounds.left;
        //用字体度量计算文字高度
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        wh[1] = fontMetrics.bottom - fontMetrics.top;
        return wh;
    }

    //设置颜色
    public void setColor1(int color1) {
        mColor1 = color1;
        invalidate();
    }

    public void setColor2(int color2) {
        mColor2 = color2;
        invalidate();
    }

    public void setColor3(int color3) {
        mColor3 = color3;
        invalidate();
    }

    public void setColor4(int color4) {
        mColor4 = color4;
        invalidate();
    }

    public void setColor5(int color5) {
        mColor5 = color5;
        invalidate();
    }

    //设置值
    public void setValue1(int value1) {
        mValue1 = value1;
        invalidate();
    }

    public void setValue2(int value2) {
        mValue2 = value2;
        invalidate();
    }

    public void setValue3(int value3) {
        mValue3 = value3;
        invalidate();
    }

    public void setValue4(int value4) {
        mValue4 = value4;
        invalidate();
    }

    public void setValue5(int value5) {
        mValue5 = value5;
        invalidate();
    }

    private int mCurIndex = 0;

    /**
     * Any int is accepted, and only 0 to 5 match a segment, so other values highlight none.
     */
    public void setSelectedIndex(int index) {
        mCurIndex = index;
        invalidate();
    }

    public void setContentText(String text) {
        mContentText = text;
        invalidate();
    }

    boolean isAnim = false;

    /**
     * The isAnim flag stops a second start from running two ticking loops at once.
     */
    public void startAnim() {
        if (!isAnim) {
            isAnim = true;
            mHandler.sendEmptyMessage(MSG_ANIM);
        }
    }

    public void stopAnim() {
        if (isAnim) {
            isAnim = false;
            // Removing the pending tick ends the loop, and the last highlighted segment stays as
            // it is.
            mHandler.removeMessages(MSG_ANIM);
        }
    }
}
