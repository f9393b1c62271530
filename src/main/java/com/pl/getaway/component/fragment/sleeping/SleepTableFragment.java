/*
 * Builds the sleep section as two tabs, the task list and the feature settings, each added with
 * its title in matching order. When the section is shown again, it resets the action bar title.
 */
package com.pl.getaway.component.fragment.sleeping;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.fragment.BaseTableFragment;
import com.pl.getaway.getaway.fast.R;

public class SleepTableFragment extends BaseTableFragment {

    @Override
    public void initTabs() {
        super.initTabs();
        fragments.add(new SleepJobFragment());
        fragments.add(new SleepSettingFragment());
        titles.add("睡眠任务");
        titles.add("睡眠功能设置");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The title is set only when not hidden and an action bar exists.
        if (!hidden) {
            AppCompatActivity baseActivity = (BaseActivity) getActivity();
            if (baseActivity.getSupportActionBar() != null)
                baseActivity.getSupportActionBar().setTitle(getResources().getString(R.string.sleep_mode_menu));
        }
    }
}
