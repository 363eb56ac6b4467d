/*
 * Draws each polygon edge of a star-like shape by bending it through a point on an inner circle,
 * using either two straight segments or a quadratic curve. addEffect appends the edge to getPath()
 * from the path's current point to the edge end. The inner circle is centred on the shape, and its
 * radius is the shape's radius scaled by radiusScale.
 */
package xfkj.fitpro.view.polygon.shapes;

import java.util.List;

import xfkj.fitpro.view.polygon.view.util.GeometryUtil;

public class StarPolygonShape extends BasePolygonShape {

    // 内圆半径相对外接圆半径的缩放比例
    private float radiusScale;

    // 是否使用二阶贝塞尔曲线绘制凹形边
    private boolean isConcave;

    public StarPolygonShape(float radiusScale, boolean isConcave) {
        this.radiusScale = radiusScale;
        this.isConcave = isConcave;
    }

    @Override
    protected void addEffect(float startPointX, float startPointY, float endPointX, float endPointY) {
        float pointX = (startPointX + endPointX) / 2;
        float pointY = (startPointY + endPointY) / 2;
        float circleX = getPolygonShapeSpec().getCenterX();
        float circleY = getPolygonShapeSpec().getCenterY();
        // Inner radius; for example, a diameter of 200 and a radiusScale of 0.5 give 100 * 0.5 =
        // 50.
        float circleRadius = getPolygonShapeSpec().getDiameter() / 2 * radiusScale;

        List<GeometryUtil.Point> intersectionPoints =
                GeometryUtil.getCircleLineIntersectionPoint(new GeometryUtil.Point(pointX, pointY),
                        new GeometryUtil.Point(circleX, circleY),
                        new GeometryUtil.Point(circleX, circleY),
                        circleRadius);

        // In concave mode the found point is a curve control point, so the edge bows toward it
        // without passing through it. Otherwise the path runs straight to that point and then to
        // the edge end, forming a tip.
        if (isConcave) {
            getPath().quadTo((float) intersectionPoints.get(0).x, (float) intersectionPoints.get(0).y, endPointX, endPointY);
        } else {
            getPath().lineTo((float) intersectionPoints.get(0).x, (float) intersectionPoints.get(0).y);
            getPath().lineTo(endPointX, endPointY);
        }

    }

    public boolean isConcave() {
        return isConcave;
    }

    public void setIsConcave(boolean isConcave) {
        this.isConcave = isConcave;
    }

    public float getRadiusScale() {
        return radiusScale;
    }

    public void setRadiusScale(float radiusScale) {
        this.radiusScale = radiusScale;
    }

}
