/*
 * Shows the list of punish situations with on/off toggles and controls when they may be switched.
 * Turning one on goes through a conflict check. Turning one off while it is active now or starts
 * soon needs a delayed confirmation. Every close offers a sheet for re-enabling the situation
 * later through a scheduled reserve setting. While the card is attached to a window, it refreshes
 * every 30 seconds, and also shortly after an over broadcast or a PunishNoticeAfterPunishEvent.
 * Adding an item starts PunishAddActivity for a result and handles that result through a listener
 * that removes itself.
 */
package com.pl.getaway.component.fragment.punish;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.annotation.CallSuper;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.BaseSituationSettingCard;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.db.situation.PunishHandlerSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.punish.PunishSituationAdapter;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.ReverseSettingUtil;

import app.shared.Analytics;
import app.shared.AppDatabase;
import app.shared.DelayedRunner;
import app.shared.DensityUtil;
import de.greenrobot.event.EventBus;
import app.shared.PreferenceHelper;
import app.shared.PunishNoticeAfterPunishEvent;
import app.shared.PunishSituationManager;
import app.shared.PunishState;
import app.shared.SituationConflicts;
import app.shared.TimeUtil;

public class PunishSituationSettingCard extends BaseSituationSettingCard<PunishSituationHandler> {

    /**
     * Set true before the refresh loop starts and false on detach, so a refreshTask run that was
     * already queued does nothing and does not schedule itself again.
     */
    public boolean attached = false;

    public PunishSituationSettingCard(Context context) {
        this(context, PunishSituationManager.getInstance());
    }

    public PunishSituationSettingCard(Context context, PunishSituationManager situationManager) {
        super(context, situationManager);
    }

    @Override
    public void configureFields() {
        String settingString = context.getString(R.string.set_punish_situation);
        // The cast needs listener to hold a PunishSituationManager, or it throws
        // ClassCastException.
        adapter = new PunishSituationAdapter(this, (PunishSituationManager) listener);
        titleRes = R.string.situation_setting_punish_title;
        hintRes = R.string.situation_setting_punish_hint;
        guideExtraRes = R.string.query_word_monitor;
    }

    @Override
    public boolean canDelayClose(PunishSituationHandler situation) {
        // Because of short-circuiting, the conflict dialog is checked only when a delay task
        // cannot run or punish is already enabled; in that case the result is the negation of
        // showConflictDialog.
        return (DelayTaskUtil.canRunTask(null) && !PunishState.isEnabled())
                || !SituationConflicts.showConflictDialog((BaseActivity) DensityUtil.getActivity(context), situation, "无法开启任务", false, false, true, true);
    }

    @Override
    public boolean isTaskRunning(PunishSituationHandler situation) {
        // Both preference flags default to true when unset, so a fresh install counts as running
        // whenever the situation is active now or about to start.
        return PreferenceHelper.getBoolean("both_tag_is_run_service", true)
                && PreferenceHelper.getBoolean("both_tag_is_punish_monitor_run", true)
                && (SituationConflicts.canHandleSoon(situation)
                || situation.canHandleNow());
    }

    @Override
    public boolean onItemToggle(PunishSituationHandler situation, int position, View view, boolean isChecked) {
        // Enabling is stopped here when canDelayClose fails; true is also returned when a close is
        // deferred to a confirm dialog, while the direct path returns false.
        if (isChecked && !canDelayClose(situation)) {
            return true;
        }
        PunishHandlerSaver situationSaver = (PunishHandlerSaver) situation.getHandlerSaver();
        // First close guard: no delay setting, service and monitor both on, and the situation
        // active right now.
        if (!isChecked && !DelayTaskUtil.hasDelaySetting()
                && PreferenceHelper.getBoolean("both_tag_is_punish_monitor_run", true)
                && PreferenceHelper.getBoolean("both_tag_is_run_service", true)
                && situation.canHandleNow()) {
            String query = "监督任务正在生效中，本次操作需要等待1分钟方可继续。";
            // Runs only after the confirmation wait; it clears the using flag, saves, and
            // refreshes before offering a restart time of 00:00 on the day after the next effect
            // day.
            DelayTaskUtil.confirmCloseTask((BaseActivity) context, query, () -> {
                situation.setIsUsing(false);
                PunishSituationManager.getInstance().update(situation);
                refresh();
                ReverseSettingUtil.showEnableSheet((BaseActivity) context, "db", true, TimeUtil.nextDay(situation.getNextEffectDay()), "00:00", reserveSetting -> {
                    // Deletes this saver's existing scheduled reserve before adding the new one,
                    // so the user's latest choice replaces the earlier schedule.
                    ReserveSettingSaver.deleteScheduleDbReserveSetting(situationSaver.getClass().getName(), situationSaver.getId(), true, true);
                    ReserveSettingSaver.scheduleDbReserveSetting(situationSaver.getClass().getName(), situationSaver.getId(), true, reserveSetting);
                    refresh();
                });
            });
            return true;
        }
        // Second close guard, checked after the first, so a situation that is both active now and
        // starting soon gets the "already in effect" message.
        if (!isChecked && !DelayTaskUtil.hasDelaySetting()
                && PreferenceHelper.getBoolean("both_tag_is_run_service", true)
                && PreferenceHelper.getBoolean("both_tag_is_punish_monitor_run", true)
                && SituationConflicts.canHandleSoon(situation)) {
            String query = "由于离任务开始时间不到30分钟，本次操作需要等待1分钟方可继续。";
            DelayTaskUtil.confirmCloseTask((BaseActivity) context, query, () -> {
                situation.setIsUsing(false);
                PunishSituationManager.getInstance().update(situation);
                refresh();
                ReverseSettingUtil.showEnableSheet((BaseActivity) context, "db", true, TimeUtil.nextDay(situation.getNextEffectDay()), "00:00", reserveSetting -> {
                    ReserveSettingSaver.deleteScheduleDbReserveSetting(situationSaver.getClass().getName(), situationSaver.getId(), true, true);
                    ReserveSettingSaver.scheduleDbReserveSetting(situationSaver.getClass().getName(), situationSaver.getId(), true, reserveSetting);
                    refresh();
                });

            });
            return true;
        }
        // Direct path: the schedule for this saver is cleared first, whether the toggle is going
        // on or off.
        ReserveSettingSaver.deleteScheduleDbReserveSetting(situationSaver.getClass().getName(), situationSaver.getId(), isChecked, false);
        if (isChecked) {
            // Enabling marks the situation as in use, shows the settings guide, and schedules its
            // one-time reserve setting before the list is redrawn.
            situation.setIsUsing(true);
            DelayTaskUtil.showSettingGuideDialog((BaseActivity) context);
            situation.scheduleOneTimeJobReserveSetting();
            refresh();
        } else {
            // On the direct close path, a new reserve is scheduled only if the user picks a time
            // in the sheet.
            ReverseSettingUtil.showEnableSheet((BaseActivity) context, "db", true, TimeUtil.nextDay(situation.getNextEffectDay()), "00:00", reserveSetting -> {
                ReserveSettingSaver.scheduleDbReserveSetting(situationSaver.getClass().getName(), situationSaver.getId(), true, reserveSetting);
                refresh();
            });
        }
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("fastone_time_punishhandler_over");
        // The receiver registered here is unregistered in onDetachedFromWindow.
        context.registerReceiver(punishOverReceiver, filter);
        // Starts the refresh loop at once; each run then schedules the next one.
        post(refreshTask);
    }

