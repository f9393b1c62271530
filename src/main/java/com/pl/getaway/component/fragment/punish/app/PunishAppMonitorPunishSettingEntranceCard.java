/*
 * Entrance row that opens SimpleModeContainerActivity hosting
 * PunishAppMonitorPunishSettingFragment, with the app-monitor punish setting string as its title.
 * The card keeps no state, so refresh is empty.
 */
package com.pl.getaway.component.fragment.punish.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.component.fragment.simplemode.SimpleModeContainerActivity;
import com.pl.getaway.databinding.CardPunishAppMonitorListPunishSettingEntranceBinding;
import com.pl.getaway.getaway.fast.R;

public class PunishAppMonitorPunishSettingEntranceCard
        extends AbsSettingCard
{

    public CardPunishAppMonitorListPunishSettingEntranceBinding binding;

    public PunishAppMonitorPunishSettingEntranceCard(Context context)
    {
        super(context);
        initView(context);
    }

    private void onEntranceClick(View view)
    {
        // The same string resource is the fragment's own title, so the container and fragment
        // headings match.
        SimpleModeContainerActivity.start(cardContext, cardContext.getString(R.string.app_monitor_punish_setting),
                PunishAppMonitorPunishSettingFragment.class);
    }

    public final void initView(Context context)
    {
        binding = CardPunishAppMonitorListPunishSettingEntranceBinding.inflate(LayoutInflater.from(context), this, true);
        // The click goes straight to navigation, with no delay check and no punishment check.
        binding.appPunishSettingEntrance.setOnClickListener(this::onEntranceClick);
        refresh();
    }

    @Override
    public void refresh()
    {

    }
}
