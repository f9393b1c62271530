/*
 * Draws an animated border of eight line segments around the text view, two per edge, for the
 * current progress. On each edge, one segment ending at a corner shrinks by a curved fraction x,
 * and one starting at that corner grows by the linear progress, so the lines travel clockwise
 * around the frame. init reads width, color and duration from XML attributes, and reset builds
 * linePaint. drawLines needs reset to have run first, because it draws with that paint.
 */
package app.shared;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.hanks.htextview.base.HTextView;
import com.hanks.htextview.line.R;

public class LineTextView extends TextAnimatorBase {

    /**
     * Three dp converted to pixels, used when no lineWidth attribute is given and by reset.
     */
    public final static int DEFAULT_LINE_WIDTH = DensityUtils.dpToPx(3);

    /**
     * These twelve points are reused on every frame, so drawing creates no PointF objects.
     */
    public PointF topLeft = new PointF();
    public PointF topRight = new PointF();
    public PointF rightTop = new PointF();
    public PointF rightBottom = new PointF();
    public PointF bottomRight = new PointF();
    public PointF bottomLeft = new PointF();
    public PointF leftBottom = new PointF();
    public PointF leftTop = new PointF();
    public PointF originPoint = new PointF();
    public PointF widthPoint = new PointF();
    public PointF diagonalPoint = new PointF();
    public PointF heightPoint = new PointF();

    public float lineWidth;
    public float animationDuration;
    public int lineColor;

    public Paint linePaint;

    @Override
    public void drawLines(Canvas canvas) {
        // y = sqrt(3.38 - (x - 1.7)^2) - 0.7
        float offset = progress - 1.7f;
        // x runs from 0 to 1 ahead of progress. At progress 0 the root is 0.7 and x is 0; at 0.5,
        // x is about 0.69; at 1 the root is 1.7 and x is 1.
        float x = (float) (Math.sqrt(3.38f - offset * offset) - 0.7);

        int width = view.getWidth();
        int height = view.getHeight();

        // origin point
        originPoint.x = 0;
        originPoint.y = 0;
        // width point
        widthPoint.x = width;
        widthPoint.y = 0;
        // diagonal point
        diagonalPoint.x = width;
        diagonalPoint.y = height;
        // height point
        heightPoint.x = 0;
        heightPoint.y = height;

        // from top
        topLeft.x = width * x;
        topLeft.y = widthPoint.y;
        // Shrinking part of the top edge, from width*x to the top-right corner; it spans the whole
        // edge at x 0 and vanishes at x 1.
        drawLine(canvas, topLeft, widthPoint);

        topRight.x = widthPoint.x;
        topRight.y = height * progress;
        // Growing part down the right edge, which reaches the bottom at progress 1. The other
        // three edges repeat this pair, rotated clockwise.
        drawLine(canvas, widthPoint, topRight);

        // from right
        rightTop.x = width;
        rightTop.y = height * x;
        drawLine(canvas, rightTop, diagonalPoint);

        rightBottom.x = width * (1 - progress);
        rightBottom.y = diagonalPoint.y;
        drawLine(canvas, diagonalPoint, rightBottom);

        // from bottom
        bottomRight.x = width * (1 - x);
        bottomRight.y = height;
        drawLine(canvas, bottomRight, heightPoint);

        bottomLeft.x = 0;
        bottomLeft.y = height * (1 - progress);
        drawLine(canvas, heightPoint, bottomLeft);

        // from left
        leftBottom.x = 0;
        leftBottom.y = height * (1 - x);
        drawLine(canvas, leftBottom, originPoint);

        leftTop.x = width * progress;
        leftTop.y = 0;
        drawLine(canvas, originPoint, leftTop);

    }

    @Override
    public void init(HTextView view, AttributeSet attrs, int defStyle) {
        super.init(view, attrs, defStyle);
        TypedArray typedArray = view.getContext().obtainStyledAttributes(attrs, R.styleable.LineTextView);
        // Defaults are 800 for the duration, the view's current text color for the line and
        // DEFAULT_LINE_WIDTH for the width.
        animationDuration = typedArray.getInt(R.styleable.LineTextView_animationDuration, 800);
        lineColor = typedArray.getColor(R.styleable.LineTextView_lineColor, view.getCurrentTextColor());
        lineWidth = typedArray.getDimension(R.styleable.LineTextView_lineWidth, DEFAULT_LINE_WIDTH);
        typedArray.recycle();
    }

    @Override
    public void reset() {
        // Overwrites lineWidth and animationDuration with the defaults, discarding values from
        // init or the setters.
        lineWidth = DEFAULT_LINE_WIDTH;
        animationDuration = 800;
        linePaint = new Paint(lineColor);
        // The stroke width is copied into the paint only here, so setLineWidth affects drawing
        // only after the next reset.
        linePaint.setStrokeWidth(lineWidth);
    }

    public final void drawLine(Canvas canvas, PointF p1, PointF p2) {
        canvas.drawLine(p1.x, p1.y, p2.x, p2.y, linePaint);
    }

    public float getAnimationDuration() {
        return animationDuration;
    }

    public void setAnimationDuration(float animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }
}
