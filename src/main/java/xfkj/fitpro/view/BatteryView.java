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
 * A battery outline filled to the watch's charge in percent; low charge (20 % or less) is red.
 */
public class BatteryView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mPower = 0;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPower(int power) {
        mPower = Math.max(0, Math.min(100, power));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = getResources().getDisplayMetrics().density * 1.5f;
        float head = getWidth() * 0.08f;
        float bodyRight = getWidth() - head;
        int color = ContextCompat.getColor(getContext(), mPower <= 20 ? R.color.dot_red : R.color.battery_green);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.battery_frame));
        mRect.set(stroke, stroke, bodyRight - stroke, getHeight() - stroke);
        canvas.drawRoundRect(mRect, stroke * 2, stroke * 2, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mRect.set(bodyRight, getHeight() * 0.3f, getWidth(), getHeight() * 0.7f);
        canvas.drawRect(mRect, mPaint);

        mPaint.setColor(color);
        float inner = stroke * 2;
        float fillWidth = (bodyRight - stroke * 2 - inner * 2) * mPower / 100f;
        mRect.set(stroke + inner, stroke + inner, stroke + inner + fillWidth, getHeight() - stroke - inner);
        canvas.drawRect(mRect, mPaint);
    }
}
