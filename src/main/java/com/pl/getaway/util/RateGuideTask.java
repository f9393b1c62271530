/*
 * A Runnable that opens the system-setting guide screen for one GuideInfo. A main layout resource
 * of 0 takes the plain start, and any other value passes both layouts. The public context and
 * params fields are read only when run executes.
 */
package com.pl.getaway.util;

import android.content.Context;

import com.pl.getaway.component.Activity.SystemSettingGuideActivity;

public final class RateGuideTask implements Runnable {
    public Context context;
    public SystemSettingGuides.GuideInfo params;

    public RateGuideTask(Context context, SystemSettingGuides.GuideInfo params) {
        this.context = context;
        this.params = params;
    }

    @Override
    public void run() {
        if (params.getMainLayoutRes() == 0) {
            SystemSettingGuideActivity.start(context, params.getTitle(), params.getHint());
        } else {
            SystemSettingGuideActivity.startWithLayouts(context, params.getTitle(), params.getHint(), params.getMainLayoutRes(), params.getSubLayoutRes());
        }
    }
}
