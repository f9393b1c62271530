// Stand-in for the vico chart library (1.x, as the app uses it), the diff processor that eases a chart from old to new entries.
// Here the new entries are shown at once, without easing.
package com.patrykandpatrick.vico.core.entry;

public class ChartDataSet {
}
