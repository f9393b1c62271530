/*
 * Drives the settings card that lists sleep tasks and reacts to their on/off switches. Switching a
 * task on either offers an immediate start through a dialog or clears its reserve record and
 * schedules a one-time job. Switching it off either goes through a delayed-close confirmation
 * first or clears the reserve record and offers a re-enable time, and both lead to a reserve
 * schedule. While the card is attached to a window it refreshes every 30 seconds and reloads its
 * list when a sleep-over broadcast arrives. Add and edit go through SleepAddActivity with request
 * code 11012.
 */
package com.pl.getaway.component.fragment.sleeping;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.baseCard.BaseSituationSettingCard;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.db.setting.SettingsSaver;
import com.pl.getaway.db.situation.SleepHandlerSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.sleep.SleepSituationAdapter;
import com.pl.getaway.situation.sleep.SleepSituationHandler;
import com.pl.getaway.util.DelayTaskUtil;
import com.pl.getaway.util.DialogUtil;
import com.pl.getaway.util.ReverseSettingUtil;
import com.pl.getaway.view.Dialog;
import com.pl.getaway.view.DialogFragment;
import com.pl.getaway.view.SimpleDialog;

import app.shared.AppDatabase;
import app.shared.Analytics;
import app.shared.DelayedRunner;
import app.shared.DensityUtil;
import de.greenrobot.event.EventBus;
import app.shared.PreferenceHelper;
import app.shared.PunishJobStopEvent;
import app.shared.PunishState;
import app.shared.SituationConflicts;
import app.shared.SleepSituationManager;
import app.shared.TimeUtil;

public class SleepSituationSettingCard extends BaseSituationSettingCard<SleepSituationHandler> {

    public SleepSituationSettingCard(Context context) {
        this(context, SleepSituationManager.getInstance());
    }

    public SleepSituationSettingCard(Context context, SleepSituationManager situationManager) {
        super(context, situationManager);
    }

    /**
     * Sets the adapter, built on the manager passed to the constructor, and the title, hint and
     * extra guide string resources for this card.
     */
    @Override
    public void configureFields() {
        context.getString(R.string.set_sleep_situation);
        adapter = new SleepSituationAdapter(this, (SleepSituationManager) listener);
        titleRes = R.string.situation_setting_sleep_title;
        hintRes = R.string.situation_setting_sleep_hint;
        guideExtraRes = R.string.query_word_sleep;
    }

    @Override
    public boolean canDelayClose(@NonNull SleepSituationHandler handler) {
        // Because && binds tighter than ||, this reads (canRunTask && punishment off) || no
        // conflict. The conflict dialog is shown only when the first part is false, and a true
        // result from the dialog call blocks the switch. Strict punish comparison applies when
        // punishment is enabled in strict mode or when its preference is set.
        return DelayTaskUtil.canRunTask(null) && !PunishState.isEnabled()
                || !SituationConflicts.showConflictDialog((BaseActivity) DensityUtil.getActivity(context), handler,
                "无法开启任务", false,
                PreferenceHelper.getBoolean("strick_compare_sleep_when_sleep", true),
                PunishState.isEnabled() && PunishState.isStrictMode() || PreferenceHelper.getBoolean("strick_compare_punish_when_sleep", false),
                PreferenceHelper.getBoolean("strick_compare_app_monitor_when_sleep", false));
    }

    @Override
    public boolean isTaskRunning(@NonNull SleepSituationHandler sleepHandler) {
        // 检查服务和开关是否开启
        return PreferenceHelper.getBoolean("both_tag_is_sleep_monitor_run", true)
                && PreferenceHelper.getBoolean("both_tag_is_run_service", true)
                && SituationConflicts.canHandleSoon(sleepHandler);
    }

