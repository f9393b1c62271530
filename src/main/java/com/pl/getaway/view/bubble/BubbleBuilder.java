package com.pl.getaway.view.bubble;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import app.shared.DensityUtil;

/**
 * What a bubble shows and where: its content (a view, or a text that BubbleManager puts into the
 * default bubble layout), the side of the target it opens on, and how it goes away.
 */
public class BubbleBuilder {
    /**
     * Flags for setArrowFlags: ARROW_TOP opens the bubble above the target, ARROW_BOTTOM or BOTTOM
     * below it; ARROW_LEFT / ARROW_RIGHT line it up with the target's left / right edge instead of
     * centring it.
     */
    public static final int ARROW_LEFT = 1;
    public static final int ARROW_TOP = 2;
    public static final int ARROW_RIGHT = 4;
    public static final int ARROW_BOTTOM = 8;
    public static final int TOP = 16;
    public static final int BOTTOM = 32;

    public interface OnViewClickListener {
        void onViewClick(BubbleView bubbleView);
    }

    public interface OnTextClickListener {
        void onTextClick(String key);
    }

    public interface OnTextActionListener {
        void onTextAction(String key);
    }

    public final Context context;
    public View contentView;
    public View anchorView;
    public CharSequence text;
    public int windowBackgroundColor = Color.TRANSPARENT;
    public boolean cancelable;
    public boolean autoHide;
    public int offsetX;
    public int offsetY;
    public long duration;
    public int cornerRadius;
    public int arrowFlags = ARROW_BOTTOM;
    /**
     * The side the arrow's offset is measured from (ARROW_LEFT or ARROW_RIGHT), and the offset;
     * -1 points the arrow at the target's middle.
     */
    public int arrowSide = ARROW_LEFT;
    public int arrowOffset = -1;
    public int bubbleColor = 0xFF333333;
    // Read by BubbleManager when it fills the default layout: the text's break strategy, the
    // left icon's drawable, bold text, max width (-1 default), gravity (-1 default), text color
    // and text size in dp.
    public Integer textColor;
    public Integer backgroundColor;
    public boolean shadowEnabled;
    public int arrowX = -1;
    public int arrowY = -1;
    public int borderColor = Color.WHITE;
    public float elevation = 14;
    public OnViewClickListener viewClickListener;
    public OnTextClickListener textClickListener;
    public OnTextActionListener textActionListener;

    public BubbleBuilder(Context context) {
        this.context = context;
        this.cornerRadius = (int) DensityUtil.dpToPx(6);
    }

    public BubbleBuilder setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public BubbleBuilder setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return this;
    }

    public BubbleBuilder setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public BubbleBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public BubbleBuilder setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
        return this;
    }

    public BubbleBuilder setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public BubbleBuilder setArrowFlags(int arrowFlags) {
        this.arrowFlags = arrowFlags;
        return this;
    }

    public BubbleBuilder setArrow(int side, int offset) {
        this.arrowSide = side;
        this.arrowOffset = offset;
        return this;
    }

    /**
     * The text size in dp of the default bubble layout.
     */
    public BubbleBuilder setElevation(float textSizeDp) {
        this.elevation = textSizeDp;
        return this;
    }

    public BubbleBuilder setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public BubbleBuilder setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    /**
     * Dismisses the bubble this many milliseconds after it shows; 0 keeps it.
     */
    public BubbleBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public boolean opensAbove() {
        return (arrowFlags & (ARROW_TOP | TOP)) != 0 && (arrowFlags & (ARROW_BOTTOM | BOTTOM)) == 0;
    }
}
