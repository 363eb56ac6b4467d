package xfkj.fitpro.view.slidelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import xfkj.fitpro.R;

/**
 * Slide to unlock: a knob dragged along a track; released at the end it stays there and tells the
 * listener, released before it springs back. slideToBegin puts it back.
 */
public class SlideLockView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private SlideLockListener mListener;
    private float mKnobX = 0;
    private float mDownX;
    private boolean isDragging = false;

    public interface SlideLockListener {
        void onSlideToEnd();

        void onSlideToBegin();
    }

    public SlideLockView(Context context) {
        this(context, null);
    }

    public SlideLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(SlideLockListener listener) {
        mListener = listener;
    }

    public void slideToBegin() {
        mKnobX = 0;
        invalidate();
        if (mListener != null) {
            mListener.onSlideToBegin();
        }
    }

    private float maxKnobX() {
        return getWidth() - getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDragging = event.getX() >= mKnobX && event.getX() <= mKnobX + getHeight();
                mDownX = event.getX() - mKnobX;
                return isDragging;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    mKnobX = Math.max(0, Math.min(maxKnobX(), event.getX() - mDownX));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    isDragging = false;
                    if (mKnobX >= maxKnobX()) {
                        if (mListener != null) {
                            mListener.onSlideToEnd();
                        }
                    } else {
                        slideToBegin();
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.progress_track));
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.progress_fill));
        canvas.drawCircle(mKnobX + radius, radius, radius * 0.85f, mPaint);
    }
}
