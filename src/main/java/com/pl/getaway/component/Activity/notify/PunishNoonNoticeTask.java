/*
 * Runs at the 12:30 noon alarm and warns about heavy usage so far today. It checks two
 * preferences, then runs the rest inside Observable.fromCallable with RxUtils' io/main
 * transformer. If no active pomodoro schedule covers today, it queries today's usage and posts a
 * notice for the first threshold crossed: time, unlocks, then launches. showPunishNoonNotice sets
 * today's flag, then scans punish handlers again to pick the second line of the text. The notice
 * shares id 4443439 with the morning notice, so one replaces the other.
 */
package com.pl.getaway.component.Activity.notify;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pl.getaway.component.Activity.getaway.GetAwayActivity;
import com.pl.getaway.component.Activity.welcome.SplashActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.db.dailyClick.DailyClickSaver;
import com.pl.getaway.db.setting.UsageWhiteListSaver;
import com.pl.getaway.eventbus.Events;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.util.WeekDay;
import com.pl.getaway.util.RxUtils;

import de.greenrobot.event.EventBus;
import io.reactivex.Observable;
import app.shared.Callback2;
import app.shared.CollectionUtil;
import app.shared.GeneralSettingRedirect;
import app.shared.NotificationEvent;
import app.shared.PomodoroSituationManager;
import app.shared.PreferenceHelper;
import app.shared.PunishOpenEvent;
import app.shared.PunishRedirectTarget;
import app.shared.PunishSituationManager;
import app.shared.StatisticsQuery;
import app.shared.UsageStat;

import java.util.List;

public class PunishNoonNoticeTask implements Runnable {

    /**
     * The title is the threshold phrase from run and is joined to the body by string
     * concatenation.
     */
    public static void showPunishNoonNotice(Object title) {
        DailyClickSaver.setNoticePushToUsePunishNoon(true);
        Intent originIntent = new Intent(GetAwayApplication.getInstance(), GetAwayActivity.class);
        NotificationEvent notificationEvent = new NotificationEvent();
        notificationEvent.triggerEventTitle = "监督玩机，防止沉迷";
        notificationEvent.triggerEventMsg = "简单的监督，也会有巨大的改变";
        notificationEvent.triggerAutoText = "前往设置";
        notificationEvent.triggerOpenEvent = PunishOpenEvent.class;
        notificationEvent.cancelAutoText = "暂不设置";
        notificationEvent.neverRemindText = "3天内不再提醒";
        notificationEvent.cancelOpenEvent = PunishRedirectTarget.class;
        notificationEvent.iconRes = R.drawable.push_to_use_punish;
        notificationEvent.oldHintText = "可以在【我的-通用设置-提供使用建议】调整通知";
        notificationEvent.oldOpenEvent = GeneralSettingRedirect.class;
        originIntent.putExtra("com.pl.getaway.component.Activity.getaway.event", notificationEvent);
        Intent intent = SplashActivity.wrapIntent(originIntent);
        PendingIntent pendingIntent = PendingIntentGetActivityHookE.hookGetActivity(GetAwayApplication.getInstance(), 4443439, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Punish handlers are checked here, not in run, so a punish schedule only changes the
        // wording and never suppresses the notice.
        List<PunishSituationHandler> punishSituationHandlers = PunishSituationManager.getInstance().getHandlers();
        boolean hasHandler = false;
        if (!CollectionUtil.isEmpty(punishSituationHandlers)){
            WeekDay todayDay = WeekDay.getTodayWeekDay();
            for (PunishSituationHandler punishSituationHandler :
                    punishSituationHandlers){
                if (!punishSituationHandler.isIsusing()){
                    continue;
                }
                List<WeekDay> days = punishSituationHandler.getWeekDay();
                if (days == null){
                    continue;
                }
                if (days.contains(todayDay) || days.contains(WeekDay.NULL)){
                    hasHandler = true;
                    break;
                }
            }
        }

        // The first body line is used when no punish schedule covers today, the second when one
        // does. The leading newline puts the body on its own line under the title.
        String body = !hasHandler ? "\n今天荒度了一半，现在努力还不算晚" :
                "\n一天过半，现在努力还不算晚";
        EventBus.getDefault().post(new Events.UpdateNotification(title + body,
                "getaway_punish", true,false, false, 4443439, pendingIntent));
    }

    @Override
    public void run() {
        if (!PreferenceHelper.getBoolean("both_tag_is_run_service", true)){
            return;
        }
        if (!PreferenceHelper.getBoolean("monitor_tag_push_to_use_punish_noon", true)){
            return;
        }
        Observable.fromCallable(() -> {
            // The flag is checked before any query, so once the notice has been shown, later noon
            // broadcasts that day do no statistics work.
            if (DailyClickSaver.isNoticePushToUsePunishNoon()){
                return "";
            }
            // Callback2 passes the threshold phrase through to the notice text.
            Callback2 callback = (title) -> {
                showPunishNoonNotice(title);
            };
            List<PomodoroSituationHandler> pomodoroSituationHandlers = PomodoroSituationManager.getInstance().getHandlers();
            boolean hasHandler = false;
            // 番茄钟？
            if (!CollectionUtil.isEmpty(pomodoroSituationHandlers)){
                WeekDay todayDay = WeekDay.getTodayWeekDay();
                for (PomodoroSituationHandler pomodoroSituationHandler :
                        pomodoroSituationHandlers){
                    if (!pomodoroSituationHandler.isIsusing()){
                        continue;
                    }
                    List<WeekDay> days = pomodoroSituationHandler.getWeekDay();
                    if (days == null){
                        continue;
                    }
                    if (days.contains(todayDay) || days.contains(WeekDay.NULL)){
                        hasHandler = true;
                        break;
                    }
                }
            }
            // Only pomodoro schedules block this notice. Punish schedules are looked at later, in
            // showPunishNoonNotice.
            if (!hasHandler){
                List<String> usageWhiteListWithMember = UsageWhiteListSaver.getLocalUsageWhiteListWithMember();
                // The app's own package is added to the list from UsageWhiteListSaver before it is
                // passed to StatisticsQuery.queryUsage.
                usageWhiteListWithMember.add(GetAwayApplication.getInstance().getPackageName());
                UsageStat used = StatisticsQuery.queryUsage(usageWhiteListWithMember);
                // The first threshold crossed wins: 10,800,000 ms (three hours), then more than 50
                // unlocks, then more than 50 launches. For example, 200 minutes and 60 unlocks
                // give only the time phrase.
                if (used.totalTime > 3 * 60 * 60 * 1000){
                    callback.call("使用手机超过 3 小时");
                }else if (used.unlockCount > 50){
                    callback.call("解锁手机超过 50 次");
                }else if (used.launchCount > 50){
                    // If no threshold is crossed, no notice is posted and the flag stays clear, so
                    // another noon broadcast the same day checks again.
                    callback.call("使用APP超过 50 次");
                }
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
