/*
 * Settings card with one switch that turns pomodoro auto start on or off, stored under the
 * preference key "both_tag_pomodoro_auto_start". refresh reads that key and any scheduled reverse
 * change to set the switch state, its label and the intro text. It runs at setup, on each activity
 * resume while the card is attached, and after every change. A user click sets suppressRefresh and
 * flips the switch. The checked-change listener then writes the preference, may hold turning off
 * behind a confirmation, pushes the value to the settings saver with a broadcast, and offers to
 * schedule a reverse change.
 */
package com.pl.getaway.component.fragment.pomodoro;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardPomodoroAutoStartSettingBinding;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.ReverseSettingUtil;
import com.pl.getaway.util.DelayTaskUtil;

import app.shared.Analytics;
import app.shared.PreferenceHelper;
import app.shared.PunishState;
import app.shared.SituationConflicts;
import app.shared.PomodoroSituationManager;
import app.shared.ToastUtil;

public class PomodoroAutoStartSettiingCard extends AbsSettingCard {

    public CardPomodoroAutoStartSettingBinding binding;
    public PomodoroSettingCardViewModel viewModel;

    /**
     * Set to true by a user click and read by the checked-change listener to tell user toggles
     * from the setChecked calls made by refresh. Only performUncheck sets it back to false.
     */
    public boolean suppressRefresh = false;

