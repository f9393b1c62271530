/*
 * Shows one switch that decides whether the pomodoro screen shows the fast start tab, stored under
 * both_tag_pomodoro_show_fast_start. A tap sets userTriggered, is refused with a toast during a
 * punishment, and otherwise flips the switch. The flip fires the checked-change listener, which
 * saves the value, mirrors it into the bound view model and broadcasts
 * fastpomodoro_setting_update. refresh() loads the stored value with userTriggered cleared, so
 * loading never saves.
 */
package com.pl.getaway.component.fragment.pomodoro;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardPomodoroFastStartSettingBinding;
import com.pl.getaway.getaway.fast.R;

import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.ToastUtil;

/**
 * Pomodoro setting switch "显示快速开始番茄", stored under "both_tag_pomodoro_show_fast_start"; only a user's tap saves it.
 */
public class PomodoroFastStartSettingCard extends AbsSettingCard {
    public CardPomodoroFastStartSettingBinding binding;
    public PomodoroSettingCardViewModel viewModel;
    public boolean userTriggered = false;

    public PomodoroFastStartSettingCard(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        binding = CardPomodoroFastStartSettingBinding.inflate(LayoutInflater.from(context), this, true);
        viewModel = new PomodoroSettingCardViewModel();
        binding.setViewModel(viewModel);
        binding.switchView.showTitleAndDesc("显示快速开始番茄", "在番茄页面显示“快速开始番茄”标签页");
        binding.switchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the punishment check, so it stays true after a refused
                // tap.
                userTriggered = true;
                if (PunishState.isPunishing()) {
                    ToastUtil.showMessage(v, R.string.detail_set_set_in_punish);
                    return;
                }
                binding.switchView.setChecked(!binding.switchView.isSwitchChecked());
            }
        });
        binding.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Returns for changes made by refresh(), which clears the flag around its own
                // setChecked.
                if (!userTriggered) {
                    return;
                }
                PreferenceHelper.putBoolean("both_tag_pomodoro_show_fast_start", isChecked);
                // The view model is bound to the layout through setViewModel, so the layout
                // follows this value.
                viewModel.showFastStart.set(isChecked);
                context.sendBroadcast(new Intent("fastpomodoro_setting_update"));
            }
        });
        refresh();
    }

    @Override
    public void refresh() {
        // The flag is saved and restored. For example, if a tap already set it to true, it is
        // cleared, setChecked fires the listener, which returns without saving, and then it goes
        // back to true so later taps still save.
        boolean saved = userTriggered;
        userTriggered = false;
        // With nothing stored, the tab is shown (default true).
        boolean checked = PreferenceHelper.getBoolean("both_tag_pomodoro_show_fast_start", true);
        viewModel.showFastStart.set(checked);
        binding.switchView.setChecked(checked);
        userTriggered = saved;
    }
}
