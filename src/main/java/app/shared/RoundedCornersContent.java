/*
 * Rounds a shape path's sharp corners by an animated radius and invalidates the owning
 * LottieDrawable whenever that radius changes. roundCorners asks obtainRoundedPath for an output
 * path that holds two vertices per sharp corner and one per other vertex, reusing cachedPath when
 * the count matches. It then walks the input vertices in order. Each sharp corner becomes a
 * straight run to a cut point on the incoming segment plus a cubic curve to a cut point on the
 * outgoing segment, and other vertices are copied. floorMod and floorDiv give wrap-around
 * neighbour indices.
 */
package app.shared;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class RoundedCornersContent implements PathContent, KeyframeAnimation.AnimationListener {
    public final com.airbnb.lottie.LottieDrawable lottieDrawable;
    public final KeyframeAnimation<Float, Float> radiusAnimation;

    /**
     * Every call that rounds returns this same object, so its vertices are rewritten by the next
     * roundCorners call; it is replaced only when the needed slot count changes.
     */
    public Path2 cachedPath;

    /**
     * Registers the radius animation with the layer and listens to it, so a radius change
     * invalidates the drawable through onValueChanged.
     */
    public RoundedCornersContent(com.airbnb.lottie.LottieDrawable lottieDrawable, AnimationLayer layer, RoundedCornersShape roundedCorners) {
        this.lottieDrawable = lottieDrawable;
        roundedCorners.getName();
        this.radiusAnimation = roundedCorners.getAmount().createAnimation();
        layer.addAnimation(radiusAnimation);
        radiusAnimation.addUpdateListener(this);
    }

    /**
     * The result takes the sign of y, so floorMod(-1, 4) is 3 and index i - 1 at i = 0 wraps to
     * the last vertex; a y of 0 throws ArithmeticException.
     */
    public static int floorMod(int x, int y) {
        return x - floorDiv(x, y) * y;
    }

    public static int floorDiv(int x, int y) {
        int r = x / y;
        // Java division truncates toward zero. When the signs differ and the division is inexact,
        // the quotient is lowered by one, so -1 / 4 gives 0 and then -1.
        if ((x ^ y) < 0 && (r * y != x)) {
            r--;
        }
        return r;
    }

    @Override
    public void onValueChanged() {
        lottieDrawable.invalidateSelf();
    }

    @Override
    public void setContents(List<ContentItem> contentsBefore, List<ContentItem> contentsAfter) {
    }

    public KeyframeAnimation<Float, Float> getRadiusAnimation() {
        return radiusAnimation;
    }

    @Override
    public Path2 roundCorners(Path2 path) {
        List<PathVertex> vertices = path.getVertices();
        int vertexCount = vertices.size();

        // With fewer than three vertices there is no corner to round, and this also keeps every
        // floorMod divisor above zero.
        if (vertexCount <= 2) {
            return path;
        }

        float radius = radiusAnimation.getValue().floatValue();

        // With no radius the input object itself is returned, not the cached path.
        if (radius == 0f) {
            return path;
        }

        // The curve's control points sit this fraction of the way from each cut point toward the
        // corner.
        final float CONTROL_POINT_RATIO = 0.5519f;
        // The output is sized by the same corner test used below, so newVertexIndex, advanced by
        // two per rounded corner and one otherwise, ends exactly at the slot count.
        Path2 newPath = obtainRoundedPath(path);
        newPath.setStartPoint(path.getStartPoint().x, path.getStartPoint().y);

        List<PathVertex> newVertices = newPath.getVertices();
        int newVertexCount = newVertices.size();
        boolean closed = path.isClosed();

        int newVertexIndex = 0;
        for (int i = 0; i < vertices.size(); i++) {
            PathVertex currentVertex = vertices.get(i);
            // For i = 0 these wrap to the last and the second-to-last vertices.
            PathVertex previousVertex = vertices.get(floorMod(i - 1, vertices.size()));
            PathVertex previousPreviousPoint = vertices.get(floorMod(i - 2, vertices.size()));

            // On an open path the first vertex has no previous vertex, so the start point stands
            // in for both the previous point and its out control.
            PointF previousInTangent = (i == 0) && !closed ? path.getStartPoint() : previousVertex.getPoint();
            PointF previousOutTangent = (i == 0) && !closed ? previousInTangent : previousVertex.getOutControl();
            PointF currentPoint = currentVertex.getInControl();
            PointF currentPreviousInTangent = previousPreviousPoint.getPoint();

            PointF currentVertexPointF = currentVertex.getPoint();
            boolean closingClosedPathFirstVertex = !path.isClosed() && i == 0 && i == vertices.size() - 1;

            // For rounded corners we don't round a corner if:
            // - the control points aren't at the vertex (i.e. implying the geometry intended for a sharp corner)
            // - the control points aren't at sane location
            if (previousOutTangent.equals(previousInTangent) &&
                    currentPoint.equals(previousInTangent) &&
                    !closingClosedPathFirstVertex) {
                // The corner being rounded is the previous vertex's point. The two lengths are the
                // incoming segment from the vertex before it and the outgoing segment to the
                // current vertex.
                float previousXLength = previousInTangent.x - currentPreviousInTangent.x;
                float previousYLength = previousInTangent.y - currentPreviousInTangent.y;
                float currentXLength = currentVertexPointF.x - previousInTangent.x;
                float currentYLength = currentVertexPointF.y - previousInTangent.y;

                float previousLength = (float) Math.hypot(previousXLength, previousYLength);
                float currentLength = (float) Math.hypot(currentXLength, currentYLength);

                // This is the share of each segment that is cut away, capped at half so cuts from
                // both ends of one segment never cross. Radius 10 gives 0.1 on a 100-long segment
                // and 0.667 capped to 0.5 on a 15-long one; a zero-length segment gives infinity,
                // also capped to 0.5.
                float previousCornerRadius = Math.min(radius / previousLength, 0.5f);
                float currentCornerRadius = Math.min(radius / currentLength, 0.5f);

                // Cut points lie on each segment at those shares from the corner; a corner at
                // (0,0), a next vertex at (100,0) and radius 10 give realCurrent (10,0).
                float realCurrentX = currentPoint.x + ((currentVertexPointF.x - currentPoint.x) * currentCornerRadius);
                float realCurrentY = currentPoint.y + ((currentVertexPointF.y - currentPoint.y) * currentCornerRadius);

                float realPreviousX = currentPoint.x + ((currentPreviousInTangent.x - currentPoint.x) * previousCornerRadius);
                float realPreviousY = currentPoint.y + ((currentPreviousInTangent.y - currentPoint.y) * previousCornerRadius);

                // Each control point moves from its cut point toward the corner by the ratio;
                // realPrevious (0,10) with the corner at (0,0) gives control point 1 at (0,
                // 4.481).
                float controlPoint1X = realPreviousX - (realPreviousX - currentPoint.x) * CONTROL_POINT_RATIO;
                float controlPoint1Y = realPreviousY - (realPreviousY - currentPoint.y) * CONTROL_POINT_RATIO;
                float controlPoint2X = realCurrentX - (realCurrentX - currentPoint.x) * CONTROL_POINT_RATIO;
                float controlPoint2Y = realCurrentY - (realCurrentY - currentPoint.y) * CONTROL_POINT_RATIO;

                // The first point for a closed shape should be a moveTo, not a cubicTo.
                PathVertex nextNewVertex = newVertices.get(floorMod(newVertexIndex - 1, newVertexCount));
                PathVertex newVertex = newVertices.get(newVertexIndex);

                // The slot before newVertexIndex, which wraps to the last slot when the index is
                // 0, ends at the incoming cut point, giving a straight run up to where the curve
                // starts.
                nextNewVertex.setOutControl(realPreviousX, realPreviousY);
                nextNewVertex.setPoint(realPreviousX, realPreviousY);

                // The start point also moves to the cut point, so the path begins on the curve
                // rather than at the removed corner.
                if (i == 0) {
                    newPath.setStartPoint(realPreviousX, realPreviousY);
                }

                // newVertex carries the curve with both control points and ends at the outgoing
                // cut point. The following slot's in control is seeded with that point, so two
                // slots are used in total.
                newVertex.setInControl(controlPoint1X, controlPoint1Y);
                newVertexIndex++;
                PathVertex nextVertex = newVertices.get(newVertexIndex);
                newVertex.setOutControl(controlPoint2X, controlPoint2Y);
                newVertex.setPoint(realCurrentX, realCurrentY);

                nextVertex.setInControl(realCurrentX, realCurrentY);
                newVertexIndex++;
            } else {
                // Corners that fail the test are copied unchanged into one slot: the previous
                // vertex's out control and point go into the slot before, and the current in
                // control goes into this one.
                PathVertex nextNewVertex = newVertices.get(floorMod(newVertexIndex - 1, newVertexCount));
                PathVertex newVertex = newVertices.get(newVertexIndex);

                nextNewVertex.setOutControl(previousVertex.getOutControl().x, previousVertex.getOutControl().y);
                nextNewVertex.setPoint(previousVertex.getPoint().x, previousVertex.getPoint().y);
                newVertex.setInControl(currentVertex.getInControl().x, currentVertex.getInControl().y);
                newVertexIndex++;
            }
        }
        return newPath;
    }

    /**
     * Counts the slots needed and returns cachedPath sized to that count. A fresh path starts at
     * (0,0) with blank vertices; only the closed flag is copied from the input, and roundCorners
     * fills the rest.
     */
    public final Path2 obtainRoundedPath(Path2 roundedPath) {
        List<PathVertex> inputVertices = roundedPath.getVertices();
        boolean closed = roundedPath.isClosed();
        int inputVertexCount = inputVertices.size();

        int newVertexCount = 0;
        // Visit order does not matter here, only the total: a closed triangle of straight edges,
        // where each vertex's in control and the previous out control equal the previous point,
        // needs 6 slots.
        for (int i = inputVertexCount - 1; i >= 0; i--) {
            PathVertex currentVertex = inputVertices.get(i);
            PathVertex previousVertex = inputVertices.get(floorMod(i - 1, inputVertices.size()));
            PointF previousInTangent = (i == 0) && !closed ? roundedPath.getStartPoint() : previousVertex.getPoint();
            PointF previousOutTangent = (i == 0) && !closed ? previousInTangent : previousVertex.getOutControl();
            PointF currentPoint = currentVertex.getInControl();
            boolean closingClosedPathFirstVertex = !roundedPath.isClosed() && i == 0 && i == inputVertices.size() - 1;

            if (previousOutTangent.equals(previousInTangent) &&
                    currentPoint.equals(previousInTangent) &&
                    !closingClosedPathFirstVertex) {
                newVertexCount += 2;
            } else {
                newVertexCount += 1;
            }
        }

        if (cachedPath == null || cachedPath.getVertices().size() != newVertexCount) {
            List<PathVertex> vertices = new ArrayList<>(newVertexCount);
            for (int i = 0; i < newVertexCount; i++) {
                vertices.add(new PathVertex());
            }
            cachedPath = new Path2(new PointF(0, 0), false, vertices);
        }

        cachedPath.setClosed(closed);
        return cachedPath;
    }
}
