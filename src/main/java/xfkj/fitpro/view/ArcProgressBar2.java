package xfkj.fitpro.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import xfkj.fitpro.R;

/**
 * A ring with an arc that circles round it while a measurement runs (startAnim / stopAnim).
 */
public class ArcProgressBar2 extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private ValueAnimator mAnimator;
    private float mStartAngle = -90;

    public ArcProgressBar2(Context context) {
        this(context, null);
    }

    public ArcProgressBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void startAnim() {
        stopAnim();
        mAnimator = ValueAnimator.ofFloat(0, 360);
        mAnimator.setDuration(1500);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(animation -> {
            mStartAngle = -90 + (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void stopAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mStartAngle = -90;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.min(getWidth(), getHeight()) * 0.06f;
        mPaint.setStrokeWidth(stroke);
        mOval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.progress_track));
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        if (mAnimator != null) {
            mPaint.setColor(ContextCompat.getColor(getContext(), R.color.dot_red));
            canvas.drawArc(mOval, mStartAngle, 90, false, mPaint);
        }
    }
}
