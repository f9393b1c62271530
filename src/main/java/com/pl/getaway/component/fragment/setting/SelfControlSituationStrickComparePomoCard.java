/*
 * Ties the four pomo-related comparison switches to their preference keys through the shared
 * bindSwitch from the sleep card, so toggles the user makes are saved and synced. refresh then
 * loads each stored value into its switch.
 */
package com.pl.getaway.component.fragment.setting;

import android.content.Context;
import android.view.LayoutInflater;

import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardSelfControlSituationStrickComparePomoSettingBinding;

import app.shared.PreferenceHelper;

public class SelfControlSituationStrickComparePomoCard extends AbsSettingCard {
    public CardSelfControlSituationStrickComparePomoSettingBinding binding;

    public SelfControlSituationStrickComparePomoCard(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        cardContext = context;
        binding = CardSelfControlSituationStrickComparePomoSettingBinding.inflate(LayoutInflater.from(context), this, true);
        // bindSwitch must run before refresh. refresh's setChecked calls reach the new listeners,
        // but the user-click flag starts false, so loading a stored value does not write it back.
        SelfControlSituationStrickCompareSleepCard.bindSwitch("strick_compare_pomo_when_pomo", binding.checkPomoWhenPomo);
        SelfControlSituationStrickCompareSleepCard.bindSwitch("strick_compare_punish_when_pomo", binding.checkPunishWhenPomo);
        SelfControlSituationStrickCompareSleepCard.bindSwitch("strick_compare_app_monitor_when_pomo", binding.checkAppMonitorWhenPomo);
        SelfControlSituationStrickCompareSleepCard.bindSwitch("strick_compare_sleep_when_pomo", binding.checkSleepWhenPomo);
        refresh();
    }


    @Override
    public void refresh() {
        // Defaults apply when a key was never stored: the pomo and sleep checks start on, and the
        // punish and app-monitor checks start off.
        binding.checkPomoWhenPomo.setChecked(PreferenceHelper.getBoolean("strick_compare_pomo_when_pomo", true));
        binding.checkPunishWhenPomo.setChecked(PreferenceHelper.getBoolean("strick_compare_punish_when_pomo", false));
        binding.checkAppMonitorWhenPomo.setChecked(PreferenceHelper.getBoolean("strick_compare_app_monitor_when_pomo", false));
        binding.checkSleepWhenPomo.setChecked(PreferenceHelper.getBoolean("strick_compare_sleep_when_pomo", true));
    }
}
