// Stand-in for the vico chart library (1.x, as the app uses it), core.marker.Marker: the label shown above the selected column.
package com.patrykandpatrick.vico.core.marker;

import android.graphics.Color;
import android.graphics.Paint;

public class ChartMarker {
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MarkerAdapter labelFormatter;

    public ChartMarker(int textColor, int backgroundColor, int indicatorColor, float textSize) {
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        backgroundPaint.setColor(backgroundColor);
        indicatorPaint.setColor(indicatorColor);
    }

    public ChartMarker() {
        this(Color.WHITE, 0xCC333333, 0x33000000, 32f);
    }

    public void setLabelFormatter(MarkerAdapter labelFormatter) {
        this.labelFormatter = labelFormatter;
    }

    public MarkerAdapter getLabelFormatter() {
        return labelFormatter;
    }
}
