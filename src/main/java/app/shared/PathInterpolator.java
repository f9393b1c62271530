/*
 * Maps animation time to a value along a curve from (0,0) to (1,1). The constructor samples the
 * path into parallel x and y arrays. getInterpolation finds the pair of samples whose x values
 * enclose the time and blends their y values linearly. The lookup relies on x never decreasing
 * along the path.
 */
package app.shared;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Interpolator;

public class PathInterpolator implements Interpolator {
    public final float[] xValues;
    public final float[] yValues;

    public PathInterpolator(float x1, float y1, float x2, float y2) {
        this(createPath(x1, y1, x2, y2));
    }

    /**
     * A cubic Bezier from the origin to (1,1) with the two given control points.
     */
    public static Path createPath(float x1, float y1, float x2, float y2) {
        Path path = new Path();
        path.moveTo(0, 0);
        path.cubicTo(x1, y1, x2, y2, 1, 1);
        return path;
    }

    public PathInterpolator(Path path) {
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float pathLength = pathMeasure.getLength();
        // One sample per 0.002 of path length, plus the end point; a path 1.5 long gives 751
        // samples.
        int numPoints = ((int) (pathLength / 0.002f)) + 1;

        xValues = new float[numPoints];
        yValues = new float[numPoints];

        float[] position = new float[2];
        for (int i = 0; i < numPoints; i++) {
            // Samples are spaced evenly by distance along the path, not by x.
            pathMeasure.getPosTan(i * pathLength / (numPoints - 1), position, null);
            xValues[i] = position[0];
            yValues[i] = position[1];
        }
    }

    @Override
    public float getInterpolation(float time) {
        // At or outside the ends of the curve return 0 or 1
        if (time <= 0) {
            return 0;
        }
        if (time >= 1) {
            return 1;
        }

        // Use binary search to find the segment of the curve corresponding to the time value
        int low = 0;
        int high = xValues.length - 1;

        // Narrows to adjacent indices with xValues[low] <= time < xValues[high].
        while (high - low > 1) {
            int mid = (low + high) / 2;

            if (time < xValues[mid]) {
                high = mid;
            } else {
                low = mid;
            }
        }

        float x0 = xValues[low];
        float x1 = xValues[high];
        // Two samples at the same x would divide by zero, so the lower y is returned.
        if (x1 - x0 == 0) {
            return yValues[low];
        }

        // With x0 at 0.40, x1 at 0.41 and time 0.405, the weight is 0.5, halfway between the two y
        // values.
        float weight = (time - x0) / (x1 - x0);
        return yValues[low] + weight * (yValues[high] - yValues[low]);
    }
}
