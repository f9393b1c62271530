package app.shared;

import android.view.View;
import android.view.ViewGroup;

/**
 * 引导中的附加部件（如箭头）：布局、相对高亮区域的位置与偏移；configure 可在加入前改它的位置。
 */
public abstract class DialogConfig {
    public final int layoutRes;
    /**
     * Gravity.TOP puts the part above the highlight; anything else below it.
     */
    public final int gravity;
    public final int offset;

    public DialogConfig(int layoutRes, int gravity, int offset) {
        this.layoutRes = layoutRes;
        this.gravity = gravity;
        this.offset = offset;
    }

    /**
     * Called with the part's computed position before it is added; changes to params apply.
     */
    public abstract void configure(GuideHighlightParams params, ViewGroup rootView, View guideLayout);

    /**
     * Position of a guide part. The guide places its part by gravity and the four margins; -1 in
     * a field set by GuideHelper.createDefaultArrowParams means "not set". The other fields are
     * hints the callers fill in for their layouts.
     */
    public static class GuideHighlightParams {
        public int topMargin;
        public int leftMargin;
        public int bottomMargin;
        public int rightMargin;
        public int gravity;
        public int width;
        public int height;
        public int maxWidth;
        public int offset;
        public int offsetY;
        public int margin;
        public int centerX;
        public int left;
        public int size;
        public int padding;
    }
}
