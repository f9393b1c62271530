/*
 * A pomodoro screen builds its tabs in order: the fast-start tab when its preference (default
 * true) allows it, the task list, and the settings tab when showSettingTab is set.
 * PomoStatusHelper, created over rootView after the tabs, receives PomoStatusEvent and is released
 * in onDestroy. Each time the fragment is shown again it restores the action bar title.
 */
package com.pl.getaway.component.fragment.pomodoro;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.fragment.BaseTableFragment;
import com.pl.getaway.getaway.fast.R;

import app.shared.PrefsUtil;
import app.shared.PomoStatusEvent;

public class PomodoroTableFragment extends BaseTableFragment {
    public boolean showSettingTab = true;
    public PomoStatusHelper statusHelper;

    @Override
    public void initTabs() {
        super.initTabs();
        if (PrefsUtil.getBoolean("both_tag_pomodoro_show_fast_start", true)) {
            fragments.add(new PomodoroFastJobFragment());
            titles.add("快速开始番茄");
        }

        fragments.add(new PomodoroJobFragment());
        titles.add("番茄任务");

        if (showSettingTab) {
            fragments.add(new PomodoroSettingFragment());
            titles.add("番茄功能设置");
        }

        statusHelper = new PomoStatusHelper((BaseActivity) getActivity(), rootView);
    }

    /**
     * showSettingTab is read only in initTabs, so changing it after the tabs are built does not
     * add or remove the settings tab.
     */
    public void setShowSettingTab(boolean showSettingTab) {
        this.showSettingTab = showSettingTab;
    }

    @Override
    public void onDestroy() {
        // statusHelper is created in initTabs, so this assumes initTabs has already run.
        statusHelper.release();
        super.onDestroy();
    }

    // 番茄状态改变，更新ui显示
    public void onEventMainThread(PomoStatusEvent stopTimeEvent) {
        statusHelper.onEvent(stopTimeEvent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // 设置ActionBar导航栏标题
            AppCompatActivity activity = (BaseActivity) getActivity();
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().setTitle(getResources().getString(R.string.pomodoro_mode_menu));
            }
        }
    }

}
