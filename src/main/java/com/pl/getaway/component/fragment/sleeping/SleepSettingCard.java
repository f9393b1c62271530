/*
 * Switch card that turns the sleep monitor on or off by writing the
 * "both_tag_is_sleep_monitor_run" preference, which reads as true when unset. A tap goes through
 * switchClickListener, which flips the switch; the resulting check change runs the listener built
 * in initView, which may refuse or delay the change, ask whether to start a situation now, or
 * store the value, post PunishJobStopEvent and offer a scheduled reversal through
 * ReserveSettingSaver. refresh() reads the preference and any scheduled reversal back into the
 * switch and its text on construction, after each change and on every activity resume. The context
 * must be a BaseActivity.
 */
package com.pl.getaway.component.fragment.sleeping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardOneSwitchSettingTemplateBinding;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.ReverseSettingUtil;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;

import app.shared.Analytics;
import de.greenrobot.event.EventBus;
import app.shared.PreferenceHelper;
import app.shared.PunishJobStopEvent;
import app.shared.PunishState;
import app.shared.SituationConflicts;
import app.shared.SleepSituationManager;
import app.shared.ToastUtil;

public class SleepSettingCard extends AbsSettingCard {
    public CardOneSwitchSettingTemplateBinding binding;
    /**
     * Set by a tap on the switch so the check listener can tell user toggles from programmatic
     * ones; only disableSleepRun clears it again.
     */
    public boolean userToggling = false;
    /**
     * Set at the start of every tap, before the punishment check; while true the listener persists
     * through SettingsSaver and manages scheduled reversals. Cleared only in disableSleepRun.
     */
    public boolean switchClicked = false;

