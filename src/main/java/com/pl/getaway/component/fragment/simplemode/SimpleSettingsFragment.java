/*
 * Settings list for simple mode with three cards in display order: introduction, common problems
 * and permission settings. Each card is built with the hosting activity and rendered by
 * BaseSettingRecyclerFragment.
 */
package com.pl.getaway.component.fragment.simplemode;

import com.pl.getaway.component.fragment.BaseSettingRecyclerFragment;
import com.pl.getaway.component.fragment.help.CommonProblemCard;
import com.pl.getaway.component.fragment.setting.PermissionSettingCard;
import com.pl.getaway.component.fragment.setting.SettingIntroduceCard;

public class SimpleSettingsFragment extends BaseSettingRecyclerFragment {
    @Override
    public void initViews() {
        cards.add(new SettingIntroduceCard(getActivity()));
        cards.add(new CommonProblemCard(getActivity()));
        cards.add(new PermissionSettingCard(getActivity()));
    }
}
