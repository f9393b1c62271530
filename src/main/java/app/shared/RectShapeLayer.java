/*
 * Draws a layer as a filled rectangle of the model's solid width, height and color, transformed by
 * the parent matrix. Each frame the paint's alpha combines the parent alpha, the color's own alpha
 * and the transform opacity percentage. Nothing is drawn when the color alpha or that combined
 * result is zero. getBounds reports the same rectangle mapped through the inherited bounds matrix.
 */
package app.shared;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class RectShapeLayer extends BaseLayer {

    /**
     * When set, its current value is applied to the paint on every draw.
     */
    public BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilter;

    public final LayerModel shapeData;
    public final RectF rect = new RectF();
    public final Paint paint = new LayerPaint();
    /**
     * Four x,y corner pairs, refilled and mapped in place on each draw so no array is allocated
     * per frame.
     */
    public final float[] points = new float[8];
    public final Path path = new Path();

    public RectShapeLayer(com.airbnb.lottie.LottieDrawable lottieDrawable, LayerModel layerModel) {
        super(lottieDrawable, layerModel);
        shapeData = layerModel;
        // The paint starts fully transparent; drawLayer sets the real alpha before each draw.
        paint.setAlpha(0);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(layerModel.getSolidColor());
    }

    @Override
    public void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        super.drawLayer(canvas, parentMatrix, parentAlpha);
        final int h = Color.alpha(shapeData.getSolidColor());
        if (h == 0) {
            return;
        }
        // A missing opacity counts as 100. For example, parent alpha 255, color alpha 128 and
        // opacity 50 give 1 × (128/255 × 50/100) × 255 = 64.
        final int transformAlpha = (int) (parentAlpha / 255f
                * (h / 255f * (transform.getOpacity() == null ? 100 : transform.getOpacity().getValue()) / 100f) * 255f);
        // We still need to draw if the parent is transforming opacity so just check if alpha > 0
        paint.setAlpha(transformAlpha);
        if (colorFilter != null) {
            paint.setColorFilter(colorFilter.getValue());
        }
        if (transformAlpha > 0) {
            points[0] = 0;
            points[1] = 0;
            points[2] = shapeData.getSolidWidth();
            points[3] = 0;
            points[4] = shapeData.getSolidWidth();
            points[5] = shapeData.getSolidHeight();
            points[6] = 0;
            points[7] = shapeData.getSolidHeight();
            // The corners are mapped one by one and joined into a path, so the shape stays correct
            // under rotation or skew, which an axis-aligned rect could not show.
            parentMatrix.mapPoints(points);

            path.reset();
            path.moveTo(points[0], points[1]);
            path.lineTo(points[2], points[3]);
            path.lineTo(points[4], points[5]);
            path.lineTo(points[6], points[7]);
            path.lineTo(points[0], points[1]);
            path.close();

            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        super.getBounds(outBounds, parentMatrix, applyParents);
        rect.set(0, 0, shapeData.getSolidWidth(), shapeData.getSolidHeight());
        // boundsMatrix is inherited; outBounds is overwritten with this rectangle, replacing
        // whatever the superclass call put there.
        boundsMatrix.mapRect(rect);
        outBounds.set(rect);
    }
}
