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
 * A ring that fills clockwise from the top to progress / maxProgress (max 100 unless set).
 */
public class CircleProgress extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mProgress = 0;
    private float mMaxProgress = 100;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    public void setMaxProgress(float maxProgress) {
        mMaxProgress = maxProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.min(getWidth(), getHeight()) * 0.08f;
        mPaint.setStrokeWidth(stroke);
        mOval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);

        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.progress_track));
        canvas.drawArc(mOval, 0, 360, false, mPaint);

        float ratio = mMaxProgress > 0 ? Math.min(1f, mProgress / mMaxProgress) : 0;
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.progress_fill));
        canvas.drawArc(mOval, -90, 360 * ratio, false, mPaint);
    }
}
