/*
 * Two-tab settings screen: a general page and a background-running page, with titles added in the
 * same order so that tab index 0 is the general page. While resumed, the fragment is subscribed to
 * the default EventBus, and a GeneralSettingRedirect event jumps to tab 0. Showing the fragment
 * again resets the action bar title, and stopping it saves settings in the background.
 */
package com.pl.getaway.component.fragment.setting;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.fragment.BaseTableFragment;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;

import de.greenrobot.event.EventBus;
import app.shared.GeneralSettingRedirect;

public class SettingTabFragment extends BaseTableFragment {

    @Override
    public void initTabs() {
        // The base setup runs first, and the fragments and titles lists must stay the same length
        // and order, since each title labels the fragment at the same index.
        super.initTabs();
        fragments.add(new SettingNormalFragment());
        fragments.add(new SettingBackgroundFragment());
        titles.add("通用");
        titles.add("后台运行设置");
    }

    public void onEventMainThread(GeneralSettingRedirect event) {
        if (event == null)
            return;
        viewPager.setCurrentItem(0);
        // Removing the sticky event after handling it stops the next register in onResume from
        // delivering it again and forcing the pager back to tab 0.
        EventBus.getDefault().removeStickyEvent(GeneralSettingRedirect.class);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            AppCompatActivity activity = (BaseActivity) getActivity();
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().setTitle(R.string.setting_menu);
            }
        }
    }

    @Override
    public void onPause() {
        // Paired with registration in onResume, so events reach this fragment only while it is in
        // the foreground.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // EventBus rejects registering a subscriber twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        SettingsSaver.getInstance().saveInBackgroundNew();
    }
}
