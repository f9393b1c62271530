/*
 * Hosts the usage section as a tabbed fragment with four pages: daily usage, tasks, ranking rooms
 * and statistics settings. initTabs adds the fragments and titles in matching order. It receives
 * EventBus events only between onResume and onPause, switching to the ranking room page when a
 * ShowRankingRoomEvent arrives. When it becomes visible again, it sets the action bar title and
 * refreshes the daily cards.
 */
package com.pl.getaway.component.fragment.usage;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.fragment.BaseTableFragment;
import com.pl.getaway.component.fragment.usage.ranking.UsageRankingRoomFragment;
import com.pl.getaway.getaway.fast.R;

import de.greenrobot.event.EventBus;
import app.shared.ShowRankingRoomEvent;

public class UsageTableFragment extends BaseTableFragment {

    /**
     * Kept so onHiddenChanged can refresh its cards; it stays null until initTabs runs.
     */
    public UsageDailyFragment dailyFragment;

    @Override
    public void initTabs() {
        super.initTabs();
        dailyFragment = new UsageDailyFragment();
        fragments.add(dailyFragment);
        fragments.add(new UsageJobFragment());
        fragments.add(new UsageRankingRoomFragment());
        fragments.add(new UsageSettingFragment());

        titles.add("使用统计");
        titles.add("任务统计");
        titles.add("排行榜房间");
        titles.add("统计功能设置");
    }

    public void onEventMainThread(ShowRankingRoomEvent event) {
        if (event != null) {
            // Index 2 matches the ranking room page added third in initTabs; the sticky event is
            // then dropped from the bus.
            viewPager.setCurrentItem(2);
            EventBus.getDefault().removeStickyEvent(ShowRankingRoomEvent.class);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity.getSupportActionBar() != null)
                activity.getSupportActionBar().setTitle(getResources().getString(R.string.usage_menu));
            dailyFragment.refreshCards();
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
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }
}
