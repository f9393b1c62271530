/*
 * Holds a value that is resolved per animation frame. interpolateValue loads the frame data into
 * the shared animationFrameInterpolator and hands the result to getValue, which in this class
 * returns the stored value regardless of the frame.
 */
package app.shared;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

public class ValueHolder3<T> {
    public final Interpolator2<T> animationFrameInterpolator = new Interpolator2<>();

    @Nullable
    public T value = null;

    public ValueHolder3() {
    }

    public ValueHolder3(@Nullable T value) {
        this.value = value;
    }

    /**
     * Fills the frame info with the given values and resolves the value for it.
     */
    @Nullable
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final T interpolateValue(float startPos, float endPos, T startValue, T endValue, float linearKeyframeProgress,
                               float startValueFrame, float endValueFrame) {
        return getValue(animationFrameInterpolator.update(
                startPos, endPos, startValue, endValue, linearKeyframeProgress, startValueFrame, endValueFrame));
    }

    @Nullable
    public T getValue(Interpolator2<T> helper) {
        // Subclasses can override this to compute a value from the helper; this version returns
        // null until a value has been given.
        return value;
    }

    /**
     * Reserved for library use.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void setAnimationListener(@Nullable ValueAnimation<?, ?> animation) {
    }
}
