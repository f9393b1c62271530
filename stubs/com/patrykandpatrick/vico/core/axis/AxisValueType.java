// Stand-in for the vico chart library (1.x, as the app uses it), the axis position types (AxisPosition) that type a formatter.
package com.patrykandpatrick.vico.core.axis;

public final class AxisValueType {
    public static final class Horizontal {
        public static final class Item {
        }

        public static final class Bottom {
        }
    }

    public static final class Vertical {
        public static final class Start {
        }
    }
}
