// Stand-in for the vico chart library (1.x, as the app uses it), core.entry.ChartEntry: one point of a series.
package com.patrykandpatrick.vico.core.entry;

public interface ChartEntry {
    float getX();

    float getY();
}
