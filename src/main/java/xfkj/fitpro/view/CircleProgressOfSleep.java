package xfkj.fitpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import xfkj.fitpro.R;

/**
 * A ring of one night's sleep: deep sleep from the top, then light ("shadow") sleep, in percent;
 * the rest of the ring is awake time.
 */
public class CircleProgressOfSleep extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mDeepProgress = 0;
    private int mShadowProgress = 0;

    public CircleProgressOfSleep(Context context) {
        this(context, null);
    }

    public CircleProgressOfSleep(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setDeepSleepProgress(int progress) {
        mDeepProgress = progress;
        invalidate();
    }

    public void setShadowSleepProgress(int progress) {
        mShadowProgress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (getResources().getDisplayMetrics().density * 160);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.min(getWidth(), getHeight()) * 0.1f;
        mPaint.setStrokeWidth(stroke);
        mOval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.sleep_awake));
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        float deepSweep = 3.6f * Math.max(0, Math.min(100, mDeepProgress));
        float shadowSweep = Math.min(360 - deepSweep, 3.6f * Math.max(0, mShadowProgress));
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.sleep_deep));
        canvas.drawArc(mOval, -90, deepSweep, false, mPaint);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.sleep_light));
        canvas.drawArc(mOval, -90 + deepSweep, shadowSweep, false, mPaint);
    }
}
