/*
 * Immutable description of an animatable shape stroke: opacity, color, width, dash pattern, cap,
 * join, miter limit and visibility. toContent turns it into a StrokeContent for a given drawable
 * and layer. The nested enums map cap and join values to android.graphics.Paint constants.
 */
package app.shared;

import android.graphics.Paint;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Represents a stroke of a shape that can be animated.
 */
public class ShapeStroke implements ContentModel {
  /**
   * Opacity is the only property marked nullable, so callers of getOpacity must handle null.
   */
  @Nullable
  public final AnimatableNumberValue opacity;
  public final AnimatableColorValue color;
  public final AnimatableWidthValue width;
  /**
   * The dashes list is stored and returned as the same reference, so changes made through
   * getLineDashes affect this stroke.
   */
  public final List<AnimatableNumberValue> dashes;
  public final AnimatableNumberValue dashOffset;
  public final LineCap lineCap;
  public final LineJoin lineJoin;
  public final float miterLimit;
  public final String name;
  public final boolean hidden;

  public ShapeStroke(
      String name,
      @Nullable AnimatableNumberValue opacity,
      List<AnimatableNumberValue> dashes,
      AnimatableColorValue color,
      AnimatableWidthValue width,
      AnimatableNumberValue dashOffset,
      LineCap lineCap,
      LineJoin lineJoin,
      float miterLimit,
      boolean hidden) {
    this.name = name;
    this.opacity = opacity;
    this.dashes = dashes;
    this.color = color;
    this.width = width;
    this.dashOffset = dashOffset;
    this.lineCap = lineCap;
    this.lineJoin = lineJoin;
    this.miterLimit = miterLimit;
    this.hidden = hidden;
  }

  @Override
  public Content toContent(com.airbnb.lottie.LottieDrawable drawable,
      Layer layer) {
    // Creates a new StrokeContent on each call, passing this model with the drawable and layer.
    return new StrokeContent(drawable, layer, this);
  }

  public LineCap getLineCap() {
    return lineCap;
  }

  public AnimatableColorValue getColor() {
    return color;
  }

  @Nullable
  public AnimatableNumberValue getOpacity() {
    return opacity;
  }

  public LineJoin getLineJoin() {
    return lineJoin;
  }

  public List<AnimatableNumberValue> getLineDashes() {
    return dashes;
  }

  public float getMiterLimit() {
    return miterLimit;
  }

  public String getName() {
    return name;
  }

  public AnimatableWidthValue getWidth() {
    return width;
  }

  public AnimatableNumberValue getDashOffset() {
    return dashOffset;
  }

  public boolean isHidden() {
    return hidden;
  }

  public enum LineCap {
    BUTT,
    ROUND,
    UNKNOWN;

    /**
     * BUTT and ROUND map to Paint caps of the same name; UNKNOWN falls back to a square cap.
     */
    public Paint.Cap toPaintCap() {
      switch (this) {
        case BUTT:
          return Paint.Cap.BUTT;
        case ROUND:
          return Paint.Cap.ROUND;
        default:
          return Paint.Cap.SQUARE;
      }
    }
  }

  public enum LineJoin {
    MITER,
    ROUND,
    BEVEL;

    /**
     * Each of the three constants maps to the Paint.Join of the same name.
     */
    public Paint.Join toPaintJoin() {
      switch (this) {
        case BEVEL:
          return Paint.Join.BEVEL;
        case MITER:
          return Paint.Join.MITER;
        case ROUND:
          return Paint.Join.ROUND;
        default:
          return null;
      }
    }
  }
}
