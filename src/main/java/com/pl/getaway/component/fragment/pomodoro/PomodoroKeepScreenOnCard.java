/*
 * Shows one switch that keeps the screen on during a pomodoro, stored under
 * both_tag_pomodoro_screen_on. A tap sets userTriggered, is refused with a toast during a
 * punishment, and otherwise flips the switch. The flip fires the checked-change listener, which
 * saves to the preference and to SettingsSaver.setPomoScreenOn, mirrors the value into the view
 * model and broadcasts fastpomodoro_setting_update. refresh() reloads the stored value with saving
 * paused.
 */
package com.pl.getaway.component.fragment.pomodoro;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardPomodoroKeepScreenOnSettingBinding;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;

import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.ToastUtil;

/**
 * Pomodoro setting switch "番茄时保持屏幕常亮", stored under "both_tag_pomodoro_screen_on"; only a user's tap saves it.
 */
public class PomodoroKeepScreenOnCard extends AbsSettingCard {
    public CardPomodoroKeepScreenOnSettingBinding binding;
    public PomodoroSettingCardViewModel viewModel;
    public boolean userTriggered = false;

    public PomodoroKeepScreenOnCard(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        binding = CardPomodoroKeepScreenOnSettingBinding.inflate(LayoutInflater.from(context), this, true);
        viewModel = new PomodoroSettingCardViewModel();
        binding.setViewModel(viewModel);
        binding.keepScreenOnSwitch.showTitleAndDesc("番茄时保持屏幕常亮", "番茄计时期间屏幕不会自动熄灭");
        binding.keepScreenOnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set first and stays true even when the punishment check refuses the
                // tap.
                userTriggered = true;
                if (PunishState.isPunishing()) {
                    ToastUtil.showMessage(v, R.string.detail_set_set_in_punish);
                    return;
                }
                binding.keepScreenOnSwitch.setChecked(!binding.keepScreenOnSwitch.isSwitchChecked());
            }
        });
        binding.keepScreenOnSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes made by refresh() end here, because it clears the flag before calling
                // setChecked.
                if (!userTriggered) {
                    return;
                }
                PreferenceHelper.putBoolean("both_tag_pomodoro_screen_on", isChecked);
                // The preference and SettingsSaver are both updated, then the broadcast tells
                // listeners of the change.
                SettingsSaver.getInstance().setPomoScreenOn(isChecked);
                viewModel.keepScreenOnState.set(isChecked);
                context.sendBroadcast(new Intent("fastpomodoro_setting_update"));
            }
        });
        refresh();
    }

    @Override
    public void refresh() {
        // The flag is kept and put back, so a refresh after a tap still lets the next tap save,
        // while its own setChecked saves nothing.
        boolean saved = userTriggered;
        userTriggered = false;
        // Unlike the other pomodoro switches, this one defaults to false, so the screen may turn
        // off until the user enables it.
        boolean checked = PreferenceHelper.getBoolean("both_tag_pomodoro_screen_on", false);
        viewModel.keepScreenOnState.set(checked);
        binding.keepScreenOnSwitch.setChecked(checked);
        userTriggered = saved;
    }
}
