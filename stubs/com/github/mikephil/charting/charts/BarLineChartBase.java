// Stand-in for MPAndroidChart (not served): a chart on x and y axes: works out the ranges, draws grid, limit lines, axes, values, legend, the picked entry and its marker, and leaves the data shapes to its subclass.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final RectF mContent = new RectF();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[] mViewPortOffsets;
    private boolean mDrawGridBackground = true;
    private boolean mClipValuesToContent;
    private int mMaxVisibleCount = 100;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /**
     * Fixed room in pixels around the data area, instead of room worked out from the labels.
     */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mViewPortOffsets = new float[]{left, top, right, bottom};
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /**
     * Whether drawing stops at the edges of the data area.
     */
    public void setClipValuesToContent(boolean enabled) {
        mClipValuesToContent = enabled;
    }

    /**
     * Values are written next to the entries only while the chart has fewer entries than this.
     */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    /**
     * This chart always shows the whole x range: it offers no dragging.
     */
    public void setDragEnabled(boolean enabled) {
    }

    /**
     * This chart always shows the whole x range: it offers no zooming.
     */
    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    /**
     * The y range follows the entries shown; this chart always shows them all, so it always does.
     */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
    }

    @Override
    protected void calcMinMax() {
        float xMin = mData.getEntryCount() == 0 ? 0 : mData.getXMin();
        float xMax = mData.getEntryCount() == 0 ? 0 : mData.getXMax();
        float xSpace = getXSpace();
        mXAxis.calculate(xMin - xSpace, xMax + xSpace);
        calculateYAxis(mAxisLeft, YAxis.AxisDependency.LEFT, YAxis.AxisDependency.RIGHT);
        calculateYAxis(mAxisRight, YAxis.AxisDependency.RIGHT, YAxis.AxisDependency.LEFT);
    }

    /**
     * Room on each side of the x range, in x units.
     */
    protected float getXSpace() {
        return 0f;
    }

    private void calculateYAxis(YAxis axis, YAxis.AxisDependency own, YAxis.AxisDependency other) {
        float min = mData.getYMin(own);
        float max = mData.getYMax(own);
        if (Float.isNaN(min)) {
            min = mData.getYMin(other);
            max = mData.getYMax(other);
        }
        if (Float.isNaN(min)) {
            min = 0;
            max = 0;
        }
        axis.calculate(min, max);
    }

    protected YAxis getAxis(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    protected float getPixelX(float x) {
        float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        return mContent.left + (range == 0 ? 0 : (x - mXAxis.getAxisMinimum()) / range * mContent.width());
    }

    protected float getValueX(float pixelX) {
        float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        return mXAxis.getAxisMinimum() + (mContent.width() == 0 ? 0 : (pixelX - mContent.left) / mContent.width() * range);
    }

    /**
     * The pixel y of value y on the axis, with the y animation phase applied.
     */
    protected float getPixelY(float y, YAxis.AxisDependency dependency) {
        YAxis axis = getAxis(dependency);
        float min = axis.getAxisMinimum();
        float range = axis.getAxisMaximum() - min;
        float animated = min + (y - min) * mPhaseY;
        return mContent.bottom - (range == 0 ? 0 : (animated - min) / range * mContent.height());
    }

    /**
     * How many entries of a set of count are drawn at the current x animation phase.
     */
    protected int getVisibleCount(int count) {
        return (int) Math.ceil(count * mPhaseX);
    }

    protected abstract void drawData(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            drawNoData(canvas);
            return;
        }
        calcMinMax();
        computeContentRect();
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        drawGridLines(canvas);
        drawLimitLines(canvas, true);
        int saveId = canvas.save();
        if (mClipValuesToContent) {
            canvas.clipRect(mContent);
        }
        drawData(canvas);
        drawValues(canvas);
        canvas.restoreToCount(saveId);
        drawLimitLines(canvas, false);
        drawAxes(canvas);
        drawHighlight(canvas);
        drawDescription(canvas);
        drawLegend(canvas);
    }

    private boolean showsLabels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private float textHeight(AxisBase axis) {
        mTextPaint.setTextSize(axis.getTextSize() * mDensity);
        return mTextPaint.getFontSpacing();
    }

    private float maxLabelWidth(YAxis axis) {
        mTextPaint.setTextSize(axis.getTextSize() * mDensity);
        float width = 0;
        for (float v : axis.getLabelValues()) {
            width = Math.max(width, mTextPaint.measureText(axis.getFormattedLabel(v)));
        }
        return width;
    }

    private void computeContentRect() {
        if (mViewPortOffsets != null) {
            mContent.set(mViewPortOffsets[0], mViewPortOffsets[1], getWidth() - mViewPortOffsets[2],
                    getHeight() - mViewPortOffsets[3]);
            return;
        }
        float min = 10 * mDensity;
        float left = min;
        float right = min;
        float top = min;
        float bottom = min;
        if (showsLabels(mAxisLeft)) {
            left += maxLabelWidth(mAxisLeft);
        }
        if (showsLabels(mAxisRight)) {
            right += maxLabelWidth(mAxisRight);
        }
        if (showsLabels(mXAxis)) {
            float h = textHeight(mXAxis) + mXAxis.getYOffset() * mDensity;
            XAxis.XAxisPosition p = mXAxis.getPosition();
            if (p == XAxis.XAxisPosition.TOP || p == XAxis.XAxisPosition.BOTH_SIDED) {
                top += h;
            }
            if (p == XAxis.XAxisPosition.BOTTOM || p == XAxis.XAxisPosition.BOTH_SIDED) {
                bottom += h;
            }
        }
        if (!getLegendEntries().isEmpty()) {
            bottom += textHeight(mXAxis);
        }
        mContent.set(left, top, getWidth() - right, getHeight() - bottom);
    }

    private void setLinePaint(int color, float width, android.graphics.PathEffect effect) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(width);
        mPaint.setPathEffect(effect);
    }

    private void drawGridLines(Canvas canvas) {
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            setLinePaint(mXAxis.getGridColor(), mDensity, mXAxis.getGridDashPathEffect());
            for (float v : mXAxis.getLabelValues()) {
                float x = getPixelX(v);
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled()) {
                continue;
            }
            if (axis.isDrawGridLinesEnabled()) {
                setLinePaint(axis.getGridColor(), mDensity, axis.getGridDashPathEffect());
                for (float v : axis.getLabelValues()) {
                    float y = getPixelY(v, axis.getAxisDependency());
                    canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
                }
            }
            if (axis.isDrawZeroLineEnabled()) {
                setLinePaint(axis.getZeroLineColor(), mDensity, null);
                float y = getPixelY(0, axis.getAxisDependency());
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
        }
        mPaint.setPathEffect(null);
    }

    private void drawLimitLines(Canvas canvas, boolean behindData) {
        List<AxisBase> axes = new ArrayList<>();
        axes.add(mXAxis);
        axes.add(mAxisLeft);
        axes.add(mAxisRight);
        for (AxisBase axis : axes) {
            if (axis.isDrawLimitLinesBehindDataEnabled() != behindData) {
                continue;
            }
            for (LimitLine line : axis.getLimitLines()) {
                if (!line.isEnabled()) {
                    continue;
                }
                setLinePaint(line.getLineColor(), line.getLineWidth() * mDensity, line.getDashPathEffect());
                float x1, y1, x2, y2;
                if (axis == mXAxis) {
                    x1 = x2 = getPixelX(line.getLimit());
                    y1 = mContent.top;
                    y2 = mContent.bottom;
                } else {
                    y1 = y2 = getPixelY(line.getLimit(), ((YAxis) axis).getAxisDependency());
                    x1 = mContent.left;
                    x2 = mContent.right;
                }
                canvas.drawLine(x1, y1, x2, y2, mPaint);
                mPaint.setPathEffect(null);
                if (line.getLabel() != null && !line.getLabel().isEmpty()) {
                    drawLimitLabel(canvas, line, x1, y1, x2, y2);
                }
            }
        }
    }

    private void drawLimitLabel(Canvas canvas, LimitLine line, float x1, float y1, float x2, float y2) {
        mTextPaint.setColor(line.getTextColor());
        mTextPaint.setTextSize(line.getTextSize() * mDensity);
        LimitLine.LimitLabelPosition p = line.getLabelPosition();
        boolean right = p == LimitLine.LimitLabelPosition.RIGHT_TOP || p == LimitLine.LimitLabelPosition.RIGHT_BOTTOM;
        boolean top = p == LimitLine.LimitLabelPosition.LEFT_TOP || p == LimitLine.LimitLabelPosition.RIGHT_TOP;
        mTextPaint.setTextAlign(right ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float offset = line.getYOffset() * mDensity;
        float x = right ? Math.max(x1, x2) - offset : Math.min(x1, x2) + offset;
        float y = top ? Math.min(y1, y2) - offset : Math.max(y1, y2) + offset + mTextPaint.getTextSize();
        canvas.drawText(line.getLabel(), x, y, mTextPaint);
    }

    private void drawAxes(Canvas canvas) {
        if (mXAxis.isEnabled()) {
            XAxis.XAxisPosition p = mXAxis.getPosition();
            boolean top = p == XAxis.XAxisPosition.TOP || p == XAxis.XAxisPosition.TOP_INSIDE || p == XAxis.XAxisPosition.BOTH_SIDED;
            boolean bottom = p != XAxis.XAxisPosition.TOP && p != XAxis.XAxisPosition.TOP_INSIDE;
            if (mXAxis.isDrawAxisLineEnabled()) {
                setLinePaint(mXAxis.getAxisLineColor(), mXAxis.getAxisLineWidth() * mDensity, null);
                if (top) {
                    canvas.drawLine(mContent.left, mContent.top, mContent.right, mContent.top, mPaint);
                }
                if (bottom) {
                    canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mPaint);
                }
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                mTextPaint.setColor(mXAxis.getTextColor());
                mTextPaint.setTextSize(mXAxis.getTextSize() * mDensity);
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                float offset = mXAxis.getYOffset() * mDensity;
                for (float v : mXAxis.getLabelValues()) {
                    String label = mXAxis.getFormattedLabel(v);
                    float x = getPixelX(v);
                    if (top) {
                        float y = p == XAxis.XAxisPosition.TOP_INSIDE ? mContent.top + offset + mTextPaint.getTextSize()
                                : mContent.top - offset;
                        canvas.drawText(label, x, y, mTextPaint);
                    }
                    if (bottom) {
                        float y = p == XAxis.XAxisPosition.BOTTOM_INSIDE ? mContent.bottom - offset
                                : mContent.bottom + offset + mTextPaint.getTextSize();
                        canvas.drawText(label, x, y, mTextPaint);
                    }
                }
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled()) {
                continue;
            }
            boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
            float x = left ? mContent.left : mContent.right;
            if (axis.isDrawAxisLineEnabled()) {
                setLinePaint(axis.getAxisLineColor(), axis.getAxisLineWidth() * mDensity, null);
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                mTextPaint.setColor(axis.getTextColor());
                mTextPaint.setTextSize(axis.getTextSize() * mDensity);
                mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
                float labelX = left ? x - 2 * mDensity : x + 2 * mDensity;
                for (float v : axis.getLabelValues()) {
                    canvas.drawText(axis.getFormattedLabel(v), labelX, getPixelY(v, axis.getAxisDependency())
                            + mTextPaint.getTextSize() / 3, mTextPaint);
                }
            }
        }
    }

    /**
     * Writes the values next to the entries (while there are fewer than the maximum) and draws
     * the entries' icons.
     */
    private void drawValues(Canvas canvas) {
        boolean values = mData.getEntryCount() < mMaxVisibleCount;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            mTextPaint.setColor(set.getColor());
            mTextPaint.setTextSize(set.getValueTextSize() * mDensity);
            int count = getVisibleCount(set.getEntryCount());
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = getPixelX(e.getX());
                if (values && set.isDrawValuesEnabled()) {
                    canvas.drawText(formatValue(e.getY()), x, getValueY(e, set.getAxisDependency()), mTextPaint);
                }
                Drawable icon = e.getIcon();
                if (icon != null && set.isDrawIconsEnabled()) {
                    int y = (int) getPixelY(e.getY(), set.getAxisDependency());
                    int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) (10 * mDensity);
                    int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : (int) (10 * mDensity);
                    icon.setBounds((int) x - w / 2, y - h / 2, (int) x + w / 2, y + h / 2);
                    icon.draw(canvas);
                }
            }
        }
    }

    /**
     * Where the value text of an entry goes: above its point.
     */
    protected float getValueY(Entry e, YAxis.AxisDependency dependency) {
        return getPixelY(e.getY(), dependency) - 5 * mDensity;
    }

    protected static String formatValue(float value) {
        return value == (long) value ? String.valueOf((long) value) : String.format(java.util.Locale.ENGLISH, "%.1f", value);
    }

    private void drawHighlight(Canvas canvas) {
        if (mHighlight == null) {
            return;
        }
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(mHighlight.getDataSetIndex());
        Entry e = set == null ? null : getEntryForHighlight(mHighlight);
        if (e == null) {
            return;
        }
        float x = getPixelX(e.getX());
        float y = getPixelY(e.getY(), set.getAxisDependency());
        if (set instanceof DataSet) {
            DataSet<?> dataSet = (DataSet<?>) set;
            setLinePaint(dataSet.getHighLightColor(), mDensity, dataSet.getDashPathEffectHighlight());
            if (dataSet.isVerticalHighlightIndicatorEnabled()) {
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
            if (dataSet.isHorizontalHighlightIndicatorEnabled()) {
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
            mPaint.setPathEffect(null);
        }
        if (mMarker != null) {
            mMarker.refreshContent(e, mHighlight);
            mMarker.measureAndLayout();
            mMarker.draw(canvas, x, y);
        }
    }

    private List<LegendEntry> getLegendEntries() {
        List<LegendEntry> entries = new ArrayList<>();
        if (!mLegend.isEnabled() || mData == null) {
            return entries;
        }
        if (mLegend.getCustomEntries() != null) {
            for (LegendEntry entry : mLegend.getCustomEntries()) {
                entries.add(entry);
            }
            return entries;
        }
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                LegendEntry entry = new LegendEntry();
                entry.label = set.getLabel();
                entry.formColor = set.getColor();
                if (set instanceof LineDataSet) {
                    LineDataSet lineSet = (LineDataSet) set;
                    entry.formSize = lineSet.getFormSize();
                    entry.formLineWidth = lineSet.getFormLineWidth();
                    entry.formLineDashEffect = lineSet.getFormLineDashEffect();
                }
                entries.add(entry);
            }
        }
        return entries;
    }

    private void drawLegend(Canvas canvas) {
        List<LegendEntry> entries = getLegendEntries();
        if (entries.isEmpty()) {
            return;
        }
        mTextPaint.setTextSize(mLegend.getTextSize() * mDensity);
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float x = mContent.left;
        float y = getHeight() - mLegend.getYOffset() * mDensity;
        for (LegendEntry entry : entries) {
            float form = (Float.isNaN(entry.formSize) ? 8 : entry.formSize) * mDensity;
            if (Float.isNaN(entry.formLineWidth)) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(entry.formColor);
                canvas.drawRect(x, y - form, x + form, y, mPaint);
            } else {
                setLinePaint(entry.formColor, entry.formLineWidth * mDensity, entry.formLineDashEffect);
                canvas.drawLine(x, y - form / 2, x + form, y - form / 2, mPaint);
                mPaint.setPathEffect(null);
            }
            x += form + 4 * mDensity;
            if (entry.label != null) {
                canvas.drawText(entry.label, x, y, mTextPaint);
                x += mTextPaint.measureText(entry.label) + 8 * mDensity;
            }
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mContent.isEmpty()) {
            return null;
        }
        float xValue = getValueX(x);
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            if (!set.isHighlightEnabled() || set.getEntryCount() == 0) {
                continue;
            }
            Entry e = set.getEntryForXValue(xValue, Float.NaN);
            float dx = getPixelX(e.getX()) - x;
            float dy = getPixelY(e.getY(), set.getAxisDependency()) - y;
            float distance = (float) Math.hypot(dx, dy);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = new Highlight(e.getX(), e.getY(), i);
            }
        }
        return best;
    }
}
