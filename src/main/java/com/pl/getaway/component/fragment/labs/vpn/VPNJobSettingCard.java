/*
 * Shows one switch that decides whether VPN settings are taken per job, stored as a boolean under
 * both_tag_vpn_setting_in_job. A tap goes to clickListener, which sets userTriggered, passes the
 * delay-task and punishment checks, then flips the switch. The flip fires the checked-change
 * listener, which saves the value only for members and then notifies the rest of the app.
 * refresh() sets the switch from the stored value, defaulting to off.
 */
package com.pl.getaway.component.fragment.labs.vpn;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardVpnJobSettingBinding;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.WePayManager;

import app.shared.DensityUtil;
import de.greenrobot.event.EventBus;
import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.ToastUtil;
import app.shared.VpnSettingChangedEvent;

/**
 * Settings card for the "VPN setting in jobs" switch, stored under both_tag_vpn_setting_in_job;
 * the sibling of FilterNoticeJobSettingCard.
 */
public class VPNJobSettingCard extends AbsSettingCard {
    public CardVpnJobSettingBinding binding;

    // Only changes made after the user touched the switch are saved
    public boolean userTriggered = false;

    public VPNJobSettingCard(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        binding = CardVpnJobSettingBinding.inflate(LayoutInflater.from(context), this, true);
        binding.settingInJobs.setOnClickListener(clickListener);
        binding.settingInJobs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes made by refresh() during construction arrive here before any tap has set
                // userTriggered, so they are not saved.
                if (!userTriggered) {
                    return;
                }
                if (!WePayManager.getInstance().isMember()) {
                    // A non-member gets the purchase screen instead. Clearing userTriggered before
                    // refresh() lets the switch return to the stored value without that reverse
                    // change being saved.
                    VipDescHelper.showPurchase((BaseActivity) DensityUtil.getActivity(VPNJobSettingCard.this.context), VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.setting_vpn_setting);
                    userTriggered = false;
                    refresh();
                    return;
                }
                // VPNGlobalSettingCard.isVpnSettingInJob reads this same key, so turning it on
                // makes isJobVpnForced and isWhitelistForced true whatever the global modes are.
                // The value is written before the JSON refresh, broadcast and event, so anything
                // reading the preference after them sees it.
                PreferenceHelper.putBoolean("both_tag_vpn_setting_in_job", isChecked);
                SettingsSaver.getInstance().refreshOtherSettingSaverJson();
                context.sendBroadcast(new Intent("fastrefresh_vpn_setting_broadcast"));
                EventBus.getDefault().post(new VpnSettingChangedEvent());
            }
        });
        refresh();
    }

    @Override
    public void refresh() {
        binding.settingInJobs.setChecked(PreferenceHelper.getBoolean("both_tag_vpn_setting_in_job", false));
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The flag is set before the checks below, so it stays true even when the tap is then
            // refused.
            userTriggered = true;
            // The delay-task gate is checked before the punishment check.
            if (!DelayTaskUtil.canRunTask(v))
                return;
            if (PunishState.isPunishing()) {
                ToastUtil.showMessage(v, R.string.detail_set_set_in_punish);
                return;
            }
            // Flipping the switch fires the checked-change listener registered in initView, which
            // does the saving.
            binding.settingInJobs.setChecked(!binding.settingInJobs.isSwitchChecked());
        }
    };
}
