/*
 * Shows the main switch that turns monitoring on or off, stored under
 * both_tag_is_punish_monitor_run (default on) and mirrored to SettingsSaver on user clicks.
 * Turning it off by hand can be blocked by DelayTaskUtil, or deferred behind a one-minute
 * confirmation when the service runs and a monitoring situation is active or near. After a
 * switch-off the user is offered a scheduled re-enable, stored as a reserve setting. refresh()
 * shows any pending reserve time on the switch text, and a long press edits that reserve.
 */
package com.pl.getaway.component.fragment.punish;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.AbsSettingCard;
import com.pl.getaway.databinding.CardPunishSettingBinding;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.ReverseSettingUtil;

import app.shared.ToastUtil;
import app.shared.SituationConflicts;
import app.shared.PreferenceHelper;
import app.shared.PunishSituationManager;
import app.shared.Analytics;
import app.shared.PunishState;
import app.shared.PunishNoticeAfterPunishEvent;
import de.greenrobot.event.EventBus;

public class PunishSettingCard extends AbsSettingCard {

    public PunishSettingCard(Context context) {
        super(context);
        initView(context);
    }

    public CardPunishSettingBinding binding;
    public boolean runByUser = false;// 是否是用户点击的开关，区别于程序写入
    /**
     * Set at the start of every click, even one refused during a punishment; only while it is true
     * does the checked listener sync SettingsSaver, clear the reserve and show a dialog.
     */
    public boolean clicked = false;

    public final void initView(Context context) {
        binding = CardPunishSettingBinding.inflate(LayoutInflater.from(context), this, true);
        binding.punishRunRl.setOnClickListener(clickListener);
        binding.punishRunRl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Runs once the one-minute wait is confirmed. It clears both flags first, so the
            // setChecked(false) below passes through the listener as a plain write without checks
            // or dialogs. It then stores off and offers a re-enable time.
            private void revertPunishRun() {
                runByUser = false;
                clicked = false;
                PreferenceHelper.putBoolean("both_tag_is_punish_monitor_run", false);
                EventBus.getDefault().post(new PunishNoticeAfterPunishEvent());
                Analytics.onValueEvent("value_punish_run", false + "");
                SettingsSaver.getInstance().setPunishRun(false);
                binding.punishRunRl.setChecked(false);
                refresh();
                ReverseSettingUtil.showMidnightEnableSheet((BaseActivity) PunishSettingCard.this.context, "sp", true, this::scheduleReserve);
            }

            // Replaces any existing reserve for this key with one that turns monitoring back on at
            // the chosen time.
            private void scheduleReserve(Long time) {
                ReserveSettingSaver.deleteScheduleSpReserveSetting("both_tag_is_punish_monitor_run", true, true);
                ReserveSettingSaver.scheduleSpReserveSetting("both_tag_is_punish_monitor_run", true, time);
                refresh();
            }

            // Adds a re-enable reserve without deleting first; it is used after a normal
            // switch-off, where the listener has already called deleteScheduleSpReserveSetting.
            private void scheduleReserveOnly(Long time) {
                ReserveSettingSaver.scheduleSpReserveSetting("both_tag_is_punish_monitor_run", true, time);
                refresh();
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A user turning the switch off must pass DelayTaskUtil.canRunTask; otherwise the
                // switch goes back on.
                if (runByUser && !isChecked && !DelayTaskUtil.canRunTask(buttonView)) {
                    binding.punishRunRl.setChecked(true);
                    return;
                }

                // 有监督任务生效中或即将开始时，关闭操作需要等待后才执行
                if (runByUser && !isChecked && !DelayTaskUtil.hasDelaySetting()) {
                    if (PreferenceHelper.getBoolean("both_tag_is_run_service", true)) {
                        // The message depends on whether the picked situation has a handler: the
                        // first text says a task is in effect, the second that one starts in under
                        // 30 minutes.
                        if (SituationConflicts.hasConflict(PunishSituationManager.getInstance())) {
                            String remindText;
                            if (PunishSituationManager.getInstance().pickSuitableSituation().handler != null) {
                                remindText = "有监督任务正在生效中，本次操作需要等待1分钟方可继续。";
                            } else {
                                remindText = "由于有监督任务离开始时间不到30分钟，本次操作需要等待1分钟方可继续。";
                            }
                            // 改回来
                            binding.punishRunRl.setChecked(true);
                            // revertPunishRun runs only when confirmCloseTask calls it back, so
                            // the switch stays on until then.
                            DelayTaskUtil.confirmCloseTask((BaseActivity) PunishSettingCard.this.context, remindText, this::revertPunishRun);
                            return;
                        }
                    }
                }


                // 其他情况
                PreferenceHelper.putBoolean("both_tag_is_punish_monitor_run", isChecked);
                EventBus.getDefault().post(new PunishNoticeAfterPunishEvent());
                Analytics.onValueEvent("value_punish_run", isChecked + "");
                // Only clicks sync SettingsSaver and clear the reserve for this key; a
                // programmatic setChecked just rewrites the preference and posts the event.
                if (clicked) {
                    SettingsSaver.getInstance().setPunishRun(isChecked);
                    ReserveSettingSaver.deleteScheduleSpReserveSetting("both_tag_is_punish_monitor_run", isChecked, false);
                    if (isChecked) {
                        DelayTaskUtil.showSettingGuideDialog((BaseActivity) PunishSettingCard.this.context);
                    } else {
                        ReverseSettingUtil.showMidnightEnableSheet((BaseActivity) PunishSettingCard.this.context, "sp", true, this::scheduleReserveOnly);
                    }
                    refresh();
                }
            }
        });

        // A long press opens the reserve editor for this key and redraws the card through
        // refreshView.
        ReverseSettingUtil.setSpReserveLongClick((BaseActivity) this.context, binding.punishRunRl, "both_tag_is_punish_monitor_run", this::refreshView);

        refresh();
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Any throwable from the click path is printed and swallowed rather than thrown.
            try {
                clicked = true;
                int id = v.getId();
                if (PunishState.isPunishing()) {
                    ToastUtil.show(v, R.string.detail_set_set_in_punish);
                    return;
                }

                switch (id) {
                    case R.id.punish_run_rl:
                        runByUser = true;
                        binding.punishRunRl.setChecked(!binding.punishRunRl.isSwitchChecked());
                        Analytics.onEvent("click_punish_run");
                        break;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    private void refreshView() {
        refresh();
    }

    @Override
    public void refresh() {
        final boolean checked = PreferenceHelper.getBoolean("both_tag_is_punish_monitor_run", true);

        // Loads the reserve that would set the opposite of the current value, which is the pending
        // switch-back. Its time, or -1 when there is none, goes to the switch text.
        ReserveSettingSaver punishRunReserve = ReserveSettingSaver.loadScheduledSpReserveSetting("both_tag_is_punish_monitor_run", !checked);
        long scheduleTime = punishRunReserve != null ? punishRunReserve.getMillis() : -1;

        ReverseSettingUtil.updateSwitchText(binding.punishRunRl, context.getString(R.string.running_punish), !checked, scheduleTime);
        binding.punishRunRl.setChecked(checked);
    }
}
