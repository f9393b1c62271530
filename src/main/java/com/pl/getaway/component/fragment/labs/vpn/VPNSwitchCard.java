/*
 * Shows one switch for the VPN feature and keeps it in step with a stored boolean preference. A
 * click marks the change as user-made and flips the switch. The checked-change listener then
 * allows turning on only for members, and allows turning off only after a delay-task check and an
 * optional anti-uninstall warning. It then stores the value, notifies other components and starts
 * or stops the VPN over AIDL. refresh re-reads the preference and relabels the switch with any
 * scheduled reserve change, and userTriggered is the shared flag that lets the listener tell
 * clicks from programmatic setChecked calls.
 */
package com.pl.getaway.component.fragment.labs.vpn;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.pl.getaway.aidl.GetAwayAidl;
import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.antiuninstall.AntiUninstallGuideActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardOneSwitchSettingTemplateBinding;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.ReverseSettingUtil;
import com.pl.getaway.util.WePayManager;

import app.shared.AidlProvider;
import app.shared.Callback;
import app.shared.DensityUtil;
import de.greenrobot.event.EventBus;
import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.ToastUtil;
import app.shared.VpnSettingChangedEvent;

public class VPNSwitchCard extends AbsSettingCard {

    public CardOneSwitchSettingTemplateBinding binding;
    /**
     * Set true by the click listener; restoreChecked and applyAndUncheck clear it before their own
     * setChecked calls so the listener ignores those changes.
     */
    public boolean userTriggered = false;

    /**
     * initView already ends with refresh, so the switch state is read from the preference twice
     * during construction.
     */
    public VPNSwitchCard(Context context) {
        super(context);
        initView(context);
        refresh();
    }

    private void refreshOnChange() {
        refresh();
    }

    public final void initView(Context context) {
        binding = CardOneSwitchSettingTemplateBinding.inflate(LayoutInflater.from(context), this, true);
        binding.oneSwitch.setText(R.string.vpn_switch);
        binding.oneSwitch.setUseHint(true);
        binding.oneSwitch.setHint(context.getString(R.string.vpn_switch_hint));
        binding.oneSwitch.setQueryWord(getContext().getString(R.string.query_word_vpn));
        binding.oneSwitch.setOnClickListener(switchClickListener);
        binding.oneSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            // Applies a confirmed change: the preference is written first so the saver JSON, the
            // broadcast and the event all see the new value; the AIDL call is skipped when the
            // context is not an AidlProvider or has no binding, and a RemoteException is only
            // logged. Turning off then offers a sheet for scheduling the switch back on.
            private void applyVpnSwitch(boolean isChecked, Context context) {
                PreferenceHelper.putBoolean("both_tag_vpn_switch", isChecked);
                SettingsSaver.getInstance().refreshOtherSettingSaverJson();
                context.sendBroadcast(new Intent("fastrefresh_vpn_setting_broadcast"));
                if (context instanceof AidlProvider) {
                    try {
                        final GetAwayAidl ex = ((AidlProvider) context).getAidl();
                        if (ex != null) {
                            if (isChecked) {
                                ex.startVPN();
                            } else {
                                ex.stopVPN();
                            }
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                EventBus.getDefault().post(new VpnSettingChangedEvent());
                refresh();
                if (!isChecked) {
                    ReverseSettingUtil.showMidnightEnableSheet((BaseActivity) cardContext, "sp", true, timeLeft -> scheduleReserve(timeLeft));
                }
            }

            // Called with the time chosen in the sheet; stores a reserved change that sets the key
            // back to true, then refreshes so the switch text shows the pending change.
            private void scheduleReserve(Long timeLeft) {
                ReserveSettingSaver.scheduleSpReserveSetting("both_tag_vpn_switch", true, timeLeft);
                refresh();
            }

            // Used when the anti-uninstall warning is cancelled: clears the flag first so
            // re-checking the switch is not handled as a user change.
            private void restoreChecked() {
                userTriggered = false;
                binding.oneSwitch.setChecked(true);
                refresh();
            }

            // Used when the warning is confirmed: runs the off callback, then clears the flag
            // before unchecking so the listener does not run the off path a second time.
            private void applyAndUncheck(Callback c) {
                c.call();
                refresh();
                userTriggered = false;
                binding.oneSwitch.setChecked(false);
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only acts once a click has set the flag.
                if (userTriggered) {
                    if (isChecked) {
                        // Turning on needs membership; non-members get the purchase page and the
                        // switch is put back off.
                        if (!WePayManager.getInstance().isMember()) {
                            VipDescHelper.showPurchase((BaseActivity) DensityUtil.getActivity(cardContext), VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.setting_vpn_setting);
                            binding.oneSwitch.setChecked(false);
                            return;
                        }

                    } else {
                        // Turning off is refused, and the switch put back on, when the delay-task
                        // check does not allow it now.
                        if (!DelayTaskUtil.canRunTask(buttonView)) {
                            binding.oneSwitch.setChecked(true);
                            return;
                        }
                    }
                    // Any pending reserved change for this key is cleared before the new value is
                    // applied.
                    ReserveSettingSaver.deleteScheduleSpReserveSetting("both_tag_vpn_switch", isChecked, false);

                    // Wrapped in a callback so the same apply step can run either now or later
                    // from the warning dialog.
                    Callback checkOrUncheckCallback = () -> applyVpnSwitch(isChecked, context);

                    // 关闭开关时再弹窗提示反卸载
                    if (!isChecked && AntiUninstallGuideActivity.showMonitorWarningIfRunning((BaseActivity) cardContext,
                            () -> restoreChecked(),
                            () -> applyAndUncheck(checkOrUncheckCallback))) {
                        // no-op
                    } else {
                        // Turning on, or turning off with no warning shown, applies the change at
                        // once.
                        checkOrUncheckCallback.call();
                    }
                }
            }
        });

        // Registers the long-click reserve handler for this key; its callback refreshes the card.
        ReverseSettingUtil.setSpReserveLongClick((BaseActivity) cardContext, binding.oneSwitch, "both_tag_vpn_switch", () -> refreshOnChange());
        refresh();
    }

    @Override
    public void refresh() {
        boolean checked = PreferenceHelper.getBoolean("both_tag_vpn_switch", false);
        binding.oneSwitch.setChecked(checked);

        boolean currentSetting;
        currentSetting = checked;

        // The reserve lookup uses the opposite of the current value, since a pending change would
        // move the switch that way; hasMill is -1 when none is scheduled.
        ReserveSettingSaver oldSetting = ReserveSettingSaver.loadScheduledSpReserveSetting("both_tag_vpn_switch", !currentSetting);
        long hasMill = oldSetting != null ? oldSetting.getMillis() : -1;
        ReverseSettingUtil.updateSwitchText(binding.oneSwitch, cardContext.getString(R.string.vpn_switch), !currentSetting, hasMill);
    }

    public OnClickListener switchClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Marks the coming checked change as user-made; while punishment is active the click
            // only shows a toast and leaves the switch unchanged.
            userTriggered = true;
            int id = v.getId();
            // 如果启用了惩罚功能并且正在被惩罚，则不能做设置
            if (PunishState.isPunishing()) {
                ToastUtil.show(v, R.string.detail_set_set_in_punish);
                return;
            } else if (id == R.id.one_switch) {
                // Flipping the switch here fires onCheckedChanged, which does the real work.
                binding.oneSwitch.setChecked(!binding.oneSwitch.isSwitchChecked());
            }
        }
    };

}
