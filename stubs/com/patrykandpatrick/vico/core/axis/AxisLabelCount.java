// Stand-in for the vico chart library (1.x, as the app uses it), the horizontal axis item placer: a label every spacing columns,
// starting at offset.
package com.patrykandpatrick.vico.core.axis;

public class AxisLabelCount {
    public static final Companion Companion = new Companion();

    public final int spacing;
    public final int offset;
    public final boolean shiftExtremeTicks;

    public AxisLabelCount(int spacing, int offset, boolean shiftExtremeTicks) {
        this.spacing = Math.max(1, spacing);
        this.offset = Math.max(0, offset);
        this.shiftExtremeTicks = shiftExtremeTicks;
    }

    public static final class Companion {
        public AxisLabelCount create(int spacing, int offset, boolean shiftExtremeTicks) {
            return new AxisLabelCount(spacing, offset, shiftExtremeTicks);
        }
    }
}
