/*
 * Simple-mode version of the two-tab settings screen, with the general page at index 0 and the
 * background-running page at index 1. While resumed, it listens on the default EventBus. A
 * MeCardEvent selects tab 1 and a GeneralSettingRedirect selects tab 0, and each handler then
 * clears its sticky event so that re-registering does not replay it. Settings are saved in the
 * background on stop.
 */
package com.pl.getaway.component.fragment.setting;

import com.pl.getaway.component.fragment.BaseSimpleModeTableFragment;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;

import de.greenrobot.event.EventBus;
import app.shared.GeneralSettingRedirect;
import app.shared.MeCardEvent;

public class SettingTabSimpleModeFragment extends BaseSimpleModeTableFragment {

    @Override
    public String getTitle() {
        return getActivity().getString(R.string.setting_menu);
    }

    @Override
    public void initTabs() {
        super.initTabs();
        fragments.add(new SettingNormalFragment());
        fragments.add(new SettingBackgroundFragment());
        titles.add("通用");
        titles.add("后台运行设置");
    }


    public void onEventMainThread(MeCardEvent event) {
        if (event == null)
            return;
        // Index 1 is SettingBackgroundFragment, the second fragment added in initTabs.
        viewPager.setCurrentItem(1);
        EventBus.getDefault().removeStickyEvent(MeCardEvent.class);
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Avoids EventBus rejecting a duplicate registration if onResume runs while this fragment
        // is still registered.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        SettingsSaver.getInstance().saveInBackgroundNew();
    }

    public void onEventMainThread(GeneralSettingRedirect event) {
        if (event == null)
            return;
        viewPager.setCurrentItem(0);
        EventBus.getDefault().removeStickyEvent(GeneralSettingRedirect.class);
    }
}
