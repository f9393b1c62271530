/*
 * Shows one switch and saves its state under a preference key and in SettingsSaver. Unlike the
 * other switch cards, a tap here is never blocked: no punish check and no delay task check run
 * before the toggle. Saving happens only in the checked-change listener, once a tap has set
 * userTriggered.
 */
package com.pl.getaway.component.fragment.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardOneSwitchSettingTemplateBinding;
import com.pl.getaway.db.setting.SettingsSaver;

import app.shared.PreferenceHelper;

/**
 * The "check screen state" switch, stored under "check_screen_state": the system usage statistics
 * then count only the time the screen was on.
 */
public class ScreenStateSettingCard extends AbsSettingCard {
    public CardOneSwitchSettingTemplateBinding binding;
    public boolean userTriggered = false;

    public ScreenStateSettingCard(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        binding = CardOneSwitchSettingTemplateBinding.inflate(LayoutInflater.from(context), this, true);
        binding.oneSwitch.showTitleAndDesc("统计时检测屏幕状态", "只统计亮屏期间的使用时长，统计会稍慢一些");
        binding.oneSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before toggling so the checked-change listener below accepts this change and
                // saves it.
                userTriggered = true;
                binding.oneSwitch.setChecked(!binding.oneSwitch.isSwitchChecked());
            }
        });
        binding.oneSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!userTriggered) {
                    return;
                }
                PreferenceHelper.putBoolean("check_screen_state", isChecked);
                SettingsSaver.getInstance().setCheckScreenState(isChecked);
            }
        });
        refresh();
    }

    @Override
    public void refresh() {
        // The flag is muted while the stored value, off by default, is loaded, so loading writes
        // nothing back.
        boolean saved = userTriggered;
        userTriggered = false;
        binding.oneSwitch.setChecked(PreferenceHelper.getBoolean("check_screen_state", false));
        userTriggered = saved;
    }
}
