/*
 * Shows the pomodoro page as tabs. A preference decides whether a fast-start tab comes first,
 * followed by the job tab and the settings tab. Sticky PomoEvent and PomodoroSelectEvent events
 * switch to the job tab or the settings tab, and the indexes are adjusted for the optional first
 * tab. PomoStatusEvent goes to a status helper that is released in onDestroy.
 */
package com.pl.getaway.component.fragment.pomodoro;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.fragment.BaseSimpleModeTableFragment;
import com.pl.getaway.getaway.fast.R;

import de.greenrobot.event.EventBus;
import app.shared.PomoEvent;
import app.shared.PomoStatusEvent;
import app.shared.PomodoroSelectEvent;
import app.shared.PreferenceHelper;

public class PomodoroSimpleModeTableFragment extends BaseSimpleModeTableFragment {
    public PomoStatusHelper statusHelper;

    @Override
    public void initTabs() {
        super.initTabs();
        // If this is true (the default), the fast-start tab takes index 0 and moves the other two
        // tabs along by one.
        if (PreferenceHelper.getBoolean("both_tag_pomodoro_show_fast_start", true)) {
            fragments.add(new PomodoroFastJobFragment());
            titles.add("快速开始番茄");
        }
        fragments.add(new PomodoroJobFragment());
        fragments.add(new PomodoroSettingFragment());
        // Titles are added in the same order as the fragments, so each tab gets the right label.
        titles.add("番茄任务");
        titles.add("番茄功能设置");
        statusHelper = new PomoStatusHelper((BaseActivity) getActivity(), rootView);
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.pomodoro_mode_menu_short);
    }

    @Override
    public void onDestroy() {
        statusHelper.release();
        super.onDestroy();
    }

    public void onEventMainThread(PomoStatusEvent event) {
        statusHelper.onEvent(event);
    }

    public void onEventMainThread(PomoEvent event) {
        if (event != null) {
            // The job tab is at index 1 with the fast-start tab and at index 0 without it. The
            // preference is read again here, so it must still match the value initTabs used.
            viewPager.setCurrentItem(1 - (PreferenceHelper.getBoolean("both_tag_pomodoro_show_fast_start", true) ? 0 : 1));
            // Removing the sticky event stops a later subscriber or re-registration from switching
            // tabs again.
            EventBus.getDefault().removeStickyEvent(PomoEvent.class);
        }
    }

    public void onEventMainThread(PomodoroSelectEvent event) {
        if (event != null) {
            // The settings tab is at index 2 with the fast-start tab and at index 1 without it.
            // This uses the same adjustment as the job tab.
            viewPager.setCurrentItem(2 - (PreferenceHelper.getBoolean("both_tag_pomodoro_show_fast_start", true) ? 0 : 1));
            EventBus.getDefault().removeStickyEvent(PomodoroSelectEvent.class);
        }
    }
}
