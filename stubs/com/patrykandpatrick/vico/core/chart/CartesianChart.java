// Stand-in for the vico chart library (1.x, as the app uses it), core.chart.column.ColumnChart: how series merge, the axis limits and
// the decorations.
package com.patrykandpatrick.vico.core.chart;

import com.patrykandpatrick.vico.core.chart.decoration.Decoration;

import java.util.ArrayList;
import java.util.List;

public class CartesianChart {
    public enum MergeMode {
        Grouped, Stack
    }

    private MergeMode mergeMode = MergeMode.Grouped;
    private ChartRange axisValuesOverrider;
    private final List<Decoration> decorations = new ArrayList<>();

    public void setMergeMode(MergeMode mergeMode) {
        this.mergeMode = mergeMode;
    }

    public MergeMode getMergeMode() {
        return mergeMode;
    }

    public void setAxisValuesOverrider(ChartRange overrider) {
        this.axisValuesOverrider = overrider;
    }

    public ChartRange getAxisValuesOverrider() {
        return axisValuesOverrider;
    }

    public void addDecoration(Decoration decoration) {
        if (decoration != null) {
            decorations.add(decoration);
        }
    }

    public void clearDecorations() {
        decorations.clear();
    }

    public List<Decoration> getDecorations() {
        return decorations;
    }
}
