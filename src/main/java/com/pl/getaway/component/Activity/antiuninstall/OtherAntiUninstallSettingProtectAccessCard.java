/*
 * A settings card with three switches for protection options, stored under "protect_access",
 * "protect_device_admin" and "protect_running_service". Each switch has its own listener, and
 * after the first click each change stores its preference, sends the sync-uninstall broadcast
 * through DiyUninstallSaver and rebuilds the other-settings JSON. Clicks are gated first by
 * DelayTaskUtil.canRunTask and then by the punish state, and only then go to
 * PunishStrickSettingCard.showStrictSetting for the clicked switch. refresh() loads all three
 * values, defaulting to on, and shows the running-service switch only on Android 13 and later.
 */
package com.pl.getaway.component.Activity.antiuninstall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.component.fragment.punishview.PunishStrickSettingCard;
import com.pl.getaway.databinding.CardOtherUninstallSettingProtectAccessBinding;
import com.pl.getaway.db.setting.DiyUninstallSaver;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.DeviceUtil;

import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.ToastUtil;

public class OtherAntiUninstallSettingProtectAccessCard extends AbsSettingCard {
    public CardOtherUninstallSettingProtectAccessBinding binding;

    public OtherAntiUninstallSettingProtectAccessCard(Context context) {
        super(context);
        init(context);
    }

    // Set on the first click, so that switch changes made by refresh() are ignored
    public boolean userInitiated = false;

    /**
     * Listeners are attached before refresh() so the values it loads pass through them, but they
     * are ignored because userInitiated is still false.
     */
    public final void init(Context context) {
        super.context = context;
        binding = CardOtherUninstallSettingProtectAccessBinding.inflate(LayoutInflater.from(context), this, true);
        binding.protectAccess.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!userInitiated) {
                    return;
                }
                // The preference is written before the broadcast and the JSON rebuild, so both see
                // the new value.
                PreferenceHelper.putBoolean("protect_access", isChecked);
                DiyUninstallSaver.sendSyncUninstallBroadcast();
                SettingsSaver.getInstance().refreshOtherSettingSaverJson();
            }
        });
        binding.protectDeviceAdmin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!userInitiated) {
                    return;
                }
                // Same three steps as the access switch, in the same order, under its own key.
                PreferenceHelper.putBoolean("protect_device_admin", isChecked);
                DiyUninstallSaver.sendSyncUninstallBroadcast();
                SettingsSaver.getInstance().refreshOtherSettingSaverJson();
            }
        });
        binding.protectRunningService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!userInitiated) {
                    return;
                }
                PreferenceHelper.putBoolean("protect_running_service", isChecked);
                // 发送广播
                DiyUninstallSaver.sendSyncUninstallBroadcast();
                SettingsSaver.getInstance().refreshOtherSettingSaverJson();
            }
        });
        binding.protectAccess.setOnClickListener(clickListener);
        binding.protectDeviceAdmin.setOnClickListener(clickListener);
        binding.protectRunningService.setOnClickListener(clickListener);
        refresh();
    }

    /**
     * One listener serves all three switches and picks the target by view id.
     */
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Set before either gate, so a click rejected by canRunTask or by punishment still
            // unlocks the change listeners.
            userInitiated = true;
            int id = v.getId();
            // Checked before the punish state, so when canRunTask refuses, no punish toast is
            // shown.
            if(!DelayTaskUtil.canRunTask(v))
                return;
            if (PunishState.isInPunish()) {
                ToastUtil.show(v, R.string.detail_set_set_in_punish);
                return;
            }
            // Each id maps to the switch of the same name; an id matching none of the three does
            // nothing.
            switch (id) {
                case R.id.protect_access:
                    PunishStrickSettingCard.showStrictSetting((AppCompatActivity) context, binding.protectAccess);
                    break;
                case R.id.protect_device_admin:
                    PunishStrickSettingCard.showStrictSetting((AppCompatActivity) context, binding.protectDeviceAdmin);
                    break;
                case R.id.protect_running_service:
                    PunishStrickSettingCard.showStrictSetting((AppCompatActivity) context, binding.protectRunningService);
                    break;
            }
        }
    };

    @Override
    public void refresh() {
        // Defaults of true mean these protections show as on before any value has been saved.
        binding.protectAccess.setChecked(PreferenceHelper.getBoolean("protect_access", true));
        binding.protectDeviceAdmin.setChecked(PreferenceHelper.getBoolean("protect_device_admin", true));
        // The running-service option is only shown when DeviceUtil.isAndroid13Plus; its
        // checked state is still loaded when it is hidden.
        if (DeviceUtil.isAndroid13Plus) {
            binding.protectRunningService.setVisibility(VISIBLE);
        } else {
            binding.protectRunningService.setVisibility(GONE);
        }
        binding.protectRunningService.setChecked(PreferenceHelper.getBoolean("protect_running_service", true));
    }
}