    @Override
    public void onDetachedFromWindow() {
        attached = false;
        context.unregisterReceiver(punishOverReceiver);
        // Removes any queued refreshTask so the loop does not outlive the card.
        removeCallbacks(refreshTask);
        super.onDetachedFromWindow();
    }

    public BroadcastReceiver punishOverReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Waits 500 ms, then clears the database session before the adapter reloads.
            DelayedRunner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppDatabase.clearSession();
                    // 刷新
                    adapter.refresh();
                }
            }, 500);
        }
    };

    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (attached) {
                refresh();
                // Dropping queued copies first keeps at most one run pending. For example, the
                // event handler posts at 0 s and again at 1 s, and each run cancels the other
                // copy, so one run is left pending about 30 s after the last run.
                removeCallbacks(refreshTask);
                postDelayed(this, 30 * 1000);
            }
        }
    };

    public void onEventMainThread(PunishNoticeAfterPunishEvent event) {
        // The second refresh one second later catches state that was written just after the event.
        post(refreshTask);
        // 1秒后再刷新一次
        DelayedRunner.postDelayed(() -> post(refreshTask), 1000);
    }

    @Override
    @CallSuper
    public void checkServiceEnabled() {
        // With the monitor preference off, the dialog offers to turn it on; otherwise the base
        // class runs its own checks.
        if (!PreferenceHelper.getBoolean("both_tag_is_punish_monitor_run", true)) {
            showServiceDisabledDialog("因为没有“开启监督玩机”\n\n在“监督”->“监督功能设置”->“开启监督玩机”开启",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Saves the preference, posts the event that refreshes this card, logs
                            // the change, and saves punishRun in SettingsSaver.
                            PreferenceHelper.put("both_tag_is_punish_monitor_run", Boolean.TRUE);
                            EventBus.getDefault().post(new PunishNoticeAfterPunishEvent());
                            Analytics.onEvent("value_punish_run", true + "");
                            SettingsSaver.getInstance().setPunishRun(true);
                        }
                    });
        } else {
            super.checkServiceEnabled();
        }
    }

    @Override
    public void onAddItem(int itemCount, boolean forHistoryUsage) {
        // Results are matched to this code; a result with any other code returns false and leaves
        // the listener in place.
        int requestCode = 11011;
        // 添加成功后刷新并重新检查监督开关
        ((BaseActivity) context).addActivityResultListener(new PreferenceManager.OnActivityResultListener() {
            @Override
            public boolean onActivityResult(int requestCode1, int resultCode, Intent data) {
                if (requestCode1 == requestCode) {
                    if (resultCode == Activity.RESULT_OK) {
                        refresh();
                        // After a successful add, waits 100 ms, then posts the refresh event and
                        // checks again whether the monitor service is on.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new PunishNoticeAfterPunishEvent());
                                checkServiceEnabled();
                            }
                        }, 100);
                    }
                    ((BaseActivity) context).removeActivityResultListener(this);
                    return true;
                }
                return false;
            }
        });
        // The listener is registered before the activity starts, so the result cannot arrive
        // first.
        PunishAddActivity.startForResult(context, itemCount, requestCode, forHistoryUsage);
    }
}
