/*
 * Offers to start a sleep task ahead of its time. sendSleepNotification turns the task into JSON,
 * puts it in an intent to this activity, wraps that in a PendingIntent and posts it as an
 * UpdateNotification event. When the user taps the notice, onCreate rebuilds the task from that
 * JSON and asks in a dialog. Accepting builds, adds and saves a one-time copy that runs from the
 * current time to the task's end, then posts a PunishJobStopEvent.
 */
package com.pl.getaway.component.Activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.eventbus.Events;
import com.pl.getaway.situation.sleep.SleepSituationHandler;
import com.pl.getaway.util.WeekDay;
import com.pl.getaway.view.dialog.RoundDialog;

import de.greenrobot.event.EventBus;
import app.shared.PunishJobStopEvent;
import app.shared.SleepSituationManager;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * Opened from the notice that a sleep task starts soon: it offers to start the sleep now. Starting
 * early saves a one-time task "提前开始-<name>" from now until the task's end.
 */
public class SleepManuallyStartActivity extends BaseActivity {
    public static final String EXTRA_SLEEP_JSON = "sleep_json";
    public static final String EARLY_START_PREFIX = "提前开始-";

    /** Posts the notice that the task starts soon; a tap opens this screen for it. */
    public static void sendSleepNotification(SleepSituationHandler sleepHandler) {
        if (sleepHandler == null) {
            return;
        }
        Context context = GetAwayApplication.getInstance();
        // A task without a saver uses -1 as its id.
        long saverId = sleepHandler.getHandlerSaver() == null ? -1L : sleepHandler.getHandlerSaver().getId();
        Intent intent = new Intent(context, SleepManuallyStartActivity.class);
        intent.putExtra(EXTRA_SLEEP_JSON, sleepHandler.toJson());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API level 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
        // added there. FLAG_CANCEL_CURRENT replaces any earlier one with the same request code, so
        // a tap carries the latest JSON.
        int pendingFlag = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT : PendingIntent.FLAG_CANCEL_CURRENT;
        // The request code is offset by the saver id, so each task keeps its own notice: saver id
        // 5 gives 1111215, and a task without a saver gives 1111209. The same code is also handed
        // to the notice.
        int requestCode = (int) (1111210L + saverId);
        PendingIntent pendingIntent = SleepPendingIntentHook.getActivity(context, requestCode, intent, pendingFlag);
        String name = TextUtils.isEmpty(sleepHandler.getName()) ? "睡眠任务" : sleepHandler.getName();
        EventBus.getDefault().post(new Events.UpdateNotification(
                name + "即将开始：" + sleepHandler.getStart() + " - " + sleepHandler.getEnd() + "\n点击可提前开始睡眠",
                "getaway_sleep", true, false, true, requestCode, pendingIntent));
    }

    public static PendingIntent getActivityPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    /** The one-time task that starts the sleep now and ends when the given task ends. */
    public static SleepSituationHandler buildEarlyStart(SleepSituationHandler handler, String now) {
        // The early task's cycle holds only WeekDay.NULL.
        List<WeekDay> once = new ArrayList<>();
        once.add(WeekDay.NULL);
        String name = EARLY_START_PREFIX + (TextUtils.isEmpty(handler.getName()) ? "睡眠" : handler.getName());
        // Its start is the given now and its end is copied from the original task, which is left
        // unchanged.
        SleepSituationHandler early = SleepSituationManager.getInstance().buildHandler(name, false, false, false, once, now, handler.getEnd());
        early.setIsUsing(true);
        return early;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The JSON comes from sendSleepNotification; if it cannot be read as a task, the screen
        // closes without showing anything.
        SleepSituationHandler handler = SleepSituationHandler.creatFromJson(getIntent().getStringExtra(EXTRA_SLEEP_JSON));
        if (handler == null) {
            finish();
            return;
        }
        String name = TextUtils.isEmpty(handler.getName()) ? "睡眠任务" : handler.getName();
        // "稍后" only closes the dialog. The dismiss listener finishes the activity after either
        // button, so no blank screen stays behind.
        new RoundDialog.Builder(this)
                .setTitle2(name + "即将开始")
                .setContent("计划时间：" + handler.getStart() + " - " + handler.getEnd() + "\n现在就开始睡眠吗？")
                .setNegativeText("稍后")
                .setPositiveText("立即开始", () -> startNow(handler))
                .setOnDismissListener2(dialog -> finish())
                .showDialog();
    }

    private void startNow(SleepSituationHandler handler) {
        // The start time is the current time as TimeUtil formats it.
        SleepSituationHandler early = buildEarlyStart(handler, TimeUtil.getCurrentTime());
        // The task is added to the manager before it is saved.
        SleepSituationManager.getInstance().add(early);
        SleepSituationManager.getInstance().save(early);
        EventBus.getDefault().post(new PunishJobStopEvent());
        ToastUtil2.show("已提前开始睡眠");
    }
}
