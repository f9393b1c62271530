/*
 * Runs at the 07:30 pomodoro alarm and posts a planning reminder, unless today already has a
 * pomodoro schedule or the reminder was shown today. run checks two preferences on the calling
 * thread, then does the handler lookup inside Observable.fromCallable composed with RxUtils'
 * io/main transformer. showPomoNotice sets today's flag before posting, so the next alarm on the
 * same day returns early. The notification carries a NotificationEvent whose actions lead to
 * pomodoro setup, a redirect or general settings.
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
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.util.WeekDay;
import com.pl.getaway.util.RxUtils;

import de.greenrobot.event.EventBus;
import io.reactivex.Observable;
import app.shared.Callback;
import app.shared.CollectionUtil;
import app.shared.GeneralSettingRedirect;
import app.shared.NotificationEvent;
import app.shared.PomodoroOpenEvent;
import app.shared.PomodoroRedirectTarget;
import app.shared.PomodoroSituationManager;
import app.shared.PreferenceHelper;
import app.shared.PunishState;

import java.util.List;

public class PomodoroNoticeTask implements Runnable {

    /**
     * The NotificationEvent rides as an extra on the GetAwayActivity intent, and the intent is
     * wrapped by SplashActivity so a tap goes through the splash screen first.
     */
    public static void showPomoNotice() {
        DailyClickSaver.setNoticePushToUsePomo(true);
        Intent originIntent = new Intent(GetAwayApplication.getInstance(), GetAwayActivity.class);
        NotificationEvent notificationEvent = new NotificationEvent();
        notificationEvent.triggerEventTitle = "来制定今天的计划吧";
        notificationEvent.triggerEventMsg = "最简单的计划也胜过没有计划~";
        notificationEvent.triggerAutoText = "前往设置";
        notificationEvent.triggerOpenEvent = PomodoroOpenEvent.class;
        notificationEvent.cancelAutoText = "暂不设置";
        notificationEvent.neverRemindText = "3天内不再提醒";
        notificationEvent.cancelOpenEvent = PomodoroRedirectTarget.class;
        notificationEvent.iconRes = R.drawable.push_to_use_pomo;
        notificationEvent.oldHintText = "可以在【我的-通用设置-提供使用建议】调整通知";
        notificationEvent.oldOpenEvent = GeneralSettingRedirect.class;
        originIntent.putExtra("com.pl.getaway.component.Activity.getaway.event", notificationEvent);
        Intent intent = SplashActivity.wrapIntent(originIntent);
        // The request code 4443440 matches the notification id and the id of the pomodoro alarm in
        // NoticeScheduler.
        PendingIntent pendingIntent = PendingIntentGetActivityHookB.hookGetActivity(GetAwayApplication.getInstance(), 4443440, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        EventBus.getDefault().post(new Events.UpdateNotification("今天准备怎么过？我们来帮你做好规划~",
                "getaway_pomo", true,false, false, 4443440, pendingIntent));
    }

    @Override
    public void run() {
        if (!PreferenceHelper.getBoolean("both_tag_is_run_service", true)){
            return;
        }
        if (!PreferenceHelper.getBoolean("monitor_tag_push_to_use_pomo", true)){
            return;
        }
        // Handler lookup runs through Observable with RxUtils schedulers. The callback posts
        // from that thread.
        Observable.fromCallable(() -> {
            // PunishState can suppress the reminder outright. Otherwise the daily flag keeps it to
            // one showing per day.
            if (PunishState.shouldSkipPomoNotice()){
                return "";
            }
            if (DailyClickSaver.isNoticePushToUsePomo()){
                return "";
            }
            Callback callback = ()-> {
                showPomoNotice();
            };
            List<PomodoroSituationHandler> pomodoroSituationHandlers = PomodoroSituationManager.getInstance().getHandlers();
            // With no pomodoro handlers at all, the reminder is shown at once.
            if (CollectionUtil.isEmpty(pomodoroSituationHandlers)){
                callback.call();
                return "";
            }
            WeekDay todayDay = WeekDay.getTodayWeekDay();
            boolean hasTodayHandler = false;
            for (PomodoroSituationHandler pomodoroSituationHandler :
                    pomodoroSituationHandlers){
                // Inactive handlers and handlers with no day list never count as covering today.
                if (!pomodoroSituationHandler.isIsusing()){
                    continue;
                }
                List<WeekDay> days = pomodoroSituationHandler.getWeekDay();
                if (days == null){
                    continue;
                }
                // A handler counts for today if its days include today's WeekDay or WeekDay.NULL.
                // The first match ends the scan.
                if (days.contains(todayDay) || days.contains(WeekDay.NULL)){
                    hasTodayHandler = true;
                    break;
                }
            }
            if (!hasTodayHandler){
                callback.call();
            }
            // The callable returns an empty string instead of null because RxJava 2's fromCallable
            // signals an error on null. Subscribers ignore the value.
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
