/*
 * Shows two reminder switches in one layout and keeps each in step with its own preference key and
 * SettingsSaver setter. Both rows share one click listener, which refuses any change while
 * punishing and otherwise toggles the tapped row; there is no delay task check. Each row's
 * checked-change listener saves only after a tap has set userTriggered.
 */
package com.pl.getaway.component.fragment.sleeping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardSleepNoticeSettingBinding;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;

import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.ToastUtil;

/**
 * The sleep reminders: the notice while sleeping ("both_tag_is_sleep_nofity") and the reminder
 * before a sleep plan starts ("both_tag_is_sleep_nofity_to_start"), which SleepMonitor reads.
 */
public class SleepNoticeSettingCard extends AbsSettingCard {
    public CardSleepNoticeSettingBinding binding;
    /**
     * Shared by both rows; while false, checked changes are shown but not saved.
     */
    public boolean userTriggered = false;

    public SleepNoticeSettingCard(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        binding = CardSleepNoticeSettingBinding.inflate(LayoutInflater.from(context), this, true);
        binding.sleepNotifyRl.setOnClickListener(clickListener);
        binding.sleepNotifyToStartRl.setOnClickListener(clickListener);
        binding.sleepNotifyRl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!userTriggered) {
                    return;
                }
                PreferenceHelper.putBoolean("both_tag_is_sleep_nofity", isChecked);
                SettingsSaver.getInstance().setSleepNotify(isChecked);
            }
        });
        binding.sleepNotifyToStartRl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!userTriggered) {
                    return;
                }
                PreferenceHelper.putBoolean("both_tag_is_sleep_nofity_to_start", isChecked);
                SettingsSaver.getInstance().setSleepNotifyToStart(isChecked);
            }
        });
        refresh();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Set even when the tap is refused, and left set afterwards.
            userTriggered = true;
            if (PunishState.isPunishing()) {
                ToastUtil.showMessage(v, R.string.detail_set_set_in_punish);
                return;
            }
            // The cast holds because this listener is attached only to the two switch rows.
            SwitchTextView switchView = (SwitchTextView) v;
            switchView.setChecked(!switchView.isSwitchChecked());
        }
    };

    @Override
    public void refresh() {
        boolean saved = userTriggered;
        userTriggered = false;
        // Both reminders default to on when nothing is stored. The flag is muted so that loading
        // does not write the values back.
        binding.sleepNotifyRl.setChecked(PreferenceHelper.getBoolean("both_tag_is_sleep_nofity", true));
        binding.sleepNotifyToStartRl.setChecked(PreferenceHelper.getBoolean("both_tag_is_sleep_nofity_to_start", true));
        userTriggered = saved;
    }
}
