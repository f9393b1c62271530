/*
 * A settings card lists pomodoro situations and lets the user turn each one on or off, add or edit
 * one, and keeps the list refreshed. Turning one on passes a conflict check, may offer to start it
 * at once, and otherwise replaces its stored reserve setting with a one-time job. Turning one off
 * deletes that reserve setting and opens a sheet for choosing when to turn it back on; if an
 * automatic start is near, DelayTaskUtil must confirm first. While attached to a window, a
 * broadcast, an AppMonitorStopEvent handler and a 30-second self-repeating refreshRunnable keep
 * the view current, and the attached flag plus detach cleanup stop the loop.
 */
package com.pl.getaway.component.fragment.pomodoro;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.pomodoro.PomodoroAddActivity;
import com.pl.getaway.component.baseCard.BaseSituationSettingCard;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.db.situation.PomoHandlerSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.pomodoro.PomodoroSituationAdapter;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.util.ReverseSettingUtil;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;

import app.shared.AlarmHelper;
import app.shared.PunishState;
import app.shared.Analytics;
import app.shared.AppMonitorStopEvent;
import app.shared.AppDatabase;
import de.greenrobot.event.EventBus;
import app.shared.PrefsUtil;
import app.shared.PomodoroSituationManager;
import app.shared.ScreenUtil;
import app.shared.SituationConflicts;
import app.shared.ThreadUtil;
import app.shared.TimeUtil;

