/*
 * Screen for the app-monitor punish settings, showing the appearance card and then the reset-time
 * card, each preceded by a divider.
 */
package com.pl.getaway.component.fragment.punish.app;

import com.pl.getaway.component.baseCard.DividerCard;
import com.pl.getaway.component.fragment.BaseSimpleModeSettingRecyclerFragment;
import com.pl.getaway.getaway.fast.R;

public class PunishAppMonitorPunishSettingFragment
        extends BaseSimpleModeSettingRecyclerFragment
{

    @Override
    public String getTitle()
    {
        // The entrance card passes the same string as the container title.
        return getString(R.string.app_monitor_punish_setting);
    }

    @Override
    public void setupCards()
    {
        cardList.add(new DividerCard(getActivity()));
        cardList.add(new PunishAppMonitorPunishSettingCard(getActivity()));
        cardList.add(new DividerCard(getActivity()));
        cardList.add(new PunishAppMonitorResetTimeCard(getActivity()));
    }
}
