package xfkj.fitpro.view.polygon.shapes;

import android.graphics.Path;

/**
 * Builds a polygon's outline path: the vertices of a regular polygon on the spec's circle, each
 * edge drawn by addEffect (a straight line unless a subclass shapes it).
 */
public class BasePolygonShape {
    private final Path mPath = new Path();
    private PolygonShapeSpec mSpec;

    public Path getPolygonPath(PolygonShapeSpec spec) {
        mSpec = spec;
        mPath.reset();
        int vertices = spec.getNumVertex();
        float radius = spec.getDiameter() / 2;
        double step = 2 * Math.PI / vertices;
        double start = Math.toRadians(spec.getRotation()) - Math.PI / 2;
        float firstX = (float) (spec.getCenterX() + radius * Math.cos(start));
        float firstY = (float) (spec.getCenterY() + radius * Math.sin(start));
        mPath.moveTo(firstX, firstY);
        float lastX = firstX;
        float lastY = firstY;
        for (int i = 1; i <= vertices; i++) {
            float x = (float) (spec.getCenterX() + radius * Math.cos(start + step * i));
            float y = (float) (spec.getCenterY() + radius * Math.sin(start + step * i));
            addEffect(lastX, lastY, x, y);
            lastX = x;
            lastY = y;
        }
        mPath.close();
        return mPath;
    }

    protected void addEffect(float startPointX, float startPointY, float endPointX, float endPointY) {
        mPath.lineTo(endPointX, endPointY);
    }

    public PolygonShapeSpec getPolygonShapeSpec() {
        return mSpec;
    }

    public Path getPath() {
        return mPath;
    }
}