public class PomodoroSituationSettingCard extends BaseSituationSettingCard<PomodoroSituationHandler> {
    /**
     * Registered only between attach and detach for the action fastrefresh_pomo_list_br. It waits
     * 500 ms, clears the used-time session, reloads the adapter and posts one refresh; new
     * Handler() binds to the looper of the thread running onReceive.
     */
    public BroadcastReceiver fastRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 重置已使用时间
                    AppDatabase.clearSession();
                    adapter.reload();
                    post(refreshRunnable);
                }
            }, 500);

        }
    };

    public PomodoroSituationSettingCard(Context context) {
        // Without an explicit listener the card works on the PomodoroSituationManager singleton,
        // which configureFields casts listener back to.
        this(context, PomodoroSituationManager.getInstance());
    }

    public PomodoroSituationSettingCard(Context context, PomodoroSituationManager listener) {
        super(context, listener);
    }

    @Override
    public void configureFields() {
        context.getString(R.string.set_pomodoro_situation);
        adapter = new PomodoroSituationAdapter(this, (PomodoroSituationManager) listener);
        titleRes = R.string.situation_setting_pomo_title;
        hintRes = R.string.situation_setting_pomo_hint;
        guideExtraRes = R.string.query_word_pomo;
    }

    @Override
    public boolean canDelayClose(PomodoroSituationHandler handler) {
        // Returns true (allowed) without any conflict check when DelayTaskUtil.canRunTask(null)
        // holds and app monitoring is off. Otherwise it returns true only if checkConflicts finds
        // none against other pomodoro, sleep, punish and app-monitor tasks; the punish comparison
        // is forced on while monitoring in strict mode, whatever its preference says.
        return (DelayTaskUtil.canRunTask(null) && !AlarmHelper.isMonitoring()) || !SituationConflicts.checkConflicts((BaseActivity) ScreenUtil.getActivity(context),
                handler,
                "无法开启任务",
                PrefsUtil.getBoolean("strick_compare_pomo_when_pomo", true),
                PrefsUtil.getBoolean("strick_compare_sleep_when_pomo", true),
                (AlarmHelper.isMonitoring() && PunishState.isStrictMode()) || PrefsUtil.getBoolean("strick_compare_punish_when_pomo", false),
                PrefsUtil.getBoolean("strick_compare_app_monitor_when_pomo", false));
    }

    // 是否可以自动开始
    @Override
    public boolean isTaskRunning(PomodoroSituationHandler situationHandler) {
        // Both preferences default to true, so a missing value counts as enabled; all three
        // conditions must hold.
        return PrefsUtil.getBoolean("both_tag_pomodoro_auto_start", true)
                && PrefsUtil.getBoolean("both_tag_is_run_service", true)
                && SituationConflicts.isAboutToStart(situationHandler);
    }

    @Override
    public boolean onItemToggle(final PomodoroSituationHandler situationHandler, int itemIndex, View itemView, boolean checked) {
        // 如果是场景开启，检查是不是与已有场景冲突，是的话不给开启
        if (checked && !canDelayClose(situationHandler)) {
            // A conflict blocks the enable here, and like the other early exits this returns true;
            // the fully processed paths end with false.
            return true;
        }

        final PomoHandlerSaver pomoHandlerSaver = (PomoHandlerSaver) situationHandler.getHandlerSaver();
        // 场景关闭时，若会到点自动开启，需确认等待后才能继续
        if (!checked && !DelayTaskUtil.hasDelaySetting()
                && PrefsUtil.getBoolean("both_tag_pomodoro_auto_start", true)
                && PrefsUtil.getBoolean("both_tag_is_run_service", true)
                && SituationConflicts.isAboutToStart(situationHandler)) {
            // This path is taken only when closing, no delay setting exists and an automatic start
            // is near. Nothing changes until the confirmation finishes, and then
            // reserveHandleLater turns the situation off.
            DelayTaskUtil.confirmCloseTask((BaseActivity) context, "由于离任务开始时间不到30分钟，本次操作需要等待1分钟方可继续。",
                    () -> reserveHandleLater(situationHandler, pomoHandlerSaver));
            return true;
        }

        if (checked) {
            situationHandler.setIsUsing(true);
            // 检查是否已经过了开始时间：
            if (situationHandler.isAutoStartInFive() && situationHandler.canHandleNow()) {
                // If the start time is already within reach and automatic start is on, the user is
                // asked whether to start it now instead of scheduling it.
                if (PrefsUtil.getBoolean("both_tag_pomodoro_auto_start", true)) {
                    showHandleNowDialog(null, situationHandler);
                    // The dialog only shows here; its buttons run later and call applyUsing, which
                    // sets the final flag and saves it, so the flag set above is undone for now.
                    situationHandler.setIsUsing(false);
                    return true;
                }
            }

            // 删除旧的数据库设置
            ReserveSettingSaver.deleteScheduleDbReserveSetting(pomoHandlerSaver.getClass().getName(), pomoHandlerSaver.getId(), checked, false);
            // The old reserve setting is removed before the guide dialog and the new one-time job
            // is scheduled after it, so at most one schedule remains for this saver.
            DelayTaskUtil.showSettingGuideDialog((BaseActivity) context);
            // 开启新的数据库设置
            situationHandler.scheduleOneTimeJobReserveSetting();
            refresh();
        } else {
            // 删除旧的数据库设置
            ReserveSettingSaver.deleteScheduleDbReserveSetting(pomoHandlerSaver.getClass().getName(), pomoHandlerSaver.getId(), checked, false);

            // 弹窗选择预约开启的任务执行时间
            ReverseSettingUtil.showEnableSheet((BaseActivity) context, "db", true, TimeUtil.nextDay(situationHandler.getNextEffectDay()), situationHandler.getStart(),
                    timeInMill -> scheduleReserveSetting(pomoHandlerSaver, timeInMill));
        }
        // Reached after an enable on the normal path, or after a disable once the re-enable sheet
        // is open; the scheduling itself runs later in the sheet callback.
        return false;
    }

    // 推迟下次开始
    private void scheduleReserveSetting(PomoHandlerSaver handlerSaver, Long delayMills) {
        // The reserve setting is keyed by the saver's class name and id, with the enable flag set
        // to true and the time the sheet returned.
        ReserveSettingSaver.scheduleDbReserveSetting(handlerSaver.getClass().getName(), handlerSaver.getId(), true, delayMills);
        refresh();


    }

    /**
     * Runs only after the close confirmation: it marks the situation unused, persists that through
     * the manager, refreshes, and then opens the same re-enable sheet as a direct close, starting
     * from the day after the next effective day at the situation's start time.
     */
    private void reserveHandleLater(final PomodoroSituationHandler situationHandler, final PomoHandlerSaver pomoHandlerSaver) {
        situationHandler.setIsUsing(false);
        PomodoroSituationManager.getInstance().update(situationHandler);
        refresh();
        // 弹窗选择预约开启的任务执行时间
        ReverseSettingUtil.showEnableSheet((BaseActivity) context, "db", true, TimeUtil.nextDay(situationHandler.getNextEffectDay()), situationHandler.getStart(),
                timeInMill -> rescheduleAfterReserve(pomoHandlerSaver, timeInMill));
    }

    // 预约开启时间
    private void rescheduleAfterReserve(PomoHandlerSaver pomoHandlerSaver, Long delayMills) {
        // Unlike the direct close path, the old reserve setting is deleted only once a time has
        // been picked, with the final flag true, and the new setting is written straight after.
        ReserveSettingSaver.deleteScheduleDbReserveSetting(pomoHandlerSaver.getClass().getName(), pomoHandlerSaver.getId(), true, true);
        ReserveSettingSaver.scheduleDbReserveSetting(pomoHandlerSaver.getClass().getName(), pomoHandlerSaver.getId(), true, delayMills);
        refresh();
    }

    // 弹窗选择立即使用
    public void showHandleNowDialog(final Dialog lastDialog, final PomodoroSituationHandler bean) {
        // The positive button (use now) calls applyUsing(true) and the negative one calls
        // applyUsing(false); either one then dismisses lastDialog when a previous dialog was
        // passed in.
        final SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {

            @Override
            public void onNeutralActionClicked(final DialogFragment dialog) {
                super.onNeutralActionClicked(dialog);
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                // Stretches the dialog to full width while its height follows its content.
                dialog.layoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }

            // Saves the flag through the manager's store; only when the situation is being used
            // does it also delete the pending reserve setting, so a scheduled enable cannot fire
            // again afterwards.
            public void applyUsing(boolean isUsing) {
                PomodoroSituationManager situationManager = PomodoroSituationManager.getInstance();

                bean.setIsUsing(isUsing);
                situationManager.getStore().save(bean);
                if (isUsing) {
                    PomoHandlerSaver lockHandlerSaver = (PomoHandlerSaver) bean.getHandlerSaver();
                    // 删除旧的数据库设置
                    ReserveSettingSaver.deleteScheduleDbReserveSetting(lockHandlerSaver.getClass().getName(), lockHandlerSaver.getId(), true, false);
                }
                adapter.refresh();
            }

            @Override
            public void onNegativeActionClicked(DialogFragment dialog) {
                super.onNegativeActionClicked(dialog);
                applyUsing(false);
                if (lastDialog != null)
                    lastDialog.dismiss();
            }

            @Override
            public void onPositiveActionClicked(DialogFragment dialog) {
                super.onPositiveActionClicked(dialog);
                applyUsing(true);
                if (lastDialog != null)
                    lastDialog.dismiss();
            }

        };
        builder.message(context.getString(R.string.detail_set_handle_now_msg))
                .title(context.getString(R.string.detail_set_pomo_handle_now_title))
                .positiveAction(context.getString(R.string.use_now))
                .negativeAction(context.getString(R.string.modified));
        // The card's context must be an AppCompatActivity, because the dialog fragment is shown
        // through its support fragment manager.
        DialogFragment.newInstance(builder).show(((AppCompatActivity) context).getSupportFragmentManager(), null);
    }

    @Override
    public void onAddItem(int position, boolean isFastPomodoro) {
        PomodoroSituationManager situationManager = PomodoroSituationManager.getInstance();
        // Position -1 means a new situation, created with the arguments "" and "25"; any other
        // position edits the existing handler at that index in the manager's list.
        final PomodoroSituationHandler situationHandler = position == -1 ? situationManager.createHandler("", "25") : (PomodoroSituationHandler) situationManager.getHandlers().get(position);
        situationHandler.syncContentWithBean();
        // 启动设置画面
        ((BaseActivity) context).addActivityResultListener(new PreferenceManager.OnActivityResultListener() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                // Only request code 111, the one passed to launchForResult below, is handled.
                // After any result for that code, OK or not, the listener removes itself and
                // returns true; other codes return false and are left to other listeners.
                if (requestCode == 111) {
                    if (resultCode == Activity.RESULT_OK) {
                        refresh();
                        // After 100 ms it posts AppMonitorStopEvent (which also reaches this
                        // card's own handler), broadcasts fastpomodoro_setting_update and rechecks
                        // whether the service is enabled.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new AppMonitorStopEvent());

                                context.sendBroadcast(new Intent("fastpomodoro_setting_update"));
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
        // The result listener is registered before launching, so the result cannot arrive before
        // anything listens for it.
        PomodoroAddActivity.launchForResult((Activity) context, position, 111, isFastPomodoro);
        Analytics.onEvent("click_pomo_advanced");
    }

    @CallSuper
    @Override
    public void checkServiceEnabled() {
        // If automatic pomodoro start is off, the dialog's button turns it on in the preferences,
        // in analytics and in SettingsSaver, then broadcasts the update; only when it is already
        // on does the base check run.
        if (!PrefsUtil.getBoolean("both_tag_pomodoro_auto_start", true)) {
            showServiceDisabledDialog("因为没有开启【自动执行番茄工作】" +
                            "\n\n在【番茄工作】->【番茄功能设置】->" +
                            "【自动执行番茄工作】开启",
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 启动到时间自动开始
                            PrefsUtil.put("both_tag_pomodoro_auto_start", Boolean.TRUE);
                            Analytics.setProperty("value_pomodoro_auto_start", true + "");
                            SettingsSaver.getInstance().setPomoAutoStart(true);
                            context.sendBroadcast(new Intent("fastpomodoro_setting_update"));
                        }
                    });
        } else {
            super.checkServiceEnabled();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // attached must be true before refreshRunnable is posted, or its first run would do
        // nothing and never reschedule itself.
        attached = true;
        PomodoroSituationManager.getInstance().loadHandlers();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fastrefresh_pomo_list_br");
        // Must stay paired with the unregister in onDetachedFromWindow; unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        context.registerReceiver(fastRefreshReceiver, intentFilter);
        post(refreshRunnable);
    }

    @Override
    public void onDetachedFromWindow() {
        // Clearing attached and removing the callbacks stops the 30-second loop, including a run
        // that is already queued.
        attached = false;
        context.unregisterReceiver(fastRefreshReceiver);
        removeCallbacks(refreshRunnable);
        super.onDetachedFromWindow();
    }

    public boolean attached = false;

    /**
     * Each run removes any pending copies before posting one 30-second repeat, so the posts from
     * attach, the receiver and events end up as a single loop.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (attached) {
                refresh();
                removeCallbacks(this);
                postDelayed(this, 30 * 1000);
            }
        }
    };

    private void postRefresh() {
        post(refreshRunnable);
    }

    public void onEventMainThread(AppMonitorStopEvent appMonitorStopEvent) {
        post(refreshRunnable);
        // A second refresh follows 1000 ms later through ThreadUtil, in addition to the immediate
        // one.
        ThreadUtil.postDelayed(() -> postRefresh(), 1000);
    }
}
