// Stand-in for the vico chart library (1.x, as the app uses it), core.marker.MarkerLabelFormatter: the marker's text, one line per
// series, each made by the given function from the entry and its series index.
package com.patrykandpatrick.vico.core.marker;

import java.util.List;

import kotlin.jvm.functions.Function2;

public class MarkerAdapter {
    private final Function2<ChartSelection.EntryModel, Integer, String> formatter;

    public MarkerAdapter(Function2<ChartSelection.EntryModel, Integer, String> formatter) {
        this.formatter = formatter;
    }

    public CharSequence getLabel(List<ChartSelection.EntryModel> entries) {
        StringBuilder sb = new StringBuilder();
        for (ChartSelection.EntryModel model : entries) {
            String line = formatter.invoke(model, model.getSeriesIndex());
            if (line == null || line.isEmpty()) continue;
            if (sb.length() > 0) sb.append('\n');
            sb.append(line);
        }
        return sb;
    }
}
