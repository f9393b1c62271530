/*
 * Card with two entry rows for the monitored-app lists. One row logs an analytics event and then
 * opens the monitor blacklist group screen in edit mode. The other opens a screen for choosing
 * apps to assign to a monitor list. Neither row reads or writes settings here, so refresh has
 * nothing to update.
 */
package com.pl.getaway.component.fragment.punish.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.Activity.listgroup.BaseListGroupActivity;
import com.pl.getaway.component.Activity.monitorlist.MonitorBlackListGroupActivity;
import com.pl.getaway.component.Activity.monitorlist.SelectAppToSetMonitorListActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardPunishAppMonitorListEditSettingAdvanceBinding;

import app.shared.Analytics;

public class PunishAppMonitorListEditCard
        extends AbsSettingCard
{
    public CardPunishAppMonitorListEditSettingAdvanceBinding binding;

    public PunishAppMonitorListEditCard(Context context)
    {
        super(context);
        initView(context);
    }

    private void onManageListClick(View view)
    {
        // The event is logged before navigation, so every tap on the manage row is recorded.
        Analytics.onEvent("click_monitor_black_list");
        BaseListGroupActivity.startEditMode(cardContext, MonitorBlackListGroupActivity.class);
    }

    private void onSelectAppClick(View view)
    {
        SelectAppToSetMonitorListActivity.launch(cardContext);
    }

    public final void initView(Context context)
    {
        binding = CardPunishAppMonitorListEditSettingAdvanceBinding.inflate(LayoutInflater.from(context), this, true);
        binding.punishBlackListRl.setOnClickListener(this::onManageListClick);
        binding.appToSetMonitorList.setOnClickListener(this::onSelectAppClick);
        refresh();
    }

    @Override
    public void refresh()
    {

    }
}
