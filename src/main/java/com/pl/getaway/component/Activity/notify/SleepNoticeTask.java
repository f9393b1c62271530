/*
 * Runs at the 22:30 alarm and suggests setting a bedtime when no active sleep schedule covers
 * today. After two preference gates, the handler lookup runs inside Observable.fromCallable with
 * RxUtils' io/main transformer. showSleepNotice sets today's flag, then posts a notice whose
 * NotificationEvent leads to sleep setup, a redirect or general settings.
 */
package com.pl.getaway.component.Activity.notify;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pl.getaway.component.Activity.getaway.GetAwayActivity;
import com.pl.getaway.component.Activity.welcome.SplashActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.dailyClick.DailyClickSaver;
import com.pl.getaway.eventbus.Events;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.sleep.SleepSituationHandler;
import com.pl.getaway.util.WeekDay;
import com.pl.getaway.util.RxUtils;

import de.greenrobot.event.EventBus;
import io.reactivex.Observable;
import app.shared.Callback;
import app.shared.CollectionUtil;
import app.shared.GeneralSettingRedirect;
import app.shared.NotificationEvent;
import app.shared.PreferenceHelper;
import app.shared.SleepJobEvent;
import app.shared.SleepRedirectTarget;
import app.shared.SleepSituationManager;

import java.util.List;

public class SleepNoticeTask implements Runnable {

    /**
     * The daily flag is set before posting, which limits the notice to once a day.
     */
    public static void showSleepNotice() {
        DailyClickSaver.setNoticePushToUseSleep(true);
        Intent originIntent = new Intent(GetAwayApplication.getInstance(), GetAwayActivity.class);
        NotificationEvent notificationEvent = new NotificationEvent();
        notificationEvent.triggerEventTitle = "早睡早起，精神棒棒";
        notificationEvent.triggerEventMsg = "去设置今天的早睡时间吧~";
        notificationEvent.triggerAutoText = "前往设置";
        notificationEvent.triggerOpenEvent = SleepJobEvent.class;
        notificationEvent.cancelAutoText = "暂不设置";
        notificationEvent.neverRemindText = "3天内不再提醒";
        notificationEvent.cancelOpenEvent = SleepRedirectTarget.class;
        notificationEvent.iconRes = R.drawable.push_to_use_sleep;
        notificationEvent.oldHintText = "可以在【我的-通用设置-提供使用建议】调整通知";
        notificationEvent.oldOpenEvent = GeneralSettingRedirect.class;
        originIntent.putExtra("com.pl.getaway.component.Activity.getaway.event", notificationEvent);
        Intent intent = SplashActivity.wrapIntent(originIntent);
        // The request code 4443438 matches the notification id and the sleep alarm id in
        // NoticeScheduler.
        PendingIntent pendingIntent = PendingIntentGetActivityHookC.hookGetActivity(GetAwayApplication.getInstance(), 4443438, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        EventBus.getDefault().post(new Events.UpdateNotification("不早点睡吗？明天才能元气满满哦~",
                "getaway_sleep", true,false, false, 4443438, pendingIntent));
    }

    @Override
    public void run() {
        // Both the service flag and the sleep-reminder setting must be on; otherwise nothing is
        // queued.
        if (!PreferenceHelper.getBoolean("both_tag_is_run_service", true)){
            return;
        }
        if (!PreferenceHelper.getBoolean("monitor_tag_push_to_use_sleep", true)){
            return;
        }
        Observable.fromCallable(() -> {
            // Only the daily flag stops a repeat here; there is no PunishState skip check.
            if (DailyClickSaver.isNoticePushToUseSleep()){
                return "";
            }
            Callback callback = () -> {
                showSleepNotice();
            };
            List<SleepSituationHandler> sleepList = SleepSituationManager.getInstance().getHandlers();
            // With no sleep handlers at all, the notice is shown at once.
            if (CollectionUtil.isEmpty(sleepList)){
                callback.call();
                return "";
            }
            WeekDay todayDay = WeekDay.getTodayWeekDay();
            boolean hasTodayHandler = false;
            for (SleepSituationHandler sleepSituationHandler :
                    sleepList){
                // Handlers that are not in use, or have no day list, are skipped and never cover
                // today.
                if (!sleepSituationHandler.isIsusing()){
                    continue;
                }
                List<WeekDay> days = sleepSituationHandler.getWeekDay();
                if (days == null){
                    continue;
                }
                // Listing WeekDay.NULL counts the same as listing today. The first match stops the
                // scan.
                if (days.contains(todayDay) || days.contains(WeekDay.NULL)){
                    hasTodayHandler = true;
                    break;
                }
            }
            // The notice is shown only when every handler failed to cover today.
            if (!hasTodayHandler){
                callback.call();
            }
            return "";
        }).compose(RxUtils.observableIoMainTransformer()).subscribe(RxUtils.createLoggingObserver());
    }

    /**
     * Wraps PendingIntent.getActivity with no hook.
     */
    public static PendingIntent getActivityProxy(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }
}