    public PomodoroAutoStartSettiingCard(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Registered on attach and removed on detach, so the switch re-reads stored state whenever the
     * activity resumes.
     */
    public BaseActivity.ActivityLifecycleListener resumeListener = new BaseActivity.ActivityLifecycleListener() {
        @Override
        public void onResume() {
            refresh();
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onDestroy() {

        }
    };

    /**
     * Wrapper so that refresh can be passed as a method reference to the long-click setup below.
     */
    private void refreshSelf() {
        refresh();
    }

    public final void initView(Context context) {
        binding = CardPomodoroAutoStartSettingBinding.inflate(LayoutInflater.from(context), this, true);
        viewModel = new PomodoroSettingCardViewModel();
        binding.setViewModel(viewModel);
        binding.switchView.setOnClickListener(clickListener);
        binding.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            private void performUncheck(boolean duringInterruptions) {
                // Cleared first so that any checked-change callback from the setChecked and
                // refresh calls below takes the plain path instead of reopening the confirmation.
                suppressRefresh = false;
                PreferenceHelper.putBoolean("both_tag_pomodoro_auto_start", false);
                SettingsSaver.getInstance().setPomoAutoStart(duringInterruptions);
                context.sendBroadcast(new Intent("fastpomodoro_setting_update"));
                viewModel.showIntro.set(false);
                binding.switchView.setChecked(false);
                Analytics.onValue("value_pomodoro_auto_start", duringInterruptions + "");
                refresh();
                // After turning off, this offers a sheet to schedule turning the setting back on;
                // a chosen time goes to onOffReserveSelected.
                ReverseSettingUtil.showMidnightEnableSheet(
                        (BaseActivity) context,
                        "sp",
                        true,
                        this::onOffReserveSelected
                );
            }

            private void onOffReserveSelected(Long millis) {
                // Any earlier reservation for the key is deleted before the new one is stored with
                // value true at the chosen millis.
                ReserveSettingSaver.deleteScheduleSpReserveSetting("both_tag_pomodoro_auto_start", true, true);
                ReserveSettingSaver.scheduleSpReserveSetting("both_tag_pomodoro_auto_start", true, millis);
                refresh();
            }

            private void onOnReserveSelected(Long millis) {
                ReserveSettingSaver.scheduleSpReserveSetting("both_tag_pomodoro_auto_start", true, millis);
                refresh();
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean duringInterruptions) {
                // When the user turns the switch off and DelayTaskUtil.canRunTask refuses, the
                // switch is put back on and nothing is saved.
                if (suppressRefresh && !duringInterruptions && !DelayTaskUtil.canRunTask(buttonView)) {
                    binding.switchView.setChecked(true);
                    return;
                }
                // 番茄任务即将开始时，关闭需等待确认
                if (suppressRefresh && !duringInterruptions
                        && !DelayTaskUtil.hasDelaySetting()
                        && PreferenceHelper.getBoolean("both_tag_is_run_service", true)) {
                    // With no delay setting and the service preference on (default true), a
                    // pomodoro that is about to start also blocks turning off. The switch goes
                    // back on, and performUncheck runs only from the confirmation callback.
                    if (SituationConflicts.isPendingSoon(PomodoroSituationManager.getInstance())) {
                        binding.switchView.setChecked(true);
                        DelayTaskUtil.confirmCloseTask(
                                (BaseActivity) context,
                                "由于有番茄任务离开始时间不到30分钟，本次操作需要等待1分钟方可继续。",
                                () -> performUncheck(duringInterruptions)
                        );
                        return;
                    }
                }
                // Programmatic changes stop after saving the preference and logging; the steps
                // inside the suppressRefresh block run only for user toggles.
                viewModel.showIntro.set(duringInterruptions);
                PreferenceHelper.putBoolean("both_tag_pomodoro_auto_start", duringInterruptions);
                Analytics.onValue("value_pomodoro_auto_start", duringInterruptions + "");
                if (suppressRefresh) {
                    SettingsSaver.getInstance().setPomoAutoStart(duringInterruptions);
                    context.sendBroadcast(new Intent("fastpomodoro_setting_update"));
                    // A direct toggle cancels the pending reservation for the key. Turning on
                    // shows the guide dialog; turning off offers to schedule re-enabling through
                    // onOnReserveSelected.
                    ReserveSettingSaver.deleteScheduleSpReserveSetting("both_tag_pomodoro_auto_start", duringInterruptions, false);
                    if (duringInterruptions)
                        DelayTaskUtil.showSettingGuideDialog((BaseActivity) context);
                    else
                        ReverseSettingUtil.showMidnightEnableSheet(
                                (BaseActivity) context,
                                "sp",
                                true,
                                this::onOnReserveSelected
                        );
                    refresh();
                }
            }
        });
        ReverseSettingUtil.setSpReserveLongClick((BaseActivity) this.context,
                binding.switchView,
                "both_tag_pomodoro_auto_start",
                this::refreshSelf);
        refresh();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            suppressRefresh = true;
            // While a punishment runs, the switch is not flipped and a hint is shown, though
            // suppressRefresh has already been set to true.
            if (v.getId() == R.id.pomodoro_auto_start) {
                if (PunishState.isPunishing()) {
                    ToastUtil.showOnView(v, R.string.detail_set_set_in_punish);
                } else
                    binding.switchView.setChecked(!binding.switchView.isSwitchChecked());
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((BaseActivity) context).addLifecycleListener(resumeListener);
    }

    @Override
    public void onDetachedFromWindow() {
        ((BaseActivity) context).removeLifecycleListener(resumeListener);
        super.onDetachedFromWindow();
    }

    @Override
    public void refresh() {
        // The stored value defaults to true, and the reservation looked up is the one for the
        // opposite value. For example, checked true with no reservation gives millis -1, which
        // goes into the switch label along with the text.
        boolean checked = PreferenceHelper.getBoolean("both_tag_pomodoro_auto_start", true);
        ReserveSettingSaver scheduleSetting = ReserveSettingSaver.loadScheduledSpReserveSetting("both_tag_pomodoro_auto_start", !checked);
        long millis = scheduleSetting != null
                ? scheduleSetting.getMillis()
                : -1;
        ReverseSettingUtil.updateSwitchText(binding.switchView,
                context.getString(R.string.auto_start_pomo_job),
                !checked, millis);
        viewModel.showIntro.set(checked);
        binding.switchView.setChecked(checked);
    }
}
