// Stand-in for the tape-measure picker library com.torvenex.tapelibrary (not served): a ruler dragged sideways under a fixed marker; its attributes come from the app's res (attrs_tapeview.xml).
package com.torvenex.tapelibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import xfkj.fitpro.R;

/**
 * Ticks from min to max, one every per, gapWidth apart; every perCount-th tick is long and
 * labelled. The marker in the middle shows the value; dragging moves the ruler and the value
 * snaps to a tick when the finger lifts.
 */
public class TapeView extends View {

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTrianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mTriangle = new Path();

    private int bgColor;
    private float calibrationLong;
    private float calibrationShort;
    private float gapWidth;
    private float per;
    private int perCount;
    private float maxValue;
    private float minValue;
    private float triangleHeight;
    private float value;

    private float mLastX;
    private OnValueChangeListener mListener;

    public TapeView(Context context) {
        this(context, null);
    }

    public TapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TapeView);
        bgColor = a.getColor(R.styleable.TapeView_bgColor, Color.WHITE);
        mLinePaint.setColor(a.getColor(R.styleable.TapeView_calibrationColor, Color.GRAY));
        calibrationLong = a.getDimension(R.styleable.TapeView_calibrationLong, 35 * density);
        calibrationShort = a.getDimension(R.styleable.TapeView_calibrationShort, 20 * density);
        mLinePaint.setStrokeWidth(a.getDimension(R.styleable.TapeView_calibrationWidth, density));
        gapWidth = a.getDimension(R.styleable.TapeView_gapWidth, 10 * density);
        per = a.getFloat(R.styleable.TapeView_per, 1);
        perCount = a.getInt(R.styleable.TapeView_perCount, 10);
        mTextPaint.setColor(a.getColor(R.styleable.TapeView_textColor, Color.BLACK));
        mTextPaint.setTextSize(a.getDimension(R.styleable.TapeView_textSize, 14 * density));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        maxValue = a.getFloat(R.styleable.TapeView_tpmaxValue, 100);
        minValue = a.getFloat(R.styleable.TapeView_tpminValue, 0);
        mTrianglePaint.setColor(a.getColor(R.styleable.TapeView_triangleColor, Color.RED));
        triangleHeight = a.getDimension(R.styleable.TapeView_triangleHeight, 8 * density);
        value = a.getFloat(R.styleable.TapeView_value, minValue);
        a.recycle();
    }

    /**
     * Sets the range and the tick step, and shows value (kept inside the range).
     */
    public void setValue(float value, float minValue, float maxValue, float per, int perCount) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.per = per;
        this.perCount = perCount;
        this.value = clamp(value);
        invalidate();
    }

    public float getValue() {
        return value;
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    private float clamp(float v) {
        return Math.max(minValue, Math.min(maxValue, v));
    }

    private void changeValue(float newValue) {
        newValue = clamp(newValue);
        if (newValue != value) {
            value = newValue;
            invalidate();
            if (mListener != null) {
                mListener.onValueChange(value);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging right brings smaller values under the marker.
                float dx = event.getX() - mLastX;
                mLastX = event.getX();
                changeValue(value - dx / gapWidth * per);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                changeValue(minValue + Math.round((value - minValue) / per) * per);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(bgColor);
        float centerX = getWidth() / 2f;
        int first = (int) Math.ceil((value - minValue) / per - centerX / gapWidth);
        int last = (int) Math.floor((value - minValue) / per + centerX / gapWidth);
        int count = Math.round((maxValue - minValue) / per);
        for (int i = Math.max(0, first); i <= Math.min(count, last); i++) {
            float x = centerX + (minValue + i * per - value) / per * gapWidth;
            boolean isLong = perCount > 0 && i % perCount == 0;
            canvas.drawLine(x, 0, x, isLong ? calibrationLong : calibrationShort, mLinePaint);
            if (isLong) {
                float tick = minValue + i * per;
                String label = tick == (int) tick ? String.valueOf((int) tick) : String.valueOf(tick);
                canvas.drawText(label, x, calibrationLong + mTextPaint.getTextSize() * 1.2f, mTextPaint);
            }
        }
        mTriangle.reset();
        mTriangle.moveTo(centerX - triangleHeight, 0);
        mTriangle.lineTo(centerX + triangleHeight, 0);
        mTriangle.lineTo(centerX, triangleHeight);
        mTriangle.close();
        canvas.drawPath(mTriangle, mTrianglePaint);
    }
}
