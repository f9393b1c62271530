// Stand-in for the vico chart library (1.x, as the app uses it), the chart's tap listener: the selection at the tapped x, or null and
// an empty list when no column was hit.
package com.patrykandpatrick.vico.core.marker;

import java.util.List;

public interface ChartClickListener {
    void onChartClick(ChartSelection selection, List<ChartSelection.EntryModel> entries);
}
