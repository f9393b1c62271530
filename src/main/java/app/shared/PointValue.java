/*
 * Mutable 2D point that moves along a velocity from an origin. update(power) places x and y at the
 * origin plus velocity times power without changing the origin. step() advances the origin by one
 * full velocity and zeroes the velocity through reset. equals and hashCode cover all six floats
 * and the data array.
 */
package app.shared;

import java.util.Arrays;

public class PointValue {

	public float x;
	public float y;
	public float originX;
	public float originY;
	public float velocityX;
	public float velocityY;
	public char[] data;

	public PointValue(float x, float y) {
		this.reset(x,y);
	}
	public PointValue() {
		this.reset(0,0);
	}
	public PointValue reset(float x, float y) {
		this.originX = this.x = x;
		this.originY = this.y = y;
		this.velocityX = this.velocityY = 0;
		return this;
	}
	public void update (float power) {
		// With origin (10,0), velocity (4,2) and power 0.5, the point moves to (12,1). power is
		// not clamped.
		x = originX + velocityX * power;
		y = originY + velocityY * power;
	}
	public void step () {
		// With origin (10,0) and velocity (4,2), both the origin and the position become (14,2),
		// and the velocity returns to (0,0).
		reset(originX + velocityX, originY+velocityY);
	}
	
	@Override
	public String toString() {
		return "PointValue [x=" + x + ", y=" + y + "]";
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Zero fields add 0 instead of their bit pattern, so 0.0f and -0.0f contribute the same
		// value.
		int result = x != 0.0F ? Float.floatToIntBits(x) : 0;
		result = prime * result + (y != 0.0F ? Float.floatToIntBits(y) : 0);
		result = prime * result + (originX != 0.0F ? Float.floatToIntBits(originX) : 0);
		result = prime * result + (originY != 0.0F ? Float.floatToIntBits(originY) : 0);
		result = prime * result + (velocityX != 0.0F ? Float.floatToIntBits(velocityX) : 0);
		result = prime * result + (velocityY != 0.0F ? Float.floatToIntBits(velocityY) : 0);
		result = prime * result + (data != null ? Arrays.hashCode(data) : 0);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (PointValue.class != obj.getClass())
			return false;
		PointValue other = (PointValue) obj;
		// Comparing bit patterns makes NaN equal to NaN and makes 0.0f differ from -0.0f.
		if (Float.floatToIntBits(velocityX) != Float
				.floatToIntBits(other.velocityX))
			return false;
		if (Float.floatToIntBits(velocityY) != Float
				.floatToIntBits(other.velocityY))
			return false;
		if (Float.floatToIntBits(originX) != Float
				.floatToIntBits(other.originX))
			return false;
		if (Float.floatToIntBits(originY) != Float
				.floatToIntBits(other.originY))
			return false;
		if (Float.floatToIntBits(x) != Float.floatToIntBits(other.x))
			return false;
		if (Float.floatToIntBits(y) != Float.floatToIntBits(other.y))
			return false;
		if (!Arrays.equals(data, other.data))
			return false;
		return true;
	}

	public char[] getData() {
		return data;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
