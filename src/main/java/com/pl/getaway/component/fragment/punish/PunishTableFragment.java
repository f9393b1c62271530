/*
 * Builds the tabs of the punish section for the full table mode and sets the action bar title
 * whenever the section becomes visible. The job and app tabs are always added. The all-day tab is
 * added only when its flag is on, and the settings tab only when punishSettingHidden is off.
 * Unlike the simple-mode version, no references to the tab fragments are kept.
 */
package com.pl.getaway.component.fragment.punish;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.fragment.BaseTableFragment;
import com.pl.getaway.component.fragment.punish.app.PunishAppSettingFragment;
import com.pl.getaway.getaway.fast.R;

import app.shared.FeatureFlags;

public class PunishTableFragment extends BaseTableFragment {

    @Override
    public void initTabs() {
        super.initTabs();

        fragments.add(new PunishJobFragment());
        titles.add("监督任务");

        boolean appPunishFlag = FeatureFlags.appPunishFlag;
        fragments.add(new PunishAppSettingFragment());
        titles.add("APP监督");

        if (FeatureFlags.allDayPunishEnabled) {
            fragments.add(new PunishAllDaySettingFragment());
            titles.add("阶梯监督玩机");
        }
        // With all-day off and settings hidden, only the job and app tabs remain.
        if (!FeatureFlags.punishSettingHidden) {
            fragments.add(new PunishSettingFragment());
            titles.add("监督功能设置");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment is shown, and the title is set only when the activity has a
        // support action bar.
        if (hidden == false) {
            // Assumes the fragment is attached to a BaseActivity when it is shown.
            AppCompatActivity activity = ((BaseActivity) getActivity());
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().setTitle(getResources().getString(R.string.punish_mode_menu));
            }
        }
    }
}
