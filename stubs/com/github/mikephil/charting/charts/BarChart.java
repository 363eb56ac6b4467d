// Stand-in for MPAndroidChart (not served): a bar chart: one bar per entry, the bar width of the data wide, from 0 (or the axis minimum) to its value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean mDrawBarShadow;
    private boolean mDrawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Draws a grey shadow behind each bar over the whole height.
     */
    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    /**
     * Values go above the bars, or else inside their tops.
     */
    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    @Override
    protected float getXSpace() {
        return mData.getBarWidth() / 2f;
    }

    private float getBase(YAxis.AxisDependency dependency) {
        YAxis axis = getAxis(dependency);
        return Math.max(axis.getAxisMinimum(), Math.min(0f, axis.getAxisMaximum()));
    }

    @Override
    protected void drawData(Canvas canvas) {
        float halfWidth = mData.getBarWidth() / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : mData.getDataSets()) {
            int count = getVisibleCount(set.getEntryCount());
            float base = getPixelY(getBase(set.getAxisDependency()), set.getAxisDependency());
            for (int i = 0; i < count; i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = getPixelX(e.getX() - halfWidth);
                float right = getPixelX(e.getX() + halfWidth);
                if (mDrawBarShadow) {
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, mContent.top, right, mContent.bottom, mPaint);
                }
                float top = getPixelY(e.getY(), set.getAxisDependency());
                mPaint.setColor(set.getColor());
                canvas.drawRect(left, Math.min(top, base), right, Math.max(top, base), mPaint);
            }
        }
    }

    @Override
    protected float getValueY(Entry e, YAxis.AxisDependency dependency) {
        float top = getPixelY(e.getY(), dependency);
        return mDrawValueAboveBar ? top - 5 * mDensity : top + 12 * mDensity;
    }
}
