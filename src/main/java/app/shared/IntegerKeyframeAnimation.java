/*
 * Keyframe animation over Integer values; createAnimatable wraps the same keyframe list in an
 * IntegerValueAnimation.
 */
package app.shared;

import java.util.List;

public class IntegerKeyframeAnimation extends BaseKeyframeAnimation<Integer, Integer> {

   public IntegerKeyframeAnimation(List<AnimationKeyframe<Integer>> keyframes) {
      super(keyframes);
   }

   @Override
   public ValueAnimation<Integer, Integer> createAnimatable() {
      return new IntegerValueAnimation(keyframes);
   }
}
