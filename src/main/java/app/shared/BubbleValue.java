/*
 * Mutable bubble-chart point with a current x, y and z, a target position and a per-axis velocity,
 * plus color, label and shape. setPosition snaps both current and target to a point and zeroes the
 * velocity. update places the current position at target plus velocity times a scale, and advance
 * commits a full step by moving the target one velocity and resetting. equals compares every
 * field, and hashCode combines the same set.
 */
package app.shared;

import java.util.Arrays;

import lecho.lib.hellocharts.model.ValueShape;

public class BubbleValue {
   public float x;
   public float y;
   public float z;
   public float targetX;
   public float targetY;
   public float targetZ;
   public float velocityX;
   public float velocityY;
   public float velocityZ;
   /**
    * Both colors start from ChartColors defaults, and the label starts null.
    */
   public int color = ChartColors.defaultColor;
   public int labelColor = ChartColors.darkenColor;
   public char[] label;
   public ValueShape shape;

   public BubbleValue() {
      // Both constructors default the shape to CIRCLE; this one starts at the origin with zero
      // velocity.
      shape = ValueShape.CIRCLE;
      this.setPosition(0.0F, 0.0F, 0.0F);
   }

   public BubbleValue(float x, float y, float z) {
      shape = ValueShape.CIRCLE;
      this.setPosition(x, y, z);
   }

   public float getX() {
      return x;
   }

   public float getY() {
      return y;
   }

   public float getZ() {
      return z;
   }

   public int getColor() {
      return color;
   }

   /**
    * Returns this for chaining. Afterwards current equals target and velocity is zero, so
    * update(s) leaves the point still for any s until a velocity is set.
    */
   public BubbleValue setPosition(float x, float y, float z) {
      this.x = this.targetX = x;
      this.y = this.targetY = y;
      this.z = this.targetZ = z;
      velocityX = 0.0F;
      velocityY = 0.0F;
      velocityZ = 0.0F;
      return this;
   }

   /**
    * Works from the target, not the current value: with targetX 2, velocityX 4 and scale 0.5, x
    * becomes 4. Target and velocity stay unchanged, so repeated calls do not accumulate.
    */
   public void update(float scale) {
      x = targetX + velocityX * scale;
      y = targetY + velocityY * scale;
      z = targetZ + velocityZ * scale;
   }

   public void advance() {
      // Makes update(1) permanent: targetY 1 with velocityY -3 moves to -2, and setPosition then
      // zeroes the velocity.
      setPosition(this.targetX + velocityX, this.targetY + velocityY, this.targetZ + velocityZ);
   }

   @Override
   public String toString() {
      return "BubbleValue [x=" + x + ", y=" + y + ", z=" + z + "]";
   }

   public ValueShape getShape() {
      return shape;
   }

   public int getLabelColor() {
      return labelColor;
   }

   public char[] getLabel() {
      return label;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (o != null && BubbleValue.class == o.getClass()) {
         BubbleValue that = (BubbleValue)o;
         // Float.compare is used, so NaN equals NaN while 0.0 and -0.0 are treated as different.
         if (color != that.color) {
            return false;
         } else if (labelColor != that.labelColor) {
            return false;
         } else if (Float.compare(that.velocityX, velocityX) != 0) {
            return false;
         } else if (Float.compare(that.velocityY, velocityY) != 0) {
            return false;
         } else if (Float.compare(that.velocityZ, velocityZ) != 0) {
            return false;
         } else if (Float.compare(that.targetX, targetX) != 0) {
            return false;
         } else if (Float.compare(that.targetY, targetY) != 0) {
            return false;
         } else if (Float.compare(that.targetZ, targetZ) != 0) {
            return false;
         } else if (Float.compare(that.x, x) != 0) {
            return false;
         } else if (Float.compare(that.y, y) != 0) {
            return false;
         } else if (Float.compare(that.z, z) != 0) {
            return false;
         } else if (!Arrays.equals(label, that.label)) {
            return false;
         } else {
            return shape == that.shape;
         }
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      // Zero maps to 0 instead of its bits, so 0.0 and -0.0 hash alike; equal objects still always
      // share a hash.
      int result = x != 0.0F ? Float.floatToIntBits(x) : 0;
      result = 31 * result + (y != 0.0F ? Float.floatToIntBits(y) : 0);
      result = 31 * result + (z != 0.0F ? Float.floatToIntBits(z) : 0);
      result = 31 * result + (targetX != 0.0F ? Float.floatToIntBits(targetX) : 0);
      result = 31 * result + (targetY != 0.0F ? Float.floatToIntBits(targetY) : 0);
      result = 31 * result + (targetZ != 0.0F ? Float.floatToIntBits(targetZ) : 0);
      result = 31 * result + (velocityX != 0.0F ? Float.floatToIntBits(velocityX) : 0);
      result = 31 * result + (velocityY != 0.0F ? Float.floatToIntBits(velocityY) : 0);
      result = 31 * result + (velocityZ != 0.0F ? Float.floatToIntBits(velocityZ) : 0);
      result = 31 * result + color;
      result = 31 * result + labelColor;
      result = 31 * result + (shape != null ? shape.hashCode() : 0);
      // Arrays.hashCode hashes the label's contents, matching the Arrays.equals check in equals.
      result = 31 * result + (label != null ? Arrays.hashCode(label) : 0);
      return result;
   }
}
