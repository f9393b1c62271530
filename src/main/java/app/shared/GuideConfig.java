/*
 * Mutable settings for one guide overlay. Each chained setter returns this, and GuideView reads
 * the public fields directly when it attaches and draws.
 */
package app.shared;

import android.graphics.Color;
import android.view.View;

/**
 * 一次引导的设置：遮罩颜色、引导文字布局、高亮的控件与形状、附加部件。
 */
public class GuideConfig {
    public boolean shadowEnabled = true;
    public int maskColor = 0xB3000000;
    /**
     * A value of 0 means no extra layout is inflated, because GuideView checks for a non-zero
     * value.
     */
    public int layoutRes;
    public GuideCallback callback;
    public View hostView;
    /**
     * The default shape is RECTANGLE. It holds until attach replaces it.
     */
    public GuideShape.GuideShapeType shapeType = GuideShape.GuideShapeType.RECTANGLE;
    /**
     * In pixels. Only the ROUND_RECTANGLE shape reads this value.
     */
    public int cornerRadius;
    /**
     * In pixels. GuideView subtracts it from left and top and adds it to right and bottom, so the
     * hole grows by this amount on every side.
     */
    public int padding;
    public GuideComponents components;

    public static GuideConfig create() {
        return new GuideConfig();
    }

    /**
     * A soft shadow around the hole.
     */
    public GuideConfig setShadowEnabled(boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
        return this;
    }

    public GuideConfig setMaskColor(int maskColor) {
        this.maskColor = maskColor == 0 ? Color.TRANSPARENT : maskColor;
        return this;
    }

    public GuideConfig setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public GuideConfig setCallback(GuideCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * @param cornerRadius used by the round rectangle
     * @param padding      how far the hole reaches beyond the view
     */
    public GuideConfig attach(View hostView, GuideShape.GuideShapeType shapeType, int cornerRadius, int padding, GuideComponents components) {
        // All five highlight fields are replaced together. A null hostView makes GuideView draw
        // the mask with no hole.
        this.hostView = hostView;
        this.shapeType = shapeType;
        this.cornerRadius = cornerRadius;
        this.padding = padding;
        this.components = components;
        return this;
    }
}
