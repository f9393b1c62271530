/*
 * Exposes a list of keyframes, a value-callback animation and whether the value is static.
 */
package app.shared;

import java.util.List;

public interface KeyframeSource<K, A> {
    KeyframeAnimation<K, A> getValueCallback();
    List<Keyframe<K>> getKeyframes();
    boolean isStatic();
}
