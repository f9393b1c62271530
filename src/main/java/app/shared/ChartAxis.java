/*
 * Holds the settings for one chart axis: label, colours, typeface, decimal places and the list of
 * AxisValue ticks. Fluent setters return the same axis so calls can be chained. Supplying values,
 * through the constructor or setValues, turns autoValues off, so every axis built here starts with
 * explicit values, even an empty list.
 */
package app.shared;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class ChartAxis {

    public String label;
    public int textSize = 12;
    public int labelColor;
    public int gridColor;
    public Typeface typeface;
    public int decimalPlaces = 3;
    public List<AxisValue> values = new ArrayList<>();
    public boolean autoValues = true;
    public boolean inverse = false;
    public AxisValueFormatter formatter;
    public boolean visible;
    public boolean dense;
    public boolean fixedBounds = false;

    public ChartAxis(List<AxisValue> values) {
        this.formatter = new SimpleAxisValueFormatter();
        this.labelColor = -3355444;
        this.gridColor = ChartUtils.DEFAULT_COLOR;
        this.visible = true;
        this.dense = false;
        setValues(values);
    }

    /**
     * Builds ticks from start up to end inclusive, adding step each time; (0, 1, 0.25) gives 0,
     * 0.25, 0.5, 0.75 and 1. Float accumulation can drift past end for steps such as 0.1, and a
     * step of zero or less never ends the loop.
     */
    public static ChartAxis rangeOf(float start, float end, float step) {
        List<AxisValue> values = new ArrayList<>();
        for (float i = start; i <= end; i += step) {
            values.add(new AxisValue(i));
        }
        return new ChartAxis(values);
    }

    public AxisValueFormatter getFormatter() {
        return formatter;
    }

    public int getGridColor() {
        return gridColor;
    }

    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    public String getLabel() {
        return label;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public int getTextSize() {
        return textSize;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public List<AxisValue> getValues() {
        return values;
    }

    public boolean isInverse() {
        return inverse;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isDense() {
        return dense;
    }

    public boolean isAutoValues() {
        return autoValues;
    }

    public boolean isFixedBounds() {
        return fixedBounds;
    }

    public ChartAxis setInverse(boolean inverse) {
        this.inverse = inverse;
        return this;
    }

    /**
     * Clamps to the range 0..32, so -1 becomes 0 and 40 becomes 32.
     */
    public ChartAxis setDecimalPlaces(int decimalPlaces) {
        if (decimalPlaces < 0) {
            decimalPlaces = 0;
        } else if (decimalPlaces > 32) {
            decimalPlaces = 32;
        }
        this.decimalPlaces = decimalPlaces;
        return this;
    }

    public ChartAxis setLabel(String label) {
        this.label = label;
        return this;
    }

    public ChartAxis setLabelColor(int labelColor) {
        this.labelColor = labelColor;
        return this;
    }

    public ChartAxis setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    /**
     * Null is replaced by a new empty list. Any other list is kept by reference, so later changes
     * to it show through the axis.
     */
    public ChartAxis setValues(List<AxisValue> values) {
        if (values == null) {
            this.values = new ArrayList<>();
        } else {
            this.values = values;
        }
        autoValues = false;
        return this;
    }
}
