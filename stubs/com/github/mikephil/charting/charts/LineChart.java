// Stand-in for MPAndroidChart (not served): a line chart: each set drawn as a line (straight, stepped or curved), with optional fill and circles.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> {
    private final Path mPath = new Path();

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (ILineDataSet iSet : mData.getDataSets()) {
            LineDataSet set = (LineDataSet) iSet;
            int count = getVisibleCount(set.getEntryCount());
            if (count == 0) {
                continue;
            }
            buildLinePath(set, count);
            if (set.isDrawFilledEnabled() && count > 1) {
                drawFill(canvas, set, count);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(set.getLineWidth() * mDensity);
            mPaint.setColor(set.getColor());
            canvas.drawPath(mPath, mPaint);
            if (set.isDrawCirclesEnabled()) {
                drawCircles(canvas, set, count);
            }
        }
    }

    private void buildLinePath(LineDataSet set, int count) {
        mPath.reset();
        float prevX = 0;
        float prevY = 0;
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = getPixelX(e.getX());
            float y = getPixelY(e.getY(), set.getAxisDependency());
            if (i == 0) {
                mPath.moveTo(x, y);
            } else if (set.getMode() == LineDataSet.Mode.STEPPED) {
                mPath.lineTo(x, prevY);
                mPath.lineTo(x, y);
            } else if (set.getMode() == LineDataSet.Mode.LINEAR) {
                mPath.lineTo(x, y);
            } else {
                float midX = (prevX + x) / 2;
                mPath.cubicTo(midX, prevY, midX, y, x, y);
            }
            prevX = x;
            prevY = y;
        }
    }

    private void drawFill(Canvas canvas, LineDataSet set, int count) {
        Path fill = new Path(mPath);
        float bottom = getPixelY(getAxis(set.getAxisDependency()).getAxisMinimum(), set.getAxisDependency());
        fill.lineTo(getPixelX(set.getEntryForIndex(count - 1).getX()), bottom);
        fill.lineTo(getPixelX(set.getEntryForIndex(0).getX()), bottom);
        fill.close();
        Drawable drawable = set.getFillDrawable();
        if (drawable != null) {
            int saveId = canvas.save();
            canvas.clipPath(fill);
            drawable.setBounds((int) mContent.left, (int) mContent.top, (int) mContent.right, (int) mContent.bottom);
            drawable.draw(canvas);
            canvas.restoreToCount(saveId);
        } else {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getFillColor());
            mPaint.setAlpha(85);
            canvas.drawPath(fill, mPaint);
            mPaint.setAlpha(255);
        }
    }

    private void drawCircles(Canvas canvas, LineDataSet set, int count) {
        float radius = set.getCircleRadius() * mDensity;
        float holeRadius = set.getCircleHoleRadius() * mDensity;
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = getPixelX(e.getX());
            float y = getPixelY(e.getY(), set.getAxisDependency());
            mPaint.setColor(set.getCircleColor());
            canvas.drawCircle(x, y, radius, mPaint);
            if (set.isDrawCircleHoleEnabled() && holeRadius < radius) {
                mPaint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, holeRadius, mPaint);
            }
        }
    }
}
