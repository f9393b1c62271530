// Stand-in for the vico chart library (1.x, as the app uses it), core.axis.horizontal.HorizontalAxis at the bottom.
package com.patrykandpatrick.vico.core.axis;

public class BottomAxis extends BaseAxis {
    private AxisLabelCount itemPlacer = new AxisLabelCount(1, 0, true);

    public void setItemPlacer(AxisLabelCount itemPlacer) {
        if (itemPlacer != null) {
            this.itemPlacer = itemPlacer;
        }
    }

    public AxisLabelCount getItemPlacer() {
        return itemPlacer;
    }
}
