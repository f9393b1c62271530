/*
 * Shows one switch and keeps it in step with its preference key and the SettingsSaver setter for
 * the result screen. A tap sets userTriggered and, unless punishing, toggles the switch; the
 * checked-change listener then writes the new state. Changes made by refresh() are ignored.
 */
package com.pl.getaway.component.fragment.sleeping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardSleepResultSettingBinding;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;

import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.ToastUtil;

/**
 * Whether the result screen shows when a sleep plan ends ("both_tag_show_result_when_finish_sleep").
 */
public class SleepResultSettingCard extends AbsSettingCard {
    public CardSleepResultSettingBinding binding;
    public boolean userTriggered = false;

    public SleepResultSettingCard(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        binding = CardSleepResultSettingBinding.inflate(LayoutInflater.from(context), this, true);
        binding.showResultWhenFinishSleep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userTriggered = true;
                // While punishing, only a toast is shown and the switch keeps its state.
                if (PunishState.isPunishing()) {
                    ToastUtil.showMessage(v, R.string.detail_set_set_in_punish);
                    return;
                }
                binding.showResultWhenFinishSleep.setChecked(!binding.showResultWhenFinishSleep.isSwitchChecked());
            }
        });
        binding.showResultWhenFinishSleep.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!userTriggered) {
                    return;
                }
                PreferenceHelper.putBoolean("both_tag_show_result_when_finish_sleep", isChecked);
                // The SettingsSaver setter has a different name from the preference key but
                // receives the same value.
                SettingsSaver.getInstance().setShowPunishWhenFinishSleep(isChecked);
            }
        });
        refresh();
    }

    @Override
    public void refresh() {
        boolean saved = userTriggered;
        userTriggered = false;
        // Defaults to on; userTriggered is cleared around this call and then restored.
        binding.showResultWhenFinishSleep.setChecked(PreferenceHelper.getBoolean("both_tag_show_result_when_finish_sleep", true));
        userTriggered = saved;
    }
}
