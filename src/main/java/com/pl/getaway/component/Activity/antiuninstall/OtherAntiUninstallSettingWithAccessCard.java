/*
 * A settings card with four switches for options that rely on the accessibility service, stored
 * under "both_tag_anti_xiao_ai_only_in_punish", "both_tag_anti_system_ui_only_in_punish",
 * "both_tag_anti_hua_wei_super_save_power" and "speed_up_punish_view_recover". Every change writes
 * its preference, but the sync broadcast, the SettingsSaver update and the accessibility prompt
 * happen only after a click has set userInitiated. For three of the switches, enabling always
 * passes, while disabling needs DelayTaskUtil.canRunTask or the switch is turned back on. The
 * speed-up switch is toggled directly by its click, while the others go through
 * PunishStrickSettingCard.showStrictSetting.
 */
package com.pl.getaway.component.Activity.antiuninstall;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.MonitorTaskService;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.component.fragment.punishview.PunishStrickSettingCard;
import com.pl.getaway.databinding.CardOtherUninstallSettingWithAccessBinding;
import com.pl.getaway.db.setting.DiyUninstallSaver;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.SystemSettingGuides;
import com.pl.getaway.view.SwitchTextView;

import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.ToastUtil;
import app.shared.ToastUtil2;

public class OtherAntiUninstallSettingWithAccessCard extends AbsSettingCard {

    /**
     * Looked up by id in init rather than through the binding; refresh() and the click listener
     * use these fields.
     */
    public SwitchTextView xiaoAiSwitch;
    public SwitchTextView systemUiSwitch;
    public SwitchTextView superPowerSwitch;
    public SwitchTextView speedUpSwitch;

    public OtherAntiUninstallSettingWithAccessCard(Context context, boolean useAccess) {
        super(context);
        init(context);
    }

    public OtherAntiUninstallSettingWithAccessCard(Context context) {
        super(context);
        init(context);
    }

    // Set on the first click; until then changes made by refresh() only store the value
    public boolean userInitiated = false;

