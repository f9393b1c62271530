/*
 * Shows one switch that turns notice filtering inside jobs on or off, stored in the
 * "both_tag_filter_notice_setting_in_job" preference. A click goes through clickListener, which
 * marks the change as user-made, stops early when DelayTaskUtil.canRunTask refuses the view or
 * punishment is active, and otherwise toggles the switch. The checked-change listener set in
 * initView then saves the value, refreshes the saved settings JSON, sends a broadcast and posts an
 * EventBus event. refresh copies the preference back into the switch, and while userTriggered is
 * still false that copy saves nothing.
 */
package com.pl.getaway.component.fragment.labs.filternotice;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.vip.VipDescHelper;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardFilterNoticeJobSettingBinding;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.view.SwitchTextView;

import app.shared.DensityUtil;
import de.greenrobot.event.EventBus;
import app.shared.FilterNoticeSettingChangedEvent;
import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.ToastUtil;

public class FilterNoticeJobSettingCard extends AbsSettingCard {
    public CardFilterNoticeJobSettingBinding binding;

    // Only changes made after the user touched the switch are saved
    public boolean userTriggered = false;

    public FilterNoticeJobSettingCard(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        binding = CardFilterNoticeJobSettingBinding.inflate(LayoutInflater.from(context), this, true);
        binding.filterNoticeSettingInJobs.setOnClickListener(clickListener);
        binding.filterNoticeSettingInJobs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skips the save for checked changes made before any click, such as the refresh
                // call at the end of initView; once a click sets the flag it stays true.
                if (userTriggered) {
                    // Non-members are shown the purchase screen, but the steps below still run and
                    // store the new value.
                    if (!WePayManager.getInstance().isMember()) {
                        VipDescHelper.showPurchase((BaseActivity) DensityUtil.getActivity(FilterNoticeJobSettingCard.this.context), VipDescHelper.PurchaseSource.TYPE_GET_VIP, VipDescHelper.VipItemType.setting_filter_notice_setting);
                    }
                    // The preference is written before the JSON refresh, broadcast and event, so
                    // anything reacting to them reads the new value.
                    PreferenceHelper.putBoolean("both_tag_filter_notice_setting_in_job", isChecked);
                    SettingsSaver.getInstance().refreshOtherSettingSaverJson();
                    context.sendBroadcast(new Intent("fastrefresh_filter_notice_setting_broadcast"));
                    EventBus.getDefault().post(new FilterNoticeSettingChangedEvent());
                }
            }
        });
        refresh();
    }

    @Override
    public void refresh() {
        binding.filterNoticeSettingInJobs.setChecked(PreferenceHelper.getBoolean("both_tag_filter_notice_setting_in_job", false));
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // This is set before the checks below, so it is true even when the click is then
            // rejected.
            userTriggered = true;
            if (!DelayTaskUtil.canRunTask(v))
                return;
            if (PunishState.isPunishing()) {
                ToastUtil.show(v, R.string.detail_set_set_in_punish);
                return;
            }
            // Only the job switch is handled; flipping its current state here is what produces the
            // checked change handled in initView.
            if (v == binding.filterNoticeSettingInJobs) {
                SwitchTextView switchTextView = (SwitchTextView) v;
                switchTextView.setChecked(!switchTextView.isSwitchChecked());
            }
        }
    };

}
