/*
 * Shows one switch for hiding the app from the recent task list and keeps it in step with the
 * stored preference. A tap goes through the click listener, which may refuse the change. Only a
 * change that follows a tap is written, by the checked-change listener, to the preference and to
 * SettingsSaver. refresh() loads the stored value with that write path muted.
 */
package com.pl.getaway.component.fragment.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardOneSwitchSettingTemplateBinding;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.DeviceUtil;

import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.ToastUtil;

/**
 * The "lock the recent task list" switch, stored under "both_tag_hide_activity_task": the app's
 * tasks are kept out of the recent task list. Turning it off goes through the delay task check.
 */
public class HideActivityTaskSettingCard extends AbsSettingCard {
    public CardOneSwitchSettingTemplateBinding binding;
    /**
     * Set by a tap and never cleared by one; while false, checked changes only update the view and
     * nothing is saved.
     */
    public boolean userTriggered = false;

    public HideActivityTaskSettingCard(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        binding = CardOneSwitchSettingTemplateBinding.inflate(LayoutInflater.from(context), this, true);
        binding.oneSwitch.showTitleAndDesc("在最近任务中隐藏", "开启后，最近任务列表中不显示本应用，避免被一键清理");
        binding.oneSwitch.setOnClickListener(clickListener);
        binding.oneSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!userTriggered) {
                    return;
                }
                PreferenceHelper.putBoolean("both_tag_hide_activity_task", isChecked);
                SettingsSaver.getInstance().setHideActivityTask(isChecked);
            }
        });
        refresh();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Set before the checks, so it stays true even when the tap is refused.
            userTriggered = true;
            if (PunishState.isPunishing()) {
                ToastUtil.showMessage(v, R.string.detail_set_set_in_punish);
                return;
            }
            boolean checked = binding.oneSwitch.isSwitchChecked();
            // Only switching off is gated: if checked is true and the delay task check says no,
            // the switch keeps its state.
            if (checked && !DelayTaskUtil.canRunTask(v)) {
                return;
            }
            binding.oneSwitch.setChecked(!checked);
        }
    };

    @Override
    public void refresh() {
        // The flag is cleared around setChecked so any checked-change callback raised by loading
        // returns early instead of writing the value back, and is then restored to what it was.
        boolean saved = userTriggered;
        userTriggered = false;
        // Without a stored value, the device-specific default from DeviceUtil is shown.
        binding.oneSwitch.setChecked(PreferenceHelper.getBoolean("both_tag_hide_activity_task", DeviceUtil.defaultHideActivityTask()));
        userTriggered = saved;
    }
}
