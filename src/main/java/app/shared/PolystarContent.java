/*
 * Holds the animated properties of a star or polygon shape: point count, position, rotation, inner
 * and outer radius and roundness. Also holds the hidden and reversed flags. All fields are final
 * and set once in the constructor. toContent turns this description into a PolystarPathContent
 * that draws it for the given layer.
 */
package app.shared;

import android.graphics.PointF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieComposition;

/**
 * 星形或多边形矢量图形内容。
 */
public class PolystarContent implements ShapeContent {
    public final String name;
    public final ShapeType type;
    public final AnimatedValue points;
    public final KeyframeAnimation2<PointF, PointF> position;
    public final AnimatedValue rotation;
    public final AnimatedValue innerRadius;
    public final AnimatedValue outerRadius;
    public final AnimatedValue innerRoundness;
    public final AnimatedValue outerRoundness;

    public final boolean hidden;
    public final boolean reversed;

    /**
     * The argument order puts reversed before hidden, unlike the field order; outerRoundedness is
     * stored in outerRoundness.
     */
    public PolystarContent(String name, ShapeType type, AnimatedValue points, KeyframeAnimation2<PointF, PointF> position, AnimatedValue rotation, AnimatedValue innerRadius, AnimatedValue outerRadius, AnimatedValue innerRoundness, AnimatedValue outerRoundedness, boolean reversed, boolean hidden) {
        this.name = name;
        this.type = type;
        this.points = points;
        this.position = position;
        this.innerRadius = innerRadius;
        this.outerRadius = outerRadius;
        this.innerRoundness = innerRoundness;
        this.outerRoundness = outerRoundedness;
        this.rotation = rotation;
        this.hidden = hidden;
        this.reversed = reversed;
    }

    public String getName() {
        return name;
    }

    public AnimatedValue getPoints() {
        return points;
    }

    public KeyframeAnimation2<PointF, PointF> getPosition() {
        return position;
    }

    public AnimatedValue getRotation() {
        return rotation;
    }

    public AnimatedValue getInnerRadius() {
        return innerRadius;
    }

    public AnimatedValue getOuterRadius() {
        return outerRadius;
    }

    public AnimatedValue getInnerRoundness() {
        return innerRoundness;
    }

    public AnimatedValue getOuterRoundness() {
        return outerRoundness;
    }

    public ShapeType getType() {
        return type;
    }

    public boolean isReversed() {
        return reversed;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * Each call builds a new PolystarPathContent bound to this shape data.
     */
    @Override
    public Content toContent(LottieDrawable drawable, LottieComposition composition, BaseLayer layer) {
        return new PolystarPathContent(drawable, layer, this);
    }

    /**
     * 描述三角形，五边形或星型的形状
     */
    public enum ShapeType {
        STAR(1),
        POLYGON(2);

        public final int value;

        ShapeType(int value) {
            this.value = value;
        }

        /**
         * A linear scan over the constants. Any value other than 1 or 2 returns null, so callers
         * must handle null.
         */
        public static ShapeType fromValue(int value) {
            for (ShapeType type : ShapeType.values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }
}
