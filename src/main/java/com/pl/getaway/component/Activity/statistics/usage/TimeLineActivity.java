/*
 * Container screen whose initFragment supplies a TimeLineFragment, which does all loading and
 * drawing of the day timeline.
 */
package com.pl.getaway.component.Activity.statistics.usage;

import com.pl.getaway.component.fragment.simplemode.SimpleModeContainerActivity;

public class TimeLineActivity extends SimpleModeContainerActivity {
    @Override
    public void initFragment() {
        fragment = new TimeLineFragment();
    }
}
