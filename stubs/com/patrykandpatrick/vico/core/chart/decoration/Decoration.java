// Stand-in for the vico chart library (1.x, as the app uses it), core.chart.decoration.Decoration: drawn over the chart's values.
package com.patrykandpatrick.vico.core.chart.decoration;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface Decoration {
    /** bounds: the plot area; minY and maxY: the values at its bottom and top. */
    void draw(Canvas canvas, RectF bounds, float minY, float maxY);
}
