package xfkj.fitpro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ripples: circles start at the initial radius every duration / 3 and grow to the view's edge
 * while fading, until stop.
 */
public class WaveView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Long> mWaveStarts = new ArrayList<>();
    private Interpolator mInterpolator = new LinearInterpolator();
    private float mInitialRadius;
    private long mDuration = 2000;
    private long mLastStart;
    private boolean isRunning;

    private final Runnable mCreateWave = new Runnable() {
        @Override
        public void run() {
            if (isRunning) {
                long now = System.currentTimeMillis();
                if (now - mLastStart >= mDuration / 3) {
                    mWaveStarts.add(now);
                    mLastStart = now;
                }
                invalidate();
                postDelayed(this, mDuration / 3);
            }
        }
    };

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyle(Paint.Style style) {
        mPaint.setStyle(style);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void setInitialRadius(float radius) {
        mInitialRadius = radius;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void start() {
        if (!isRunning) {
            isRunning = true;
            mCreateWave.run();
        }
    }

    public void stop() {
        isRunning = false;
        removeCallbacks(mCreateWave);
        mWaveStarts.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        int alpha = mPaint.getAlpha();
        long now = System.currentTimeMillis();
        Iterator<Long> it = mWaveStarts.iterator();
        while (it.hasNext()) {
            float fraction = (now - it.next()) / (float) mDuration;
            if (fraction >= 1) {
                it.remove();
                continue;
            }
            float t = mInterpolator.getInterpolation(fraction);
            mPaint.setAlpha((int) (255 * (1 - t)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                    mInitialRadius + (maxRadius - mInitialRadius) * t, mPaint);
        }
        mPaint.setAlpha(alpha);
        if (isRunning && !mWaveStarts.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