    @Override
    public boolean onItemToggle(final SleepSituationHandler handler, final int index, View view, final boolean isChecked) {
        // Switching on is refused when canDelayClose reports a conflict.
        if (isChecked && !canDelayClose(handler)) {
            return true;
        }
        final SleepHandlerSaver handlerSaver = (SleepHandlerSaver) handler.getHandlerSaver();
        // 立即关闭会停用任务，提示并设置预定任务
        if (!isChecked && !DelayTaskUtil.hasDelaySetting() && isTaskRunning(handler)) {
            // Closing a running task with no delay setting must be confirmed first. After
            // confirmation, reserveDelayedStart turns the task off and asks when to start it
            // again.
            DelayTaskUtil.confirmCloseTask((BaseActivity) context, "由于离任务开始时间不到30分钟，本次操作需要等待1分钟方可继续。", () -> reserveDelayedStart(handler, handlerSaver));
            return true;
        }
        if (isChecked) {
            // Marks the task as in use before canHandleNow is checked. If the dialog path is
            // taken, the flag goes back to false and the dialog's buttons decide the final state.
            handler.setIsUsing(true);
            if (handler.canHandleNow() && PreferenceHelper.getBoolean("both_tag_is_sleep_monitor_run", true)) {
                showHandleNowDialog(null, handler);
                handler.setIsUsing(false);
                return true;
            } else {
                // The reserve record is keyed by the saver's class name and id. Any old one is
                // removed before the one-time job is scheduled.
                ReserveSettingSaver.deleteScheduleDbReserveSetting(handlerSaver.getClass().getName(), handlerSaver.getId(), isChecked, false);
                DelayTaskUtil.showSettingGuideDialog((BaseActivity) context);
                handler.scheduleOneTimeJobReserveSetting();
                refresh();
            }
        } else {
            // This is the switch-off path with either a delay setting present or no task running.
            // The old reserve is cleared, then the sheet offers a re-enable time starting from the
            // day after the next effect day at the task's start time.
            ReserveSettingSaver.deleteScheduleDbReserveSetting(handlerSaver.getClass().getName(), handlerSaver.getId(), isChecked, false);
            ReverseSettingUtil.showEnableSheet((BaseActivity) context,
                    "db",
                    true,
                    TimeUtil.nextDay(handler.getNextEffectDay()),
                    handler.getStart(),
                    (triggerAtMillis) -> scheduleReserve(handlerSaver, triggerAtMillis));
        }
        return false;
    }

