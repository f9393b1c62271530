/*
 * Holds an optional arrow and an optional tap action for a guide. Both are fixed at construction
 * and are set through the nested builder. A field left unset stays null, and GuideView then adds
 * no arrow or runs no tap action.
 */
package app.shared;

import android.view.View;

/**
 * The extra parts of a guide: an arrow, and what a tap on the highlighted view does.
 */
public class GuideComponents {
    public final DialogConfig arrow;
    public final View.OnClickListener confirmClickListener;

    private GuideComponents(DialogConfig arrow, View.OnClickListener confirmClickListener) {
        this.arrow = arrow;
        this.confirmClickListener = confirmClickListener;
    }

    public static class GuideComponentsBuilder {
        private DialogConfig arrow;
        private View.OnClickListener confirmClickListener;

        public GuideComponentsBuilder setArrow(DialogConfig arrow) {
            this.arrow = arrow;
            return this;
        }

        public GuideComponentsBuilder setConfirmClickListener(View.OnClickListener listener) {
            this.confirmClickListener = listener;
            return this;
        }

        /**
         * The builder can be reused. Each build call takes the values it holds at that moment.
         */
        public GuideComponents build() {
            return new GuideComponents(arrow, confirmClickListener);
        }
    }
}
