package com.pl.getaway.component.fragment.punish.app;

import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.fragment.BaseSettingRecyclerFragment;

/**
 * The "APP监督" tab of the punish section: how app monitor groups take effect, the default and
 * editable monitor groups, per-app settings and the entrance to the app monitor punish settings.
 */
public class PunishAppSettingFragment extends BaseSettingRecyclerFragment {
    @Override
    public void initViews() {
        cards.add(new AppMonitorIntroduceCard(getActivity()));
        cards.add(new DividerCard(getActivity()));
        cards.add(new PunishAppMonitorEffectCard(getActivity()));
        cards.add(new DividerCard(getActivity()));
        cards.add(new PunishAppMonitorListDefaultSettingCard(getActivity()));
        cards.add(new DividerCard(getActivity()));
        cards.add(new PunishAppMonitorListEditCard(getActivity()));
        cards.add(new DividerCard(getActivity()));
        cards.add(new PunishAppMonitorIndividualEditCard(getActivity()));
        cards.add(new DividerCard(getActivity()));
        cards.add(new PunishAppMonitorPunishSettingEntranceCard(getActivity()));
    }
}
