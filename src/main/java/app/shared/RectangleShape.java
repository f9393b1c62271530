/*
 * Immutable description of a rectangle in an animation: a name, animated position and size, a mode
 * value and a hidden flag. createContent turns it into a RectangleContent drawn by the given layer
 * and passes this object along, so the content reads its animations from here. The composition
 * argument is not used.
 */
package app.shared;

import android.graphics.PointF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieComposition;

/**
 * Rectangle shape data.
 */
public class RectangleShape implements ShapeContent {
  public final String name;
  public final KeyframeAnimation2<PointF, PointF> position;
  public final KeyframeAnimation2<PointF, PointF> size;
  public final AnimatedValue mode;
  public final boolean hidden;

  public RectangleShape(
      String name,
      KeyframeAnimation2<PointF, PointF> position,
      KeyframeAnimation2<PointF, PointF> size,
      AnimatedValue mode, boolean hidden) {
    this.name = name;
    this.position = position;
    this.size = size;
    this.mode = mode;
    this.hidden = hidden;
  }

  @Override public Content createContent(LottieDrawable lottieDrawable,
      LottieComposition composition, BaseLayer layer) {
    return new RectangleContent(lottieDrawable, layer, this);
  }

  public boolean isHidden() {
    return hidden;
  }

  public String getName() {
    return name;
  }

  public KeyframeAnimation2<PointF, PointF> getPosition() {
    return position;
  }

  public KeyframeAnimation2<PointF, PointF> getSize() {
    return size;
  }

  public AnimatedValue getMode() {
    return mode;
  }

  /**
   * Leaves out name, mode and hidden.
   */
  @Override public String toString() {
    return "RectangleShape{" + "position=" + position + ", size=" + size + '}';
  }
}
