/*
 * Immutable description of a shape fill: its name, fill rule, hidden flag, color animatables,
 * opacity, and gradient start and end points, all set once in the constructor and exposed through
 * getters. createContent turns it into a FillContent bound to the given drawable, composition and
 * layer. It passes itself along so that the content can read these settings.
 */
package app.shared;

import android.graphics.Path;

public class ShapeFill implements ShapeContent {

    public final boolean hidden;
    /**
     * Android path fill rule, which decides which regions of an outline count as inside.
     */
    public final Path.FillType fillType;
    public final String name;
    public final AnimatableColorValue colorValue;
    public final AnimatableColor colorAnimatable;
    public final IntegerKeyframeAnimation2 opacityValue;
    public final AnimatablePoint gradientStart;
    public final AnimatablePoint gradientEnd;

    public ShapeFill(String name, AnimatableColorValue colorValue, Path.FillType fillType,
                     AnimatableColor colorAnimatable, IntegerKeyframeAnimation2 opacityValue,
                     AnimatablePoint gradientStart, AnimatablePoint gradientEnd, AnimatedValue width,
                     AnimatedValue angle, boolean hidden) {
        this.colorValue = colorValue;
        this.fillType = fillType;
        this.colorAnimatable = colorAnimatable;
        this.opacityValue = opacityValue;
        this.gradientStart = gradientStart;
        this.gradientEnd = gradientEnd;
        this.name = name;
        this.hidden = hidden;
    }

    @Override
    public Content createContent(com.airbnb.lottie.LottieDrawable drawable, com.airbnb.lottie.LottieComposition composition, BaseLayer layer) {
        // Each call creates a new FillContent, and this one description is shared by all of them;
        // its final fields keep it fixed.
        return new FillContent(drawable, composition, layer, this);
    }

    public IntegerKeyframeAnimation2 getOpacityValue() {
        return opacityValue;
    }

    public String getName() {
        return name;
    }

    public AnimatableColor getColorAnimatable() {
        return colorAnimatable;
    }

    public boolean isHidden() {
        return hidden;
    }

    public AnimatablePoint getGradientStart() {
        return gradientStart;
    }

    public Path.FillType getFillType() {
        return fillType;
    }

    public AnimatablePoint getGradientEnd() {
        return gradientEnd;
    }

    public AnimatableColorValue getColorValue() {
        return colorValue;
    }
}