    @Override
    @CallSuper
    public void checkServiceEnabled() {
        // The preference defaults to true, so the dialog appears only after the sleep plan was
        // explicitly turned off. Otherwise the base class check runs.
        if (!PreferenceHelper.getBoolean("both_tag_is_sleep_monitor_run", true)) {
            showServiceDisabledDialog("因为没有“开启睡眠计划”\n\n在“睡眠”->“睡眠功能设置”->“开启睡眠计划”开启", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turning the plan on writes both the preference and SettingsSaver, then posts
                    // PunishJobStopEvent so listeners, including onEventMainThread here, can
                    // refresh.
                    PreferenceHelper.put("both_tag_is_sleep_monitor_run", Boolean.TRUE);
                    SettingsSaver.getInstance().setSleepRun(true);
                    EventBus.getDefault().post(new PunishJobStopEvent());
                    Analytics.logEvent("value_sleep_run", true + "");
                }
            });
        }else{
            super.checkServiceEnabled();
        }
    }

    /**
     * Runs after the close confirmation. It turns the task off, persists it through the manager
     * and refreshes before asking for a time to switch it back on.
     */
    private void reserveDelayedStart(final @NonNull SleepSituationHandler handler, final @NonNull SleepHandlerSaver handlerSaver) {
        handler.setIsUsing(false);
        SleepSituationManager.getInstance().update(handler);
        refresh();
        // 设置定时打开
        ReverseSettingUtil.showEnableSheet((BaseActivity) context,
                "db",
                true,
                TimeUtil.nextDay(handler.getNextEffectDay()),
                handler.getStart(),
                (triggerAtMillis) -> resetReserveSchedule(handlerSaver, triggerAtMillis));
    }

    /**
     * The parameter named handler is the saver. Any existing record for it is deleted before a new
     * one is scheduled at triggerAtMillis.
     */
    private void resetReserveSchedule(SleepHandlerSaver handler, Long triggerAtMillis) {
        ReserveSettingSaver.deleteScheduleDbReserveSetting(handler.getClass().getName(), handler.getId(), true, true);
        ReserveSettingSaver.scheduleDbReserveSetting(handler.getClass().getName(), handler.getId(), true, triggerAtMillis);
        refresh();
    }

    /**
     * No delete here, because the switch-off branch of onItemToggle has already cleared the record
     * before opening the sheet.
     */
    private void scheduleReserve(SleepHandlerSaver handlerSaver, Long triggerAtMillis) {
        ReserveSettingSaver.scheduleDbReserveSetting(handlerSaver.getClass().getName(), handlerSaver.getId(), true, triggerAtMillis);
        refresh();
    }

    /**
     * targetDialog is dismissed after either button if given; onItemToggle passes null. The
     * context must be an AppCompatActivity for the fragment manager cast.
     */
    public void showHandleNowDialog(Dialog targetDialog, SleepSituationHandler sleepSituationHandler) {
        SimpleDialog.Builder builder = new SimpleDialog.Builder(R.style.SimpleDialogLight) {

            @Override
            public void onNeutralActionClicked(DialogFragment fragment) {
                super.onNeutralActionClicked(fragment);
            }

            @Override
            public void onBuildDone(Dialog dialog) {
                dialog.layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // Saves the chosen state through the handler store. Only choosing "use now" (true)
            // deletes the reserve record, and the adapter is refreshed in both cases.
            public void applyUsingState(boolean isUsing) {
                sleepSituationHandler.setIsUsing(isUsing);
                SleepSituationManager.getInstance().getHandlerStore().save(sleepSituationHandler);
                if (isUsing) {
                    final SleepHandlerSaver handlerSaver = (SleepHandlerSaver) sleepSituationHandler.getHandlerSaver();
                    ReserveSettingSaver.deleteScheduleDbReserveSetting(handlerSaver.getClass().getName(), handlerSaver.getId(), true, false);
                }
                SleepSituationSettingCard.this.adapter.refresh();
            }

            @Override
            public void onNegativeActionClicked(DialogFragment fragment) {
                super.onNegativeActionClicked(fragment);
                applyUsingState(false);
                if (targetDialog != null) {
                    targetDialog.dismiss();
                }
            }

            @Override
            public void onPositiveActionClicked(DialogFragment fragment) {
                super.onPositiveActionClicked(fragment);
                applyUsingState(true);
                if (targetDialog != null) {
                    targetDialog.dismiss();
                }
            }
        };
        builder.message(context.getString(R.string.detail_set_handle_now_msg))
                .title(context.getString(R.string.detail_set_handle_now_title))
                .positiveAction(context.getString(R.string.use_now))
                .negativeAction(context.getString(R.string.modified));
        DialogFragment dialogFragment = DialogFragment.newInstance(builder);
        dialogFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), null);
    }

    /**
     * Checked by refreshRunnable so that copies still queued after detach do nothing.
     */
    public boolean attached = false;
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (attached) {
                refresh();
                // Removing queued copies before reposting keeps a single 30-second loop. For
                // example, onEventMainThread posts this now and again after 1000 ms; the second
                // run cancels the 30000 ms copy from the first and reschedules, so refreshes never
                // stack.
                removeCallbacks(refreshRunnable);
                postDelayed(this, 30000);
            }
        }
    };

    public BroadcastReceiver sleepOverReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // After a 500 ms delay, the database singleton is obtained and the adapter reloads its
            // data.
            DelayedRunner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppDatabase.getInstance();
                    adapter.reload();
                }
            }, 500);
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fastone_time_sleephandler_over");
        // Registration here pairs with unregisterReceiver on detach. Android throws
        // IllegalArgumentException when unregistering a receiver that is not registered.
        context.registerReceiver(sleepOverReceiver, intentFilter);
        post(refreshRunnable);
    }

    @Override
    public void onDetachedFromWindow() {
        // Cleared before anything else so a refreshRunnable already in the queue stops instead of
        // reposting.
        attached = false;
        context.unregisterReceiver(sleepOverReceiver);
        removeCallbacks(refreshRunnable);
        super.onDetachedFromWindow();
    }


    public void onEventMainThread(PunishJobStopEvent event) {
        // Refreshes now and once more after 1000 ms, both through refreshRunnable, so the
        // 30-second loop is restarted rather than duplicated.
        post(refreshRunnable);
        DelayedRunner.postDelayed(this::postRefresh, 1000);
    }

    private void postRefresh() {
        post(refreshRunnable);
    }

    @Override
    public void onAddItem(final int index, final boolean clone) {
        // 不允许对提前任务进行编辑
        if (index != RecyclerView.NO_POSITION) {
            String name = ((SleepSituationHandler) SleepSituationManager.getInstance().getHandlers().get(index)).getName();
            // Tasks whose name starts with this prefix are refused for both edit and clone. The
            // message names whichever action was attempted.
            if (!TextUtils.isEmpty(name) && name.startsWith("提前开始-")) {
                DialogUtil.showCallbackDialog(((AppCompatActivity) DensityUtil.getActivity(context)), new DialogUtil.DefaultDialogCallback() {
                    @Override
                    public String getPositiveText() {
                        return context.getString(R.string.confirm_known);
                    }

                    @Override
                    public String getMessage() {
                        return "提前开始的任务只是临时记录，不支持" + (clone ? "克隆任务" : "编辑") + "\n\n请对原始任务进行操作";
                    }

                    @Override
                    public String getTitle() {
                        return "不支持的操作";
                    }
                });
                return;
            }
        }
        ((BaseActivity) context).addActivityResultListener(new PreferenceManager.OnActivityResultListener() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                // The listener handles only request 11012 and removes itself on any result for it,
                // OK or not. It returns false for other codes so other listeners still receive
                // them.
                if (requestCode == 11012) {
                    // Check which request we're responding to
                    // Make sure the request was successful
                    if (resultCode == Activity.RESULT_OK) {
                        // Update the gui
                        refresh();
                        // 延迟检查
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new PunishJobStopEvent());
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
        // Started after the listener is registered, with the same request code the listener waits
        // for.
        SleepAddActivity.start(context, index, 11012, clone);
    }
}
