/*
 * Builds four usage tabs with matching titles, in order: usage statistics, job statistics, ranking
 * room and settings. The first tab is kept in a field so it can be refreshed each time this host
 * is really shown. A ShowRankingRoomEvent received on the main thread switches the pager to the
 * ranking room tab.
 */
package com.pl.getaway.component.fragment.usage;

import com.pl.getaway.component.fragment.BaseSimpleModeTableFragment;
import com.pl.getaway.component.fragment.usage.ranking.UsageRankingRoomFragment;
import com.pl.getaway.getaway.fast.R;

import de.greenrobot.event.EventBus;
import app.shared.ShowRankingRoomEvent;

/**
 * Simple-mode tab host for the usage screens, with the same tabs as UsageTableFragment.
 */
public class UsageSimpleModeTableFragment extends BaseSimpleModeTableFragment {
    /**
     * Set in initTabs and null before it runs, which is why onRealShow checks it.
     */
    public UsageDailyFragment dailyFragment;

    @Override
    public String getTitle() {
        return getResources().getString(R.string.usage_menu);
    }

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
            // Index 2 is the ranking room because fragments and titles are added in that order, so
            // reordering initTabs must change this index.
            viewPager.setCurrentItem(2);
            // The sticky event is removed so it is not delivered again and does not jump to this
            // tab a second time.
            EventBus.getDefault().removeStickyEvent(ShowRankingRoomEvent.class);
        }
    }

    @Override
    public void onRealShow() {
        super.onRealShow();
        if (dailyFragment != null) {
            dailyFragment.refreshCards();
        }
    }
}
