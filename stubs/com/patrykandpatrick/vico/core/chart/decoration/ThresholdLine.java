// Stand-in for the vico chart library (1.x, as the app uses it), core.chart.decoration.ThresholdLine: a horizontal line at a value,
// with its label.
package com.patrykandpatrick.vico.core.chart.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class ThresholdLine implements Decoration {
    public final float value;
    public final String label;
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ThresholdLine(float value, String label, int color, float strokeWidth, float textSize) {
        this.value = value;
        this.label = label;
        linePaint.setColor(color);
        linePaint.setStrokeWidth(strokeWidth);
        textPaint.setColor(color);
        textPaint.setTextSize(textSize);
    }

    @Override
    public void draw(Canvas canvas, RectF bounds, float minY, float maxY) {
        if (maxY <= minY || value < minY || value > maxY) {
            return;
        }
        float y = bounds.bottom - (value - minY) / (maxY - minY) * bounds.height();
        canvas.drawLine(bounds.left, y, bounds.right, y, linePaint);
        if (label != null) {
            canvas.drawText(label, bounds.right - textPaint.measureText(label), y - linePaint.getStrokeWidth() * 2, textPaint);
        }
    }
}
