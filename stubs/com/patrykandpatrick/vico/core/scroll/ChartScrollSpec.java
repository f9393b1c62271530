// Stand-in for the vico chart library (1.x, as the app uses it), core.scroll.ScrollSpec: whether the chart scrolls, and where it starts.
package com.patrykandpatrick.vico.core.scroll;

import android.animation.TimeInterpolator;

public class ChartScrollSpec<M> {
    public final boolean isScrollEnabled;
    public final ChartScrollMode initialScroll;
    public final ScrollBounds autoScrollCondition;
    public final TimeInterpolator autoScrollInterpolator;
    public final long autoScrollDuration;

    public ChartScrollSpec(boolean isScrollEnabled, ChartScrollMode initialScroll, ScrollBounds autoScrollCondition,
                           TimeInterpolator autoScrollInterpolator, long autoScrollDuration) {
        this.isScrollEnabled = isScrollEnabled;
        this.initialScroll = initialScroll;
        this.autoScrollCondition = autoScrollCondition;
        this.autoScrollInterpolator = autoScrollInterpolator;
        this.autoScrollDuration = autoScrollDuration;
    }
}
