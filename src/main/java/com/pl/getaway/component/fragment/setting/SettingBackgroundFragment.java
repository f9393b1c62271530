/*
 * Fills the background settings page with its cards in display order. The order is introduction,
 * status, video guide, recent-task lock, background setup and related functions, separated by
 * divider cards, some of them titled.
 */
package com.pl.getaway.component.fragment.setting;

import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.fragment.BaseSettingRecyclerFragment;

public class SettingBackgroundFragment extends BaseSettingRecyclerFragment {
    @Override
    public void initViews() {
        // The order of the add calls is the on-screen order, so a new card must go between the
        // right dividers.
        cards.add(new SettingIntroduceCard(getActivity()));
        cards.add(new DividerCard(getActivity()));
        cards.add(new BackgroundStatusCard(getActivity()));
        cards.add(new DividerCard(getActivity()));
        cards.add(new BackgroundVideoGuideCard(getActivity()));
        cards.add(new DividerCard(getActivity(),"锁定最近任务列表"));
        cards.add(new HideActivityTaskSettingCard(getActivity()));
        cards.add(new DividerCard(getActivity(), "保证后台稳定，请确保下面每一项都已设置好"));
        cards.add(new BackgroundSettingCard(getActivity(), false));
        cards.add(new DividerCard(getActivity()));
        cards.add(new FunctionRelateSettingCard(getActivity()));
    }
}
