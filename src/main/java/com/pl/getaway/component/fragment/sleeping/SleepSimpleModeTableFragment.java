/*
 * Tabbed sleep-mode host that appends the sleep job and sleep settings tabs after the base tabs
 * and jumps to a tab when a SleepSwitchEvent arrives.
 */
package com.pl.getaway.component.fragment.sleeping;

import com.pl.getaway.component.fragment.BaseSimpleModeTableFragment;
import com.pl.getaway.getaway.fast.R;

import de.greenrobot.event.EventBus;
import app.shared.SleepSwitchEvent;

public class SleepSimpleModeTableFragment extends BaseSimpleModeTableFragment {

    @Override
    public String getTitle() {
        return getResources().getString(R.string.sleep_mode_menu_short);
    }

    @Override
    public void initTabs() {
        super.initTabs();
        fragments.add(new SleepJobFragment());
        fragments.add(new SleepSettingFragment());
        titles.add("睡眠任务");
        titles.add("睡眠功能设置");
    }

    public void onEventMainThread(SleepSwitchEvent sleepSwitchEvent) {
        if (sleepSwitchEvent != null) {
            // Selects page index 2, then removes the sticky event so a later registration does not
            // switch tabs again.
            viewPager.setCurrentItem(2);
            EventBus.getDefault().removeStickyEvent(SleepSwitchEvent.class);
        }
    }
}
