// Stand-in for the vico chart library (1.x, as the app uses it), core.chart.values.AxisValuesOverrider: fixed axis limits; a null
// limit is taken from the data.
package com.patrykandpatrick.vico.core.chart;

public class ChartRange {
    public static final Companion Companion = new Companion();

    public final Float minX;
    public final Float maxX;
    public final Float minY;
    public final Float maxY;

    public ChartRange(Float minX, Float maxX, Float minY, Float maxY) {
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }

    public static final class Companion {
        public ChartRange fixed(Float minX, Float maxX, Float minY, Float maxY) {
            return new ChartRange(minX, maxX, minY, maxY);
        }
    }
}
