/*
 * A settings fragment whose card list holds a divider followed by the usage ranking upload setting
 * card.
 */
package com.pl.getaway.component.fragment.usage.ranking;

import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.fragment.BaseSettingRecyclerFragment;

public class UsageRankingSettingFragment extends BaseSettingRecyclerFragment {

    @Override
    public void initViews() {
        cards.add(new DividerCard(getActivity()));
        cards.add(new UsageRankingSettingCard(getActivity()));
    }
}
