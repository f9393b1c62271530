// Stand-in for the vico chart library (1.x, as the app uses it), core.scroll.InitialScroll.
package com.patrykandpatrick.vico.core.scroll;

public enum ChartScrollMode {
    Start, End
}
