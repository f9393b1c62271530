/*
 * Holds the single switch for strick_compare_allow_add_punish_white_list. The switch is saved
 * through the shared bindSwitch and reloaded by refresh. onEventMainThread reloads it whenever a
 * SettingChangedEvent arrives, because the sleep card's warning dialog can turn this key off from
 * elsewhere.
 */
package com.pl.getaway.component.fragment.setting;

import android.content.Context;
import android.view.LayoutInflater;

import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardSelfControlSituationStrickComparePunishWhiteListSettingBinding;

import app.shared.PreferenceHelper;
import app.shared.SettingChangedEvent;

public class SelfControlSituationStrickComparePunishWhiteCard extends AbsSettingCard {
    public CardSelfControlSituationStrickComparePunishWhiteListSettingBinding binding;

    public SelfControlSituationStrickComparePunishWhiteCard(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        cardContext = context;
        binding = CardSelfControlSituationStrickComparePunishWhiteListSettingBinding.inflate(LayoutInflater.from(context), this, true);
        SelfControlSituationStrickCompareSleepCard.bindSwitch("strick_compare_allow_add_punish_white_list", binding.allowAddPunishWhiteList);
        refresh();
    }

    public void onEventMainThread(SettingChangedEvent selectItem) {
        refresh();
    }

    @Override
    public void refresh() {
        // The default of false matches the default that bindSwitch uses when it decides whether to
        // show its warning.
        binding.allowAddPunishWhiteList.setChecked(PreferenceHelper.getBoolean("strick_compare_allow_add_punish_white_list", false));
    }
}
