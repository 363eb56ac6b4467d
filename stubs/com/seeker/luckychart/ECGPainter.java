// Stand-in for luckychart (not served): draws ECG paper and a trace, shared by the live chart and the bitmap renderer.
package com.seeker.luckychart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.seeker.luckychart.model.ECGPointValue;

import java.util.List;

public class ECGPainter {
    private final Paint thinGridPaint = new Paint();
    private final Paint boldGridPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public ECGPainter(float density) {
        thinGridPaint.setColor(Color.rgb(250, 210, 210));
        thinGridPaint.setStrokeWidth(1);
        boldGridPaint.setColor(Color.rgb(240, 150, 150));
        boldGridPaint.setStrokeWidth(2);
        linePaint.setColor(Color.rgb(20, 20, 20));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1.5f * density);
    }

    public void drawGrid(Canvas canvas, float width, float height, float gridSize) {
        int i = 0;
        for (float x = 0; x <= width; x += gridSize, i++) {
            canvas.drawLine(x, 0, x, height, i % 5 == 0 ? boldGridPaint : thinGridPaint);
        }
        i = 0;
        for (float y = 0; y <= height; y += gridSize, i++) {
            canvas.drawLine(0, y, width, y, i % 5 == 0 ? boldGridPaint : thinGridPaint);
        }
    }

    /**
     * Draws the samples left to right, pointSpace apart, scaled so that their range fills the
     * band from top to top + height.
     */
    public void drawLine(Canvas canvas, List<ECGPointValue> values, float pointSpace, float top, float height) {
        if (values.isEmpty()) {
            return;
        }
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (ECGPointValue value : values) {
            min = Math.min(min, value.getCoorY());
            max = Math.max(max, value.getCoorY());
        }
        float range = max - min == 0 ? 1 : max - min;
        float margin = height * 0.1f;
        path.reset();
        for (int i = 0; i < values.size(); i++) {
            float x = i * pointSpace;
            float y = top + margin + (max - values.get(i).getCoorY()) / range * (height - 2 * margin);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, linePaint);
    }
}
