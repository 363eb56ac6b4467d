package xfkj.fitpro.view.polygon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import xfkj.fitpro.view.polygon.shapes.BasePolygonShape;
import xfkj.fitpro.view.polygon.shapes.PolygonShapeSpec;

/**
 * An image (an avatar) cut to a regular hexagon.
 */
public class PolygonImageView extends AppCompatImageView {
    private static final int VERTICES = 6;
    private final BasePolygonShape mShape = new BasePolygonShape();
    private Path mClipPath;

    public PolygonImageView(Context context) {
        this(context, null);
    }

    public PolygonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mClipPath = new Path(mShape.getPolygonPath(new PolygonShapeSpec(w / 2f, h / 2f, Math.min(w, h), VERTICES, 0)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mClipPath != null) {
            canvas.clipPath(mClipPath);
        }
        super.onDraw(canvas);
    }
}
