/*
 * Shows one switch for forcing dark mode. Only switch changes caused by a user tap store the
 * preference and apply the night mode; refresh syncs the switch from the preference without
 * writing it back. applyNightMode is static, so it can apply the stored choice without this card.
 */
package com.pl.getaway.component.fragment.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatDelegate;

import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardOneSwitchSettingTemplateBinding;

import app.shared.PreferenceHelper;

/**
 * The "force dark mode" switch, stored under "both_tag_force_dark_mode": on, the app uses its
 * night theme whatever the system setting; off, it follows the system.
 */
public class ForceDarkModeSettingCard extends AbsSettingCard {
    public static final String KEY_FORCE_DARK_MODE = "both_tag_force_dark_mode";

    public CardOneSwitchSettingTemplateBinding binding;
    /**
     * Tells a tap apart from the programmatic setChecked in refresh, so syncing the view never
     * writes the preference.
     */
    public boolean userTriggered = false;

    public ForceDarkModeSettingCard(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        binding = CardOneSwitchSettingTemplateBinding.inflate(LayoutInflater.from(context), this, true);
        binding.oneSwitch.showTitleAndDesc("强制深色模式", "开启后总是使用深色界面，关闭后跟随系统");
        binding.oneSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before toggling, because setChecked fires onCheckedChanged
                // synchronously.
                userTriggered = true;
                binding.oneSwitch.setChecked(!binding.oneSwitch.isSwitchChecked());
            }
        });
        binding.oneSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes made while the flag is false (the sync in refresh) are not saved or
                // applied.
                if (!userTriggered) {
                    return;
                }
                PreferenceHelper.putBoolean(KEY_FORCE_DARK_MODE, isChecked);
                applyNightMode();
            }
        });
        refresh();
    }

    public static void applyNightMode() {
        // Reads the stored value: true selects MODE_NIGHT_YES, and false or absent follows the
        // system.
        AppCompatDelegate.setDefaultNightMode(PreferenceHelper.getBoolean(KEY_FORCE_DARK_MODE, false)
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Override
    public void refresh() {
        // The flag is cleared only for the duration of setChecked and then restored, so a tap made
        // earlier keeps its flag.
        boolean saved = userTriggered;
        userTriggered = false;
        binding.oneSwitch.setChecked(PreferenceHelper.getBoolean(KEY_FORCE_DARK_MODE, false));
        userTriggered = saved;
    }
}
