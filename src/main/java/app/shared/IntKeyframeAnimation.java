/*
 * Produces integer values for a keyframe animation built on BaseKeyframeAnimation3. currentValue
 * and getValue both route through interpolateKeyframe, which lets a set valueCallback supply the
 * result and otherwise blends the keyframe's start and end values with LerpUtils.lerp.
 */
package app.shared;

import java.util.List;

public class IntKeyframeAnimation extends BaseKeyframeAnimation3<Integer> {

    public IntKeyframeAnimation(List<Keyframe<Integer>> keyframes) {
        super(keyframes);
    }

    public int currentValue() {
        return interpolateKeyframe(getCurrentKeyframe(), getInterpolatedProgress());
    }

    public int interpolateKeyframe(Keyframe<Integer> keyframe, float keyframeProgress) {
        // Runs before the callback, so both values are required even when a callback would supply
        // the result.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }

        if (valueCallback != null) {
            Integer value = valueCallback.interpolateValue(keyframe.startFrame, keyframe.endFrame, keyframe.startValue,
                    keyframe.endValue, keyframeProgress, getLinearProgress(), getProgress());
            // A null from the callback falls through to the default blend.
            if (value != null) {
                return value;
            }
        }

        // Progress is clamped to the range 0 to 1 first, so values past either end of the keyframe
        // are never passed to the blend.
        return LerpUtils.lerp(ClampUtils.clamp(keyframeProgress, 0, 1), keyframe.startValue, keyframe.endValue);
    }

    @Override
    public Integer getValue(Keyframe<Integer> keyframe, float keyframeProgress) {
        return interpolateKeyframe(keyframe, keyframeProgress);
    }
}
