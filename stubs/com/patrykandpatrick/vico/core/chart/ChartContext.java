// Stand-in for the vico chart library (1.x, as the app uses it), the drawing context handed to value formatters.
package com.patrykandpatrick.vico.core.chart;

public interface ChartContext {
    float getDensity();
}
