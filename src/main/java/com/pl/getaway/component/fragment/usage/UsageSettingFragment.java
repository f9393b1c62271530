package com.pl.getaway.component.fragment.usage;

import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.fragment.BaseSettingRecyclerFragment;

/**
 * The "统计功能设置" tab: the daily report, the usage white list, the usage history backup and the
 * clean-up of the statistics.
 */
public class UsageSettingFragment extends BaseSettingRecyclerFragment {
    @Override
    public void initViews() {
        cards.add(new UsageIntroduceCard(getActivity()));
        cards.add(new DividerCard(getActivity(), "每日报告"));
        cards.add(new DailyReportSettingCard(getActivity()));
        cards.add(new DividerCard(getActivity(), "统计白名单"));
        cards.add(new UsageWhiteListSettingCard(getActivity()));
        cards.add(new DividerCard(getActivity(), "历史数据"));
        cards.add(new UsageHistorySettingCard(getActivity()));
        cards.add(new DividerCard(getActivity()));
        cards.add(new CleanUsageHistorySettingCard(getActivity()));
    }
}
