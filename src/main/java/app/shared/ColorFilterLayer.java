/*
 * Draws a stroke whose paint color is driven by an animated value and can be tinted by an animated
 * color filter. Cap, join, miter limit, opacity, width, dash pattern and color come from the
 * stroke and go straight to the base class.
 */
package app.shared;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

public class ColorFilterLayer extends StrokeContentBase {

    public final boolean hidden;
    public final AnimatedValue<Integer, Integer> colorAnimation;
    public AnimatedValue<ColorFilter, ColorFilter> colorFilterAnimation;

    public ColorFilterLayer(com.airbnb.lottie.LottieDrawable lottieDrawable, LayerBase layer, ShapeStroke2 stroke) {
        super(lottieDrawable, layer, stroke.getCapType().toPaintCap(), stroke.getJoinType().toPaintJoin(),
                stroke.getMiterLimit(), stroke.getOpacity(), stroke.getWidth(), stroke.getDashPattern(),
                stroke.getColor());

        stroke.getName();
        hidden = stroke.isHidden();

        // Built from the stroke's offset, not its color; this object listens for its updates and
        // the layer holds the animation.
        colorAnimation = stroke.getOffset().createAnimation();
        colorAnimation.addUpdateListener(this);
        layer.addAnimation(colorAnimation);
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {

        if (hidden) {
            return;
        }

        // The cast requires the offset animation to be a ColorValueAnimation.
        paint.setColor(((ColorValueAnimation) colorAnimation).getIntValue());
        if (colorFilterAnimation != null) {
            paint.setColorFilter(colorFilterAnimation.getValue());
        }

        super.draw(canvas, parentMatrix, parentAlpha);
    }
}
