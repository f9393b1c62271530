/*
 * Animates a point along each keyframe's Path and returns the position at keyframeProgress times
 * the path's length. A keyframe without a path yields its start value. A value callback, when set
 * and returning non-null, overrides the path lookup.
 */
package app.shared;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import java.util.List;

public class PathKeyframeAnimation extends KeyframeAnimation<PointF> {
    /**
     * The same instance is returned by every path-based call and overwritten by the next one, so a
     * caller that keeps a value has to copy it.
     */
    public final PointF pointResult = new PointF();
    public final float[] tanPos = new float[2];
    public final PathMeasure pathMeasure = new PathMeasure();
    public PathKeyframe lastSegment;

    public PathKeyframeAnimation(List<? extends Keyframe<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    public PointF getValue(Keyframe<PointF> keyframe, float keyframeProgress) {
        PathKeyframe pathKeyframe = (PathKeyframe) keyframe;
        Path path = pathKeyframe.getPath();
        if (path == null) {
            return keyframe.startValue;
        }
        if (valueCallback != null) {
            PointF pointValue = valueCallback.compute(pathKeyframe.startFrame, pathKeyframe.endFrame, pathKeyframe.startValue, pathKeyframe.endValue, getLinearProgress(), keyframeProgress, getProgress());
            if (pointValue != null) {
                return pointValue;
            }
        }
        // PathMeasure is rebuilt only when the keyframe changes. For example, progress 0.25 on a
        // 200-unit path reads the point at distance 50.
        if (lastSegment != pathKeyframe) {
            pathMeasure.setPath(path, false);
            lastSegment = pathKeyframe;
        }
        float length = pathMeasure.getLength();
        float distance = keyframeProgress * length;
        pathMeasure.getPosTan(distance, tanPos, null);
        pointResult.set(tanPos[0], tanPos[1]);
        return pointResult;
    }
}
