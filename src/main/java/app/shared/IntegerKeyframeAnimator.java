/*
 * Supplies integer values for a keyframe animation by interpolating between a keyframe's start and
 * end values. getValue and getIntValueAt box the result of getIntValue, and the no-argument
 * getIntValue uses the base class's current keyframe and progress.
 */
package app.shared;

import java.util.List;

public class IntegerKeyframeAnimator extends KeyframeAnimator {
    public IntegerKeyframeAnimator(List keyframes) {
        super(keyframes);
    }

    @Override
    public Object getValue(Keyframe keyframe, float keyframeProgress) {
        return getIntValueAt(keyframe, keyframeProgress);
    }

    public int getIntValue() {
        return getIntValue(getCurrentKeyframe(), getProgress());
    }

    @SuppressWarnings("WeakerAccess")
    public int getIntValue(Keyframe<Integer> keyframe, float keyframeProgress) {
        // Both ends are required, and either one missing throws. Progress is clamped first, so 1.3
        // is evaluated as 1 and -0.2 as 0.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        return IntEvaluator.evaluate(
                MathUtils.clamp(keyframeProgress, 0f, 1f),
                keyframe.startValue, keyframe.endValue);
    }

    @SuppressWarnings("WeakerAccess")
    public Integer getIntValueAt(Keyframe<Integer> keyframe, float keyframeProgress) {
        return getIntValue(keyframe, keyframeProgress);
    }
}
