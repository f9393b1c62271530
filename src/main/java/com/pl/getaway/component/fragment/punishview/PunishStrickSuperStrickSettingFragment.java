/*
 * Builds the brick punish view settings screen: a title taken from the super_strick_mode_setting
 * string, then one divider headed with that same string, followed by the press count and action
 * card.
 */
package com.pl.getaway.component.fragment.punishview;

import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.fragment.BaseSimpleModeSettingRecyclerFragment;
import com.pl.getaway.getaway.fast.R;

/**
 * The super strict (brick) punish view settings, opened from the strength dialog's link.
 */
public class PunishStrickSuperStrickSettingFragment extends BaseSimpleModeSettingRecyclerFragment {

    @Override
    public String getTitle() {
        return getString(R.string.super_strick_mode_setting);
    }

    @Override
    public void setupCards() {
        cardList.add(new DividerCard(getActivity(), getString(R.string.super_strick_mode_setting)));
        cardList.add(new PunishStrickSuperStrickSettingCard(getActivity()));
    }
}