    public final void init(Context context) {
        super.context = context;
        // The inflated binding is not kept; the four switches are fetched with findViewById
        // instead.
        CardOtherUninstallSettingWithAccessBinding.inflate(LayoutInflater.from(context), this, true);
        xiaoAiSwitch = findViewById(R.id.anti_xiao_ai_in_punish_rl);
        systemUiSwitch = findViewById(R.id.anti_system_ui_in_punish_rl);
        superPowerSwitch = findViewById(R.id.anti_huawei_super_power_mode_in_punish_rl);
        speedUpSwitch = findViewById(R.id.speed_up_by_access);

        superPowerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Before the first click any change passes and only stores the value. After it,
                // enabling passes and disabling needs canRunTask; for example, isChecked false
                // with canRunTask false goes to the else branch, whose setChecked(true) re-enters
                // this listener and stores true.
                if (!userInitiated || isChecked || DelayTaskUtil.canRunTask(buttonView)) {
                    PreferenceHelper.putBoolean("both_tag_anti_hua_wei_super_save_power", isChecked);
                    // Only user changes are pushed to the broadcast and to SettingsSaver, so
                    // values loaded by refresh() are not re-sent.
                    if (userInitiated) {
                        DiyUninstallSaver.sendSyncUninstallBroadcast();
                        SettingsSaver.getInstance().setAntiHuaWeiSuperSavePower(isChecked);
                    }

                    // The accessibility settings guide opens after every user change while the
                    // service is off, including when the option is being disabled.
                    if (userInitiated && !MonitorTaskService.isAccessibilitySettingsOn(OtherAntiUninstallSettingWithAccessCard.this.context)) {
                        ToastUtil2.show("请授予【辅助服务权限】");
                        SystemSettingGuides.GuideInfo intent = SystemSettingGuides.getAccessibilityGuide();
                        SystemSettingGuides.openPermissionSetting(null, intent);
                    }
                } else {
                    superPowerSwitch.setChecked(true);
                }

            }
        });
        xiaoAiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same gate as the super power switch, applied to its own key and SettingsSaver
                // setter.
                if (!userInitiated || isChecked || DelayTaskUtil.canRunTask(buttonView)) {
                    PreferenceHelper.putBoolean("both_tag_anti_xiao_ai_only_in_punish", isChecked);
                    if (userInitiated) {
                        DiyUninstallSaver.sendSyncUninstallBroadcast();
                        SettingsSaver.getInstance().setAntiXiaoAiInPunish(isChecked);
                    }
                    if (userInitiated && !MonitorTaskService.isAccessibilitySettingsOn(OtherAntiUninstallSettingWithAccessCard.this.context)) {
                        ToastUtil2.show("请授予【辅助服务权限】");
                        SystemSettingGuides.GuideInfo intent = SystemSettingGuides.getAccessibilityGuide();
                        SystemSettingGuides.openPermissionSetting(null, intent);
                    }
                } else {
                    xiaoAiSwitch.setChecked(true);
                }
            }
        });
        systemUiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same gate again, for the system UI option.
                if (!userInitiated || isChecked || DelayTaskUtil.canRunTask(buttonView)) {
                    PreferenceHelper.putBoolean("both_tag_anti_system_ui_only_in_punish", isChecked);
                    if (userInitiated) {
                        DiyUninstallSaver.sendSyncUninstallBroadcast();
                        SettingsSaver.getInstance().setAntiSystemUiInPunish(isChecked);
                    }

                    if (userInitiated && !MonitorTaskService.isAccessibilitySettingsOn(OtherAntiUninstallSettingWithAccessCard.this.context)) {
                        ToastUtil2.show("请授予【辅助服务权限】");
                        SystemSettingGuides.GuideInfo intent = SystemSettingGuides.getAccessibilityGuide();
                        SystemSettingGuides.openPermissionSetting(null, intent);
                    }
                } else {
                    systemUiSwitch.setChecked(true);
                }
            }
        });

        speedUpSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unlike the other three, this gate applies to enabling as well as disabling, so
                // the switch is restored from the stored value rather than forced on.
                if (userInitiated && !DelayTaskUtil.canRunTask(buttonView)) {
                    speedUpSwitch.setChecked(PreferenceHelper.getBoolean("speed_up_punish_view_recover", false));
                    return;
                }
                // Runs for refresh() changes too: the value is stored, the JSON rebuilt and the
                // fast-refresh broadcast sent even before the first click.
                PreferenceHelper.putBoolean("speed_up_punish_view_recover", isChecked);
                SettingsSaver.getInstance().refreshOtherSettingSaverJson();
                OtherAntiUninstallSettingWithAccessCard.this.context.sendBroadcast(new Intent("fastrefresh_punish_setting_broadcast"));
                if (userInitiated && !MonitorTaskService.isAccessibilitySettingsOn(OtherAntiUninstallSettingWithAccessCard.this.context)) {
                    ToastUtil2.show("请授予【辅助服务权限】");
                    SystemSettingGuides.GuideInfo intent = SystemSettingGuides.getAccessibilityGuide();
                    SystemSettingGuides.openPermissionSetting(null, intent);
                }
            }
        });
        xiaoAiSwitch.setOnClickListener(clickListener);
        systemUiSwitch.setOnClickListener(clickListener);
        speedUpSwitch.setOnClickListener(clickListener);
        superPowerSwitch.setOnClickListener(clickListener);
        refresh();
    }

    /**
     * userInitiated is set before the punish check, so a blocked click still unlocks the change
     * listeners.
     */
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            userInitiated = true;
            int id = v.getId();
            if (PunishState.isInPunish()) {
                ToastUtil.show(v, R.string.detail_set_set_in_punish);
                return;
            }
            switch (id) {
                case R.id.speed_up_by_access:
                    SwitchTextView switchButton = speedUpSwitch;
                    // The speed-up switch is flipped here from its current state without the
                    // strict-setting dialog, and its listener then applies the canRunTask gate.
                    switchButton.setChecked(!switchButton.isSwitchChecked());
                    break;
                case R.id.anti_xiao_ai_in_punish_rl:
                    PunishStrickSettingCard.showStrictSetting((AppCompatActivity) context, xiaoAiSwitch);
                    break;
                case R.id.anti_system_ui_in_punish_rl:
                    PunishStrickSettingCard.showStrictSetting((AppCompatActivity) context, systemUiSwitch);
                    break;
                case R.id.anti_huawei_super_power_mode_in_punish_rl:
                    PunishStrickSettingCard.showStrictSetting((AppCompatActivity) context, superPowerSwitch);
                    break;
            }
        }
    };

    @Override
    public void refresh() {
        // Only these device makers make the two switches visible; on others their visibility is
        // left as the layout sets it, since nothing here hides them.
        if (DeviceUtil.isVivo || DeviceUtil.isXiaomi || DeviceUtil.isHuawei || DeviceUtil.isOppo
                || DeviceUtil.isMeizu || DeviceUtil.isOnePlus) {
            xiaoAiSwitch.setVisibility(VISIBLE);
            superPowerSwitch.setVisibility(VISIBLE);
        }
        // All four values default to false, so the switches show off until a value has been saved.
        xiaoAiSwitch.setChecked(PreferenceHelper.getBoolean("both_tag_anti_xiao_ai_only_in_punish", false));
        systemUiSwitch.setChecked(PreferenceHelper.getBoolean("both_tag_anti_system_ui_only_in_punish", false));
        superPowerSwitch.setChecked(PreferenceHelper.getBoolean("both_tag_anti_hua_wei_super_save_power", false));
        speedUpSwitch.setChecked(PreferenceHelper.getBoolean("speed_up_punish_view_recover", false));
    }
}
