/*
 * Adds two tabs after the base class's own: the monitoring task list and the per-app monitoring
 * list. Titles are appended in the same order, so each title lines up with its fragment.
 */
package com.pl.getaway.component.fragment.punish;

import com.pl.getaway.component.fragment.BaseSimpleModeTableFragment;
import com.pl.getaway.component.fragment.punish.app.AppMonitorSimpleModeJobFragment;
import com.pl.getaway.getaway.fast.R;

public class PunishSimpleModeSimpleTableFragment extends BaseSimpleModeTableFragment {
    @Override
    public String getTitle() {
        return getResources().getString(R.string.punish_mode_menu_short);
    }

    @Override
    public void initTabs() {
        super.initTabs();
        fragments.add(new PunishJobFragment());
        fragments.add(new AppMonitorSimpleModeJobFragment());
        titles.add("监督任务");
        titles.add("独立APP监督");
    }
}
