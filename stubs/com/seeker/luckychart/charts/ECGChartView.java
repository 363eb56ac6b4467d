// Stand-in for luckychart (not served): a live ECG chart that asks for new samples every frame while resumed and draws them on ECG paper.
package com.seeker.luckychart.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.seeker.luckychart.ECGPainter;
import com.seeker.luckychart.model.ECGChartData;
import com.seeker.luckychart.model.ECGPointValue;
import com.seeker.luckychart.strategy.ECGRenderStrategy;

import java.util.List;

public class ECGChartView extends View {
    private static final long FRAME_INTERVAL_MS = 16;

    private final ECGPainter painter;
    private final ECGRenderStrategy renderStrategy;
    private ECGChartData chartData;
    private FrameRenderCallback frameRenderCallback;
    private boolean drawGrid;
    private boolean drawLines;
    private boolean running;

    private final Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (frameRenderCallback != null) {
                frameRenderCallback.onPrepareNextFrame(ECGChartView.this);
            }
            postDelayed(this, FRAME_INTERVAL_MS);
        }
    };

    public ECGChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        painter = new ECGPainter(density);
        renderStrategy = new ECGRenderStrategy(1, density, 4 * density);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Sets up empty traces, and whether the paper grid and the traces are drawn.
     */
    public void initDefaultChartData(boolean drawGrid, boolean drawLines) {
        this.drawGrid = drawGrid;
        this.drawLines = drawLines;
        chartData = new ECGChartData(renderStrategy.getEcgLineCount());
        invalidate();
    }

    public ECGChartData getChartData() {
        return chartData;
    }

    public ECGRenderStrategy getECGRenderStrategy() {
        return renderStrategy;
    }

    public void setFrameRenderCallback(FrameRenderCallback frameRenderCallback) {
        this.frameRenderCallback = frameRenderCallback;
    }

    /**
     * Appends samples to each trace (values[i] to trace i); the oldest scroll out at the left.
     */
    public void updatePointsToRender(ECGPointValue[][] values) {
        if (chartData == null) {
            return;
        }
        int capacity = Math.max(1, (int) (getWidth() / renderStrategy.getPointSpace()) + 1);
        chartData.append(values, capacity);
        invalidate();
    }

    public void onResume() {
        if (!running) {
            running = true;
            postDelayed(frameRunnable, FRAME_INTERVAL_MS);
        }
    }

    public void onPause() {
        running = false;
        removeCallbacks(frameRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        onPause();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawGrid) {
            painter.drawGrid(canvas, getWidth(), getHeight(), renderStrategy.getGridSize());
        }
        if (!drawLines || chartData == null) {
            return;
        }
        List<List<ECGPointValue>> lines = chartData.getLines();
        float bandHeight = (float) getHeight() / lines.size();
        for (int i = 0; i < lines.size(); i++) {
            painter.drawLine(canvas, lines.get(i), renderStrategy.getPointSpace(), i * bandHeight, bandHeight);
        }
    }

    public interface FrameRenderCallback {
        void onPrepareNextFrame(ECGChartView chart);
    }
}
