/*
 * Builds the tabbed pager for the punish section in simple mode and lets EventBus events switch it
 * to a given tab. initTabs fills the inherited fragments and titles lists in order: job, app, the
 * all-day tab only when its feature flag is on, then settings. Each tab's fragment is also kept in
 * a field, so each event handler can find that tab's index in the list and select it in the pager.
 * A sticky event is removed only after its tab has actually been selected.
 */
package com.pl.getaway.component.fragment.punish;

import com.pl.getaway.component.fragment.BaseSimpleModeTableFragment;
import com.pl.getaway.component.fragment.punish.app.PunishAppSettingFragment;
import com.pl.getaway.getaway.fast.R;

import de.greenrobot.event.EventBus;
import app.shared.FeatureFlags;
import app.shared.PunishCardEvent;
import app.shared.PunishSelectEvent;
import app.shared.PunishSwitchEvent;
import app.shared.ShowPunishJobEvent;

public class PunishSimpleModeTableFragment extends BaseSimpleModeTableFragment {

    /**
     * Set only by initTabs; a field stays null until initTabs runs, and allDaySettingFragment
     * stays null when the all-day flag is off.
     */
    public PunishJobFragment jobFragment;
    public PunishSettingFragment settingFragment;
    public PunishAllDaySettingFragment allDaySettingFragment;
    public PunishAppSettingFragment appSettingFragment;

    @Override
    public String getTitle() {
        return getResources().getString(R.string.punish_mode_menu_short);
    }

    @Override
    public void initTabs() {
        super.initTabs();
        // Assigning inside add keeps the field and the list entry the same instance, which indexOf
        // in the event handlers depends on.
        fragments.add(jobFragment = new PunishJobFragment());
        titles.add("监督任务");

        boolean appPunishFlag = FeatureFlags.appPunishFlag;
        fragments.add(appSettingFragment = new PunishAppSettingFragment());
        titles.add("APP监督");
        // With the flag on, the all-day tab is the third tab (index 2) and settings moves to index
        // 3; with it off, settings is index 2.
        if (FeatureFlags.allDayPunishEnabled) {
            fragments.add(allDaySettingFragment = new PunishAllDaySettingFragment());
            titles.add("阶梯监督玩机");
        }
        fragments.add(settingFragment = new PunishSettingFragment());
        titles.add("监督功能设置");
    }

    public void onEventMainThread(ShowPunishJobEvent event) {
        if (event != null && jobFragment != null) {
            // Guards against a field left over from an earlier initTabs whose instance is no
            // longer in the list; indexOf would then give -1.
            if (!fragments.contains(jobFragment)) {
                return;
            }
            viewPager.setCurrentItem(fragments.indexOf(jobFragment));
            // Removing the sticky copy stops the jump from repeating on a later registration; when
            // the guard returns early, the sticky event is kept.
            EventBus.getDefault().removeStickyEvent(ShowPunishJobEvent.class);
        }
    }

    public void onEventMainThread(PunishCardEvent event) {
        if (event != null && appSettingFragment != null) {
            if (!fragments.contains(appSettingFragment)) {
                return;
            }
            viewPager.setCurrentItem(fragments.indexOf(appSettingFragment));
            EventBus.getDefault().removeStickyEvent(PunishCardEvent.class);
        }
    }

    public void onEventMainThread(PunishSelectEvent event) {
        // When the all-day flag is off this field is null, so PunishSelectEvent is ignored and its
        // sticky copy is never removed here.
        if (event != null && allDaySettingFragment != null) {
            if (!fragments.contains(allDaySettingFragment)) {
                return;
            }
            viewPager.setCurrentItem(fragments.indexOf(allDaySettingFragment));
            EventBus.getDefault().removeStickyEvent(PunishSelectEvent.class);
        }
    }


    public void onEventMainThread(PunishSwitchEvent event) {
        if (event != null && settingFragment != null) {
            if (!fragments.contains(settingFragment)) {
                return;
            }
            viewPager.setCurrentItem(fragments.indexOf(settingFragment));
            EventBus.getDefault().removeStickyEvent(PunishSwitchEvent.class);
        }
    }
}
