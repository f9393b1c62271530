// Stand-in for the vico chart library (1.x, as the app uses it), core.axis.Axis: an axis's guideline, labels and their formatter.
package com.patrykandpatrick.vico.core.axis;

import com.patrykandpatrick.vico.core.chart.ChartContext;

public abstract class BaseAxis {
    private Object guideline = new Object();
    private ValueFormatter<?> valueFormatter = new ValueFormatter<Object>() {
        @Override
        public CharSequence format(float value, ChartContext context) {
            return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
        }
    };

    /** null hides the guidelines. */
    public void setGuideline(Object guideline) {
        this.guideline = guideline;
    }

    public Object getGuideline() {
        return guideline;
    }

    public void setValueFormatter(ValueFormatter<?> valueFormatter) {
        if (valueFormatter != null) {
            this.valueFormatter = valueFormatter;
        }
    }

    public CharSequence format(float value, ChartContext context) {
        return valueFormatter.format(value, context);
    }
}
