// Stand-in for MPAndroidChart (not served): a candle chart: per entry a high-low line and an open-close body.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;

public class CandleStickChart extends BarLineChartBase<CandleData> {

    public CandleStickChart(Context context) {
        super(context);
    }

    public CandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getXSpace() {
        return 0.5f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (CandleDataSet set : mData.getDataSets()) {
            int count = getVisibleCount(set.getEntryCount());
            float halfBody = 0.5f - set.getBarSpace();
            for (int i = 0; i < count; i++) {
                CandleEntry e = set.getEntryForIndex(i);
                float x = getPixelX(e.getX());
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(set.getShadowWidth() * mDensity);
                mPaint.setColor(set.getShadowColor());
                canvas.drawLine(x, getPixelY(e.getHigh(), set.getAxisDependency()), x,
                        getPixelY(e.getLow(), set.getAxisDependency()), mPaint);
                float left = getPixelX(e.getX() - halfBody);
                float right = getPixelX(e.getX() + halfBody);
                float open = getPixelY(e.getOpen(), set.getAxisDependency());
                float close = getPixelY(e.getClose(), set.getAxisDependency());
                if (e.getClose() > e.getOpen()) {
                    mPaint.setColor(set.getIncreasingColor());
                    mPaint.setStyle(set.getIncreasingPaintStyle());
                } else if (e.getClose() < e.getOpen()) {
                    mPaint.setColor(set.getDecreasingColor());
                    mPaint.setStyle(set.getDecreasingPaintStyle());
                } else {
                    mPaint.setColor(set.getNeutralColor());
                    mPaint.setStyle(Paint.Style.STROKE);
                }
                canvas.drawRect(left, Math.min(open, close), right, Math.max(open, close), mPaint);
            }
        }
    }
}
