/*
 * Holds an ordered list of KeyframePoint entries, a shared progress value and a reversed flag.
 * Callers add points with addKeyframe, then read or overwrite each point's progress by index.
 * setValues replaces the progress of every point in one pass and needs exactly one value per
 * point. createAnimator returns a ValueAnimator whose updates write back into the progress field,
 * and getPoints copies each point's x and y into a count-by-2 array.
 */
package app.shared;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public abstract class BaseKeyframeAnimation2 {
   public final ArrayList<KeyframePoint> keyframes = new ArrayList<>();
   /**
    * Starts at 1.0; createAnimator resets it, and that animator's listener then overwrites it on
    * each update.
    */
   public float progress = 1.0F;
   public boolean reversed = false;

   public void addKeyframe(@NonNull KeyframePoint keyframe) {
      keyframes.add(Checks.notNull(keyframe));
   }

   public final void setKeyframeProgress(int index, float progress) {
      keyframes.get(Checks.elementIndex(index, size())).setProgress(progress);
   }

   public ArrayList<KeyframePoint> getKeyframes() {
      return keyframes;
   }

   public String getKeyframeName(int index) {
      return (keyframes.get(Checks.elementIndex(index, size()))).getName();
   }

   public float getKeyframeProgress(int index) {
      return (keyframes.get(Checks.elementIndex(index, size()))).getProgress();
   }

   public KeyframePoint getKeyframe(int index) {
      return keyframes.get(Checks.elementIndex(index, size()));
   }

   public void setValues(@NonNull float[] values) {
      Checks.notNull(values);
      // The length must equal size() exactly: with 3 keyframes, a 2-element array throws before
      // any progress is changed, so no partial update happens.
      if (values.length != size()) {
         throw new IllegalArgumentException("New set values given doesn't match previous number of entries.");
      } else {
         int count = size();

         for(int i = 0; i < count; ++i) {
            setKeyframeProgress(i, values[i]);
         }

      }
   }

   public void setReversed(boolean reversed) {
      this.reversed = reversed;
   }

   public boolean isReversed() {
      return reversed;
   }

   public ValueAnimator createAnimator(float from, float to) {
      // The range is read now, from the current progress to 1.0, before the next lines set
      // progress to from.
      ValueAnimator shiftAnimator = ValueAnimator.ofFloat(progress, 1.0F);
      shiftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
         @Override
         public void onAnimationUpdate(ValueAnimator animation) {
            progress = (Float) animation.getAnimatedValue();
         }
      });
      progress = from;
      return shiftAnimator;
   }

   public float getProgress() {
      return progress;
   }

   public int size() {
      return keyframes.size();
   }

   public float[][] getPoints() {
      int count = size();
      // Row i holds keyframe i as {x, y}; an empty list gives a zero-length array.
      float[][] points = new float[count][2];

      for(int i = 0; i < count; ++i) {
         points[i][0] = keyframes.get(i).getX();
         points[i][1] = keyframes.get(i).getY();
      }

      return points;
   }

   @Override
   public String toString() {
      return keyframes.toString();
   }
}