    public SleepSettingCard(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Refreshes on each resume so changes made elsewhere while the activity was in the background
     * show on the switch; the other callbacks do nothing.
     */
    public BaseActivity.ActivityLifecycleListener lifecycleListener = new BaseActivity.ActivityLifecycleListener() {
        @Override
        public void onDestroy() {

        }

        @Override
        public void onResume() {
            refresh();
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onStart() {

        }
    };

    /**
     * The listener is registered only while attached, paired with removal in onDetachedFromWindow,
     * so a detached card is not refreshed.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((BaseActivity) context).addLifecycleListener(lifecycleListener);
    }

    @Override
    public void onDetachedFromWindow() {
        ((BaseActivity) context).removeLifecycleListener(lifecycleListener);
        super.onDetachedFromWindow();
    }

    public final void initView(Context context) {
        binding = CardOneSwitchSettingTemplateBinding.inflate(LayoutInflater.from(context), this, true);
        // The click listener flips the switch itself; the check listener below then decides what
        // actually happens to the setting.
        binding.oneSwitch.setOnClickListener(switchClickListener);
        binding.oneSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning off during a user toggle is refused when DelayTaskUtil.canRunTask says
                // no: the switch goes back on and nothing is saved.
                if (userToggling && !isChecked && !DelayTaskUtil.canRunTask(buttonView)) {
                    // 强制重置为开启状态
                    binding.oneSwitch.setChecked(true);
                    return;
                }
                // 是否有睡眠任务离开的时候小于半小时，弹出警告
                if (userToggling && !isChecked
                        && !DelayTaskUtil.hasDelaySetting()
                        && PreferenceHelper.getBoolean("both_tag_is_run_service", true)) {
                    SleepSituationManager situationManager = SleepSituationManager.getInstance();
                    // With the service flag on and no delay setting, a sleep situation starting
                    // soon blocks the change: the switch stays on and the confirm dialog runs
                    // disableSleepRun only after its wait.
                    if (SituationConflicts.isSleepStartingSoon(situationManager)) {
                        // 强制重置为开启状态
                        binding.oneSwitch.setChecked(true);
                        DelayTaskUtil.confirmCloseTask((BaseActivity) SleepSettingCard.this.context, "由于有睡眠任务离开始时间不到30分钟，本次操作需要等待1分钟方可继续。", () -> disableSleepRun(isChecked));
                        return;
                    }
                }
                // Same default as refresh(). Example: stored false, the user turns on, and
                // pickSuitableSituation() has a handler, so the dialog asks whether to start now
                // and the switch stays off; the dialog writes the preference.
                boolean oldBoolean = PreferenceHelper.getBoolean("both_tag_is_sleep_monitor_run", true);
                if (isChecked && !oldBoolean && SleepSituationManager.getInstance().pickSuitableSituation().handler != null) {
                    showHandleNowDialog();
                    binding.oneSwitch.setChecked(false);
                } else {
                    binding.oneSwitch.setChecked(isChecked);
                    PreferenceHelper.putBoolean("both_tag_is_sleep_monitor_run", isChecked);
                    // Only tap-driven changes persist to SettingsSaver; the preference write above
                    // happens for programmatic changes too.
                    if (switchClicked)
                        SettingsSaver.getInstance().setSleepRun(isChecked);
                    // 睡眠任务启停
                    EventBus.getDefault().post(new PunishJobStopEvent());
                    refresh();
                    Analytics.onEvent("value_sleep_run", isChecked + "");
                }
                // After a tap, any scheduled reversal for this key is deleted; turning on shows
                // the setting guide, turning off offers a time at which scheduleSpOnly turns the
                // monitor back on.
                if (switchClicked) {
                    ReserveSettingSaver.deleteScheduleSpReserveSetting("both_tag_is_sleep_monitor_run", isChecked, false);
                    if (isChecked) {
                        DelayTaskUtil.showSettingGuideDialog((BaseActivity) SleepSettingCard.this.context);
                    } else {
                        // 预约关闭，安排下次开启
                        ReverseSettingUtil.showMidnightEnableSheet((BaseActivity) SleepSettingCard.this.context, "sp", true, millis -> {
                            scheduleSpOnly(millis);
                        });
                    }
                    refresh();
                }
            }

            // Runs after the confirm dialog's wait; both tap flags are cleared first so the
            // setChecked(false) below passes through the listener as a programmatic change, then
            // off is stored and a scheduled re-enable is offered.
            private void disableSleepRun(boolean isChecked) {
                userToggling = false;
                switchClicked = false;
                PreferenceHelper.putBoolean("both_tag_is_sleep_monitor_run", Boolean.FALSE);
                SettingsSaver.getInstance().setSleepRun(isChecked);
                EventBus.getDefault().post(new PunishJobStopEvent());
                binding.oneSwitch.setChecked(false);
                Analytics.onEvent("value_sleep_run", isChecked + "");
                refresh();
                ReverseSettingUtil.showMidnightEnableSheet((BaseActivity) SleepSettingCard.this.context, "sp", true, millis -> {
                    scheduleReserve(millis);
                });
            }

            // Schedules the monitor back to true at millis without deleting here, because the tap
            // path already removed earlier schedules.
            private void scheduleSpOnly(Long millis) {
                ReserveSettingSaver.scheduleSpReserveSetting("both_tag_is_sleep_monitor_run", true, millis);
                refresh();
            }

            // Replaces any existing scheduled reversal with one that re-enables the monitor at
            // millis.
            private void scheduleReserve(Long millis) {
                ReserveSettingSaver.deleteScheduleSpReserveSetting("both_tag_is_sleep_monitor_run", true, true);
                // 开启预约
                ReserveSettingSaver.scheduleSpReserveSetting("both_tag_is_sleep_monitor_run", true, millis);
                refresh();
            }
        });
        // A long press opens the scheduling UI for this key and refreshes the card when it
        // changes.
        ReverseSettingUtil.setSpReserveLongClick((BaseActivity) this.context, binding.oneSwitch, "both_tag_is_sleep_monitor_run", () -> refreshOnChange());
        refresh();
    }

    private void refreshOnChange() {
        refresh();
    }

    /**
     * Asks whether to start the matched sleep situation now; either answer stores the choice,
     * persists it, posts PunishJobStopEvent and refreshes. Needs an AppCompatActivity context.
     */
    public final void showHandleNowDialog() {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {
            @Override
            public void onNegativeActionClicked(com.pl.getaway.view.DialogFragment dialog) {
                super.onNegativeActionClicked(dialog);
                applySleepRun(false);
            }

            @Override
            public void onPositiveActionClicked(com.pl.getaway.view.DialogFragment dialog) {
                super.onPositiveActionClicked(dialog);
                applySleepRun(true);
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                // -1 and -2 are the Android match_parent width and wrap_content height.
                dialog.layoutParams(-1, -2);
            }

            public void applySleepRun(boolean run) {
                PreferenceHelper.putBoolean("both_tag_is_sleep_monitor_run", run);
                SettingsSaver.getInstance().setSleepRun(run);
                EventBus.getDefault().post(new PunishJobStopEvent());
                refresh();
                Analytics.onEvent("value_sleep_immediently_run", run + "");
            }
        };
        builder.message(context.getString(R.string.set_handle_now_msg))
                .title(context.getString(R.string.set_handle_now_title))
                .positiveAction(context.getString(R.string.open_sleep_now))
                .negativeAction(context.getString(R.string.open_sleep_later));
        com.pl.getaway.view.DialogFragment.newInstance(builder).show(((AppCompatActivity) context).getSupportFragmentManager(), null);
    }

    public OnClickListener switchClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switchClicked = true;
            int id = v.getId();
            // During punishment the tap only shows a toast and the switch is left as it is.
            if (PunishState.isInPunish()) {
                ToastUtil.show(v, R.string.detail_set_set_in_punish);
                return;
            }
            if (id == R.id.one_switch) {
                userToggling = true;
                boolean isChecked = binding.oneSwitch.isSwitchChecked();
                // Flipping the switch here fires the check listener with userToggling set.
                binding.oneSwitch.setChecked(!isChecked);
            }
        }
    };

    @Override
    public void refresh() {
        boolean isSleepRun = PreferenceHelper.getBoolean("both_tag_is_sleep_monitor_run", true);
        // Looks for a scheduled change to the opposite value; its time, or -1 if there is none, is
        // shown in the switch text.
        ReserveSettingSaver settingSaver = ReserveSettingSaver.loadScheduledSpReserveSetting("both_tag_is_sleep_monitor_run", !isSleepRun);
        long targetMillis = settingSaver != null ? settingSaver.getMillis() : -1;
        ReverseSettingUtil.updateSwitchText(binding.oneSwitch, context.getString(R.string.running_sleep), !isSleepRun, targetMillis);
        // Forces the switch to match the stored value after every change path.
        binding.oneSwitch.setChecked(isSleepRun);
    }

}
