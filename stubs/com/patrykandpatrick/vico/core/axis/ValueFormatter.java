// Stand-in for the vico chart library (1.x, as the app uses it), core.axis.formatter.AxisValueFormatter: the label of an axis value.
package com.patrykandpatrick.vico.core.axis;

import com.patrykandpatrick.vico.core.chart.ChartContext;

public interface ValueFormatter<P> {
    CharSequence format(float value, ChartContext context);
}
