/*
 * Builds the same fast-start and task tabs as PomodoroTableFragment, without the settings tab,
 * status helper or title handling.
 */
package com.pl.getaway.component.fragment.pomodoro;

import com.pl.getaway.component.fragment.BaseTableFragment;

import app.shared.PrefsUtil;

public class PomodoroTableFragment2 extends BaseTableFragment {
    @Override
    public void initTabs() {
        super.initTabs();
        if (PrefsUtil.getBoolean("both_tag_pomodoro_show_fast_start", true)) {
            fragments.add(new PomodoroFastJobFragment());
            titles.add("快速开始番茄");
        }
        fragments.add(new PomodoroJobFragment());
        titles.add("番茄任务");
    }
}
