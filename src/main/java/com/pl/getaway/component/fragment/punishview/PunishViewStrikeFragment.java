package com.pl.getaway.component.fragment.punishview;

import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.fragment.BaseSettingRecyclerFragment;

/**
 * The "屏保强度设置" tab of PunishViewTabSimpleModeFragment: the strength level and the super
 * strict (brick) settings.
 */
public class PunishViewStrikeFragment extends BaseSettingRecyclerFragment {
    @Override
    public void initViews() {
        cards.add(new DividerCard(getActivity(), "屏保强度"));
        cards.add(new PunishStrickSettingCard(getActivity()));
        cards.add(new DividerCard(getActivity(), "变砖屏保设置"));
        cards.add(new PunishStrickSuperStrickSettingCard(getActivity()));
    }
}
