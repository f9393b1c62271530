/*
 * A settings card with one switch that turns multi-user detection on or off, stored under the
 * "multy_user_detect" preference. A click first sets userInitiated, then is blocked with a toast
 * during punishment or passed to PunishStrickSettingCard.showStrictSetting with the switch. The
 * checked-change listener ignores every change until that first click. Enabling asks for
 * confirmation in a dialog before saving, while disabling saves at once but only when
 * DelayTaskUtil.canRunTask allows it; otherwise the switch is set back on. refresh() reloads the
 * switch from the preference, defaulting to off.
 */
package com.pl.getaway.component.Activity.antiuninstall;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.component.fragment.punishview.PunishStrickSettingCard;
import com.pl.getaway.databinding.CardOtherUninstallSettingMultyUserBinding;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.SystemSettingGuides;

import app.shared.Callback2;
import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.ToastUtil;

public class OtherAntiUninstallSettingMultyUserCard extends AbsSettingCard {
    /**
     * Inflated and attached to this card in init; refresh() reads and writes the switch through
     * it, so init must run first.
     */
    public CardOtherUninstallSettingMultyUserBinding binding;

    public OtherAntiUninstallSettingMultyUserCard(Context context) {
        super(context);
        init(context);
    }

    // Set on the first click, so that switch changes made by refresh() are ignored
    public boolean userInitiated = false;

    /**
     * The listener is registered before refresh() so the initial setChecked reaches it, but it
     * returns early because no click has set userInitiated yet.
     */
    public final void init(Context context) {
        super.context = context;
        binding = CardOtherUninstallSettingMultyUserBinding.inflate(LayoutInflater.from(context), this, true);
        binding.multyUserDetect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Stores the value, broadcasts a fast refresh of the punish settings, then rebuilds
            // the other-settings JSON; only when enabling without an active device admin does it
            // open the manager permission guide, and any Throwable from that guide is printed and
            // ignored so the stored value is kept.
            private void saveSwitchState(Context context, CompoundButton buttonView, Boolean isChecked) {
                PreferenceHelper.putBoolean("multy_user_detect", isChecked);
                OtherAntiUninstallSettingMultyUserCard.this.context.sendBroadcast(new Intent("fastrefresh_punish_setting_broadcast"));
                SettingsSaver.getInstance().refreshOtherSettingSaverJson();
                if (isChecked && !DeviceUtil.isAdminActive(context)) {
                    try {
                        SystemSettingGuides.GuideInfo intent = SystemSettingGuides.getManagerGuide();
                        SystemSettingGuides.openPermissionSetting(buttonView, intent);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!userInitiated) {
                    return;
                }
                // Enabling always passes; disabling passes only when canRunTask allows it,
                // otherwise the else branch turns the switch back on.
                if (isChecked || DelayTaskUtil.canRunTask(buttonView)) {
                    // Both the immediate disable and the dialog's confirm button go through this
                    // one save path.
                    Callback2<Boolean> callback2 = aBoolean -> saveSwitchState(context, buttonView, aBoolean);
                    // Disabling needs no confirmation and saves false right away.
                    if (!isChecked){
                        callback2.call(false);
                        return;
                    }
                    DialogUtil.showCallbackDialog((AppCompatActivity) OtherAntiUninstallSettingMultyUserCard.this.context,
                            new DialogUtil.DefaultDialogCallback() {
                                // Set only by the positive button, so onDismiss can tell a
                                // confirmation from a cancel or back press.
                                public boolean confirmed;

                                @Override
                                public String getTitle() {
                                    return OtherAntiUninstallSettingMultyUserCard.this.context.getString(R.string.attention_title);
                                }

                                @Override
                                public String getMessage() {
                                    return OtherAntiUninstallSettingMultyUserCard.this.context.getString(R.string.multy_user_detect_hint);
                                }

                                @Override
                                public String getPositiveText() {
                                    // A fixed literal label, unlike the title, message and
                                    // negative text, which come from string resources.
                                    return "继续开启";
                                }

                                @Override
                                public String getNegativeText() {
                                    return OtherAntiUninstallSettingMultyUserCard.this.context.getString(R.string.cancel);
                                }

                                @Override
                                public void onPositiveClick() {
                                    confirmed = true;
                                    callback2.call(true);
                                }

                                @Override
                                public void onDismiss() {
                                    // Any dismissal without confirming unchecks the switch, and
                                    // that change re-enters the listener as a disable request.
                                    if(!confirmed){
                                        binding.multyUserDetect.setChecked(false);
                                    }
                                }
                            });
                } else {
                    binding.multyUserDetect.setChecked(true);
                }

            }
        });
        binding.multyUserDetect.setOnClickListener(clickListener);
        refresh();
    }

    /**
     * userInitiated is set before the punish check, so even a blocked click lets later switch
     * changes reach the listeners.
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
                // The only handled id; any other id falls through and does nothing.
                case R.id.multy_user_detect:
                    PunishStrickSettingCard.showStrictSetting((AppCompatActivity) context, binding.multyUserDetect);
                    break;
            }
        }
    };

    @Override
    public void refresh() {
        // Reads with a default of false, so the switch is off until the user has saved a value.
        binding.multyUserDetect.setChecked(PreferenceHelper.getBoolean("multy_user_detect", false));
    }
}
