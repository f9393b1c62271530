// Stand-in for the vico chart library (1.x, as the app uses it), the vertical axis item placer: at most maxItemCount labels, spread
// evenly over the value range in steps.
package com.patrykandpatrick.vico.core.axis;

public class AxisItemPlacer {
    public static final Companion Companion = new Companion();

    public final int maxItemCount;
    public final int steps;
    public final boolean shiftTopLines;

    public AxisItemPlacer(int maxItemCount, int steps, boolean shiftTopLines) {
        this.maxItemCount = Math.max(2, maxItemCount);
        this.steps = steps;
        this.shiftTopLines = shiftTopLines;
    }

    /** The number of equal steps between the bottom and the top label. */
    public int getStepCount() {
        return steps > 0 ? Math.min(steps, maxItemCount - 1) : maxItemCount - 1;
    }

    public static final class Companion {
        public AxisItemPlacer create(int maxItemCount, int steps, boolean shiftTopLines) {
            return new AxisItemPlacer(maxItemCount, steps, shiftTopLines);
        }
    }
}
