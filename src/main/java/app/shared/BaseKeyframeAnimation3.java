/*
 * Specializes BaseKeyframeAnimation so the keyframe type and the output type are the same T.
 */
package app.shared;

import java.util.List;

/**
 * 基础Keyframe动画。
 *
 * @param <T> 关键帧数据的类型。
 */
public abstract class BaseKeyframeAnimation3<T> extends BaseKeyframeAnimation<T, T> {
   public BaseKeyframeAnimation3(List<? extends Keyframe<T>> keyframes) {
      super(keyframes);
   }
}
