/*
 * Card whose switch opens the independent app monitor screen, AppMonitorJobFragment, inside
 * SimpleModeContainerActivity under the title "独立APP监督".
 */
package com.pl.getaway.component.fragment.punish.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.component.fragment.simplemode.SimpleModeContainerActivity;
import com.pl.getaway.databinding.CardPunishAppMonitorIndividualBinding;

import app.shared.AdvancedMonitorManager;

public class PunishAppMonitorIndividualEditCard extends AbsSettingCard
{
    public CardPunishAppMonitorIndividualBinding binding;

    public PunishAppMonitorIndividualEditCard(Context context)
    {
        super(context);
        initView(context);
    }

    public final void initView(Context context)
    {
        binding = CardPunishAppMonitorIndividualBinding.inflate(LayoutInflater.from(context), this, true);

        // Any click on the switch opens the editor; the switch state itself is never read.
        binding.individualSwitch.setOnClickListener(v -> openEditor(v));

        // Obtains the monitor manager singleton during setup; the result is not kept.
        AdvancedMonitorManager.getInstance();
        refresh();
    }

    private void openEditor(View view)
    {
        SimpleModeContainerActivity.start(context, "独立APP监督", AppMonitorJobFragment.class);
    }

    @Override
    public void refresh()
    {

    }
}
