// Stand-in for the vico chart library (1.x, as the app uses it), core.chart.layout.HorizontalLayout: columns in segments, or spread
// over the full width between a start and an end padding.
package com.patrykandpatrick.vico.core.chart;

public abstract class HorizontalLayout {

    public static final class Segmented extends HorizontalLayout {
        public static final Segmented INSTANCE = new Segmented();

        private Segmented() {
        }
    }

    public static final class FullWidth extends HorizontalLayout {
        public final float startPadding;
        public final float endPadding;

        public FullWidth(float startPadding, float endPadding) {
            this.startPadding = startPadding;
            this.endPadding = endPadding;
        }
    }
}
