package xfkj.fitpro.view.polygon.view.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Plane geometry for the polygon shapes.
 */
public class GeometryUtil {

    public static class Point {
        public double x;
        public double y;

        public Point(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Where the line through p1 and p2 crosses the circle round center: none, one or two points,
     * the one nearer p1 first.
     */
    public static List<Point> getCircleLineIntersectionPoint(Point p1, Point p2, Point center, double radius) {
        double dx = p2.x - p1.x;
        double dy = p2.y - p1.y;
        double fx = p1.x - center.x;
        double fy = p1.y - center.y;
        double a = dx * dx + dy * dy;
        double b = 2 * (fx * dx + fy * dy);
        double c = fx * fx + fy * fy - radius * radius;
        List<Point> points = new ArrayList<>();
        double disc = b * b - 4 * a * c;
        if (a == 0 || disc < 0) {
            return points;
        }
        double sqrt = Math.sqrt(disc);
        double t1 = (-b - sqrt) / (2 * a);
        double t2 = (-b + sqrt) / (2 * a);
        if (Math.abs(t2) < Math.abs(t1)) {
            double tmp = t1;
            t1 = t2;
            t2 = tmp;
        }
        points.add(new Point(p1.x + t1 * dx, p1.y + t1 * dy));
        if (disc > 0) {
            points.add(new Point(p1.x + t2 * dx, p1.y + t2 * dy));
        }
        return points;
    }
}
