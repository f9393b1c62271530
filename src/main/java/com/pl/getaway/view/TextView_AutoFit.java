/*
 * Shrinks the text size one pixel at a time until the widest line fits the view's width minus
 * padding and compound drawables. onDraw reruns the fit on every draw with the current width and
 * applies the size found in pixels. measurePaint is a copy of the view's paint, so measuring at
 * trial sizes leaves the drawing paint untouched. originalTextSize records the size in use before
 * the first fit.
 */
package com.pl.getaway.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class TextView_AutoFit extends ReplaceNameTextView {

    /**
     * -1 means no size recorded yet; the first fit with a positive width fills it in.
     */
    public float originalTextSize = -1;
    public float fitTextSize;
    public int availableWidth;
    public Paint measurePaint;

    public TextView_AutoFit(Context context) {
        super(context);
        initPaint();
    }

    public TextView_AutoFit(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public TextView_AutoFit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public void autoFit(int width) {
        fitTextToWidth(getText().toString(), width);
    }

    public final void fitTextToWidth(String text, int width) {
        // Before layout the width is 0, so the fit is skipped until a real width is known.
        if (width > 0) {
            // Each fit starts from the current size, so a fit can shrink the text but never grow
            // it.
            fitTextSize = getTextSize();
            if (originalTextSize == -1) originalTextSize = fitTextSize;
            Drawable[] drawables = getCompoundDrawables();
            int drawableSizeAll = 0;
            for (int i = 0; i < drawables.length; i++) {
                Drawable drawable = drawables[i];
                if (drawable != null) {
                    drawableSizeAll += drawable.getBounds().width();
                }
            }
            // For example, width 300, padding 10 on each side, drawable padding 8 and one
            // 24-pixel-wide drawable leave 300 - 10 - 10 - 8 - 24 = 248.
            availableWidth = width - getPaddingLeft() - getPaddingRight() - getCompoundDrawablePadding() - drawableSizeAll;
            float textWidth = measureTextWidth(fitTextSize, text);
            // Drops 1 pixel per step until the text fits.
            while (textWidth > availableWidth) {
                fitTextSize--;
                textWidth = measureTextWidth(fitTextSize, text);
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextSize);
        }
    }

    public final float measureTextWidth(float textSize, String text) {
        measurePaint.setTextSize(textSize);
        // Measures each line and keeps the widest, since a multi-line text fits once its longest
        // line fits.
        String[] lines = text.split("\n");
        float textWidth = 0;
        for (String line : lines) {
            float temp = measurePaint.measureText(line);
            if (textWidth < temp)
                textWidth = temp;
        }
        // A single too-wide line of the view's own text with maxLines above 1 is measured by its
        // first ceil(length / maxLines) characters to stand for one wrapped line; 10 characters
        // with maxLines 3 measures the first 4.
        if (textWidth > availableWidth && lines.length == 1 && getMaxLines() > 1 && TextUtils.equals(getText().toString(), text))
            return measureTextWidth(textSize, text.substring(0, (int) Math.ceil(1.0 * text.length() / getMaxLines())));
        return textWidth;
    }

    public final void initPaint() {
        // A copy of the view's paint, so the trial sizes in measureTextWidth never change the
        // paint used for drawing.
        measurePaint = new Paint(getPaint());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The fit runs after drawing, and setTextSize asks for a new layout and redraw, so a
        // changed size shows on the next frame.
        fitTextToWidth(getText().toString(), getWidth());
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        if (originalTextSize != -1 && measurePaint != null && !TextUtils.equals(getText(), getText()))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
    }
}
