/*
 * Introduction card for app monitoring that only chooses its resources: a title, a hint, a help
 * search word and one of two introduction lists.
 */
package com.pl.getaway.component.fragment.punish.app;

import android.content.Context;

import com.pl.getaway.component.baseCard.BaseIntroduceCard;
import com.pl.getaway.getaway.fast.R;

import app.shared.DeviceCheck;
import app.shared.FeatureFlags;

public class AppMonitorIntroduceCard extends BaseIntroduceCard
{

    public AppMonitorIntroduceCard(Context context)
    {
        super(context);
    }

    @Override
    public void initConfig()
    {
        titleResId = R.string.app_monitor_intro_title;
        // The shorter list is used in simple mode or when the full-introduction flag is off;
        // otherwise the full list is shown.
        contentsResId = (DeviceCheck.isSimpleMode() || !FeatureFlags.showFullIntroduce) ? R.array.app_monitor_simple_introduces : R.array.app_monitor_introduces;
        hintResId = R.string.app_monitor_intro_hint;
        helpResId = R.string.query_word_monitor_app;
    }
}
