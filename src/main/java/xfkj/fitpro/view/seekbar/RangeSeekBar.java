package xfkj.fitpro.view.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import xfkj.fitpro.R;

/**
 * A scale from android:min to android:max cut into equal parts, one label (tick mark text) under
 * each part, and a marker at the value.
 */
public class RangeSeekBar extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mMin;
    private final float mMax;
    private CharSequence[] mTickMarkTexts = new CharSequence[0];
    private float mValue;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.max, android.R.attr.min});
        mMax = ta.getFloat(0, 100);
        mMin = ta.getFloat(1, 0);
        ta.recycle();
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 11);
    }

    public void setTickMarkTextArray(CharSequence[] texts) {
        mTickMarkTexts = texts;
    }

    public void setValue(float value) {
        mValue = Math.max(mMin, Math.min(mMax, value));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (getResources().getDisplayMetrics().density * 40);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float left = getPaddingLeft() + 8 * density;
        float right = getWidth() - getPaddingRight() - 8 * density;
        float trackY = 12 * density;
        mPaint.setStrokeWidth(6 * density);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.progress_track));
        canvas.drawLine(left, trackY, right, trackY, mPaint);

        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.text_hint));
        int parts = mTickMarkTexts.length;
        for (int i = 0; i < parts; i++) {
            float x = left + (right - left) * (i + 0.5f) / parts;
            canvas.drawText(mTickMarkTexts[i].toString(), x, trackY + 22 * density, mPaint);
        }

        float ratio = mMax > mMin ? (mValue - mMin) / (mMax - mMin) : 0;
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.progress_fill));
        canvas.drawCircle(left + (right - left) * ratio, trackY, 7 * density, mPaint);
    }
}
