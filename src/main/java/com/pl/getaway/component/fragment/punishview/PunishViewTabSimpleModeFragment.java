/*
 * Hosts three punish-view setting pages as tabs in a pager and lets EventBus events jump straight
 * to one of them. initTabs fills the parallel fragments and titles lists, so a tab's index is its
 * position in both lists. The fragment listens for events only between onResume and onPause, and
 * each handler consumes its sticky event after switching tabs. Settings are saved in the
 * background whenever the fragment stops.
 */
package com.pl.getaway.component.fragment.punishview;

import com.pl.getaway.component.fragment.BaseSimpleModeTableFragment;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;

import de.greenrobot.event.EventBus;
import app.shared.MeFunctionEvent;
import app.shared.MeFunctionEvent2;
import app.shared.PunishWhiteListTabEvent;

public class PunishViewTabSimpleModeFragment extends BaseSimpleModeTableFragment {
    @Override
    public String getTitle() {
        return getActivity().getString(R.string.punish_view_setting_menu);
    }

    @Override
    public void initTabs() {
        // Each fragment and title must be added at the same position, because the event handlers
        // below select tabs by index: 0 setting, 1 white list, 2 strike.
        super.initTabs();
        fragments.add(new PunishViewSettingFragment());
        fragments.add(new PunishViewWhiteListFragment());
        fragments.add(new PunishViewStrikeFragment());
        titles.add("屏保界面");
        titles.add("屏保白名单");
        titles.add("屏保强度设置");
    }

    /**
     * Switches to the strength tab at index 2, then removes the stored sticky event so the same
     * jump is not replayed later.
     */
    public void onEventMainThread(MeFunctionEvent event){
        if(event != null){
            viewPager.setCurrentItem(2);
            EventBus.getDefault().removeStickyEvent(MeFunctionEvent.class);
        }
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered guard keeps a second onResume from registering this fragment twice.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Persists whatever was changed on any tab once the fragment leaves the screen.
        SettingsSaver.getInstance().saveInBackgroundNew();
    }

    public void onEventMainThread(PunishWhiteListTabEvent event) {
        if (event != null) {
            viewPager.setCurrentItem(1);
            EventBus.getDefault().removeStickyEvent(PunishWhiteListTabEvent.class);
        }
    }

    public void onEventMainThread(MeFunctionEvent2 event) {
        if (event != null) {
            viewPager.setCurrentItem(0);
            EventBus.getDefault().removeStickyEvent(MeFunctionEvent2.class);
        }
    }
}
