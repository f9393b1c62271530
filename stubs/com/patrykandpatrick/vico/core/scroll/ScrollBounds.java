// Stand-in for the vico chart library (1.x, as the app uses it), core.scroll.AutoScrollCondition.
package com.patrykandpatrick.vico.core.scroll;

public class ScrollBounds {
    public static final Companion Companion = new Companion();

    public final boolean onModelSizeIncreased;

    public ScrollBounds(boolean onModelSizeIncreased) {
        this.onModelSizeIncreased = onModelSizeIncreased;
    }

    public static final class Companion {
        public ScrollBounds never() {
            return new ScrollBounds(false);
        }

        public ScrollBounds onModelSizeIncreased() {
            return new ScrollBounds(true);
        }
    }
}
