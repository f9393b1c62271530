// Stand-in for the vico chart library (1.x, as the app uses it), core.axis.vertical.VerticalAxis at the start.
package com.patrykandpatrick.vico.core.axis;

public class StartAxis extends BaseAxis {
    private AxisItemPlacer itemPlacer = new AxisItemPlacer(5, 4, true);

    public void setItemPlacer(AxisItemPlacer itemPlacer) {
        if (itemPlacer != null) {
            this.itemPlacer = itemPlacer;
        }
    }

    public AxisItemPlacer getItemPlacer() {
        return itemPlacer;
    }
}
