/*
 * Shows two switches that decide whether the result screen appears when a whole pomodoro job ends
 * and when each sub pomodoro ends. Both switches share one click listener and one userTriggered
 * flag. A tap sets the flag, is refused with a toast during a punishment, and otherwise flips the
 * tapped switch. The flip fires that switch's own checked-change listener, which saves its key to
 * the preference and to SettingsSaver, updates the matching view-model field and broadcasts
 * fastpomodoro_setting_update. refresh() sets both switches from storage with the flag cleared.
 */
package com.pl.getaway.component.fragment.pomodoro;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardPomodoroResultSettingBinding;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.view.SwitchTextView;

import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.ToastUtil;

/**
 * Whether the result screen shows when a whole pomodoro job ends ("both_tag_show_punish_when_finish")
 * and when each of its sub pomodoros ends ("both_tag_show_punish_when_finish_sub").
 */
public class PomodoroResultSettingCard extends AbsSettingCard {
    public CardPomodoroResultSettingBinding binding;
    public PomodoroSettingCardViewModel viewModel;
    public boolean userTriggered = false;

    public PomodoroResultSettingCard(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        binding = CardPomodoroResultSettingBinding.inflate(LayoutInflater.from(context), this, true);
        viewModel = new PomodoroSettingCardViewModel();
        binding.setViewModel(viewModel);
        binding.firstSwitch.showTitleAndDesc("番茄任务结束时显示结果", "整个番茄任务完成后显示本次结果");
        binding.secondSwitch.showTitleAndDesc("每个番茄结束时显示结果", "每完成一个番茄都显示结果");
        // Both switches share clickListener, which casts the tapped view to SwitchTextView, so it
        // only works on views of that type.
        binding.firstSwitch.setOnClickListener(clickListener);
        binding.secondSwitch.setOnClickListener(clickListener);
        binding.firstSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is shared by both switches, so once either switch has been tapped, a
                // checked change on either one is saved.
                if (!userTriggered) {
                    return;
                }
                // This handles the whole-job key; secondSwitch handles
                // both_tag_show_punish_when_finish_sub the same way.
                PreferenceHelper.putBoolean("both_tag_show_punish_when_finish", isChecked);
                SettingsSaver.getInstance().setShowPunishWhenFinish(isChecked);
                viewModel.showPunishWhenFinish.set(isChecked);
                context.sendBroadcast(new Intent("fastpomodoro_setting_update"));
            }
        });
        binding.secondSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!userTriggered) {
                    return;
                }
                PreferenceHelper.putBoolean("both_tag_show_punish_when_finish_sub", isChecked);
                SettingsSaver.getInstance().setShowPunishWhenFinishSub(isChecked);
                viewModel.showPunishWhenFinishSub.set(isChecked);
                context.sendBroadcast(new Intent("fastpomodoro_setting_update"));
            }
        });
        refresh();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The flag is set before the punishment check and stays set after a refused tap.
            userTriggered = true;
            if (PunishState.isPunishing()) {
                ToastUtil.showMessage(v, R.string.detail_set_set_in_punish);
                return;
            }
            // The tapped view itself is flipped, so one listener serves both switches without
            // checking which switch it was.
            SwitchTextView switchView = (SwitchTextView) v;
            switchView.setChecked(!switchView.isSwitchChecked());
        }
    };

    @Override
    public void refresh() {
        // The flag is saved and cleared, so neither setChecked below saves. For example, a saved
        // true is restored afterwards, so later taps still save.
        boolean saved = userTriggered;
        userTriggered = false;
        // Both settings default to true, so results are shown until turned off.
        boolean finish = PreferenceHelper.getBoolean("both_tag_show_punish_when_finish", true);
        boolean finishSub = PreferenceHelper.getBoolean("both_tag_show_punish_when_finish_sub", true);
        viewModel.showPunishWhenFinish.set(finish);
        viewModel.showPunishWhenFinishSub.set(finishSub);
        binding.firstSwitch.setChecked(finish);
        binding.secondSwitch.setChecked(finishSub);
        userTriggered = saved;
    }
}
