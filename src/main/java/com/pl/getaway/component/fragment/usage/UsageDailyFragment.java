package com.pl.getaway.component.fragment.usage;

import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.fragment.BaseRecyclerFragment;

import app.shared.Card;
import app.shared.PreferenceHelper;

/**
 * The "使用统计" tab: today's usage from the chosen data source (1 the app's own records, 2 the
 * system's, 3 both), the timeline entry and the daily and weekly reports.
 */
public class UsageDailyFragment extends BaseRecyclerFragment {
    @Override
    public void initViews() {
        cards.add(new UsageIntroduceCard(getActivity()));
        int source = PreferenceHelper.getInt("both_tag_default_usage_data_source", 3);
        if (source != 2) {
            cards.add(new InnerUsageStatisticsTodayCard(getActivity()));
        }
        if (source != 1) {
            cards.add(new SystemUsageStatisticsTodayCard(getActivity()));
        }
        cards.add(new DividerCard(getActivity()));
        cards.add(new UsageTimeLineCard(getActivity()));
        cards.add(new DividerCard(getActivity()));
        cards.add(new DailyReportCard(getActivity()));
    }

    /**
     * Re-reads every card; the host calls it when the tab is shown again.
     */
    public void refreshCards() {
        for (Card card : cards) {
            card.refresh();
        }
    }
}
