/*
 * Holds a list of point keyframes and picks how to animate them: createAnimation returns a
 * split-point animation when the first keyframe is static, and a point keyframe animation
 * otherwise.
 */
package app.shared;

import android.graphics.PointF;

import java.util.List;

public class AnimatablePointValue implements KeyframeAnimation2<PointF, PointF> {
    public final List<Keyframe<PointF>> keyframes;

    public AnimatablePointValue(List<Keyframe<PointF>> keyframes) {
        this.keyframes = keyframes;
    }

    @Override
    public BaseKeyframeAnimation4<PointF, PointF> createAnimation() {
        if (keyframes.get(0).isStatic()) {
            return new SplitPointKeyframeAnimation(keyframes);
        }
        return new PointKeyframeAnimation(keyframes);
    }

    @Override
    public List<Keyframe<PointF>> getKeyframes() {
        return keyframes;
    }

    @Override
    public boolean isStatic() {
        // An empty list gives false here without reaching get(0).
        return keyframes.size() == 1 && keyframes.get(0).isStatic();
    }
}
