// Stand-in for luckychart (not served): renders a whole ECG trace on ECG paper into a bitmap, off screen.
package com.seeker.luckychart.soft;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.seeker.luckychart.ECGPainter;
import com.seeker.luckychart.model.ECGPointValue;

import java.util.Arrays;

public class LuckySoftRenderer {
    private static final float POINT_SPACE = 2f;
    private static final float GRID_SIZE = 10f;
    private static final int HEIGHT = 400;

    private final ECGPainter painter;
    private final ECGPointValue[] values;

    private LuckySoftRenderer(ECGPointValue[] values) {
        this.painter = new ECGPainter(1f);
        this.values = values;
    }

    public static LuckySoftRenderer instantiate(Context context, ECGPointValue[] values) {
        return new LuckySoftRenderer(values);
    }

    /**
     * Returns a bitmap POINT_SPACE pixels wide per sample and HEIGHT pixels high.
     */
    public Bitmap startRender() {
        int width = Math.max(1, (int) Math.ceil(values.length * POINT_SPACE));
        Bitmap bitmap = Bitmap.createBitmap(width, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        painter.drawGrid(canvas, width, HEIGHT, GRID_SIZE);
        painter.drawLine(canvas, Arrays.asList(values), POINT_SPACE, 0, HEIGHT);
        return bitmap;
    }
}
