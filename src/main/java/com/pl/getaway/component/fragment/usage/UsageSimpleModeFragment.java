package com.pl.getaway.component.fragment.usage;

import com.pl.getaway.component.fragment.BaseSimpleModeRecyclerFragment;
import com.pl.getaway.getaway.fast.R;

/**
 * The usage page of the compact simple-mode main screen: today's figures, the timeline entry and
 * the reports.
 */
public class UsageSimpleModeFragment extends BaseSimpleModeRecyclerFragment {
    @Override
    public String getTitle() {
        return getString(R.string.usage_menu);
    }

    @Override
    public void setupCards() {
        cardList.add(new UsageStatisticsTodayCard(getActivity()));
        cardList.add(new UsageTimeLineCard(getActivity()));
        cardList.add(new DailyReportCard(getActivity()));
    }
}
