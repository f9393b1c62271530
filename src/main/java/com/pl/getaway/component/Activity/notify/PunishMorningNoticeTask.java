/*
 * Runs at the 07:30 morning alarm and suggests supervision. It stays quiet if today already has an
 * active pomodoro or punish schedule, or if the morning notice was shown today. The checks run
 * inside Observable.fromCallable with RxUtils' io/main transformer after two preference gates.
 * Pomodoro handlers are scanned first and punish handlers only if none matched; a schedule of
 * either kind suppresses the notice. showPunishMorningNotice sets today's flag before it posts.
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
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.util.WeekDay;
import com.pl.getaway.util.RxUtils;

import de.greenrobot.event.EventBus;
import io.reactivex.Observable;
import app.shared.Callback;
import app.shared.CollectionUtil;
import app.shared.GeneralSettingRedirect;
import app.shared.NotificationEvent;
import app.shared.PomodoroSituationManager;
import app.shared.PreferenceHelper;
import app.shared.PunishOpenEvent;
import app.shared.PunishRedirectTarget;
import app.shared.PunishSituationManager;

import java.util.List;

public class PunishMorningNoticeTask implements Runnable {

    /**
     * The flag is set first, so a repeated morning broadcast on the same day finds it set and
     * skips the notice.
     */
    public static void showPunishMorningNotice() {
        DailyClickSaver.setNoticePushToUsePunishMorning(true);
        Intent originIntent = new Intent(GetAwayApplication.getInstance(), GetAwayActivity.class);
        NotificationEvent notificationEvent = new NotificationEvent();
        notificationEvent.triggerEventTitle = "监督玩机，防止沉迷";
        notificationEvent.triggerEventMsg = "自我管理，开启自律生活~";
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
        // 4443439 is both the request code and the notification id, and the noon notice uses the
        // same pair, so a later post replaces this one.
        PendingIntent pendingIntent = PendingIntentGetActivityHookD.hookGetActivity(GetAwayApplication.getInstance(), 4443439, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        EventBus.getDefault().post(new Events.UpdateNotification("快用监督玩机，不怕沉迷手机~",
                "getaway_punish", true,false, false, 4443439, pendingIntent));
    }

    @Override
    public void run() {
        // Both the service flag and the morning-reminder setting must be on; otherwise nothing is
        // queued.
        if (!PreferenceHelper.getBoolean("both_tag_is_run_service", true)){
            return;
        }
        if (!PreferenceHelper.getBoolean("monitor_tag_push_to_use_punish_morning", true)){
            return;
        }
        Observable.fromCallable(() -> {
            // This task has no PunishState skip check; only the daily flag stops a repeat.
            if (DailyClickSaver.isNoticePushToUsePunishMorning()){
                return "";
            }
            Callback callback = () -> {
                showPunishMorningNotice();
            };
            // If the handler list is empty, the loop is skipped and hasHandler stays false.
            List<PomodoroSituationHandler> pomodoroSituationHandlers = PomodoroSituationManager.getInstance().getHandlers();
            boolean hasHandler = false;
            // 番茄钟？
            if (!CollectionUtil.isEmpty(pomodoroSituationHandlers)){
                WeekDay todayDay = WeekDay.getTodayWeekDay();
                for (PomodoroSituationHandler pomodoroSituationHandler :
                        pomodoroSituationHandlers){
                    // A handler matches only if it is in use, has a day list, and that list
                    // contains today or WeekDay.NULL.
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
            // 监督？
            if (!hasHandler){
                // Punish handlers are queried only when no pomodoro handler matched, so one
                // pomodoro match avoids the second lookup.
                List<PunishSituationHandler> punishSituationHandlers = PunishSituationManager.getInstance().getHandlers();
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
            }

            // The notice appears only when neither kind of schedule covers today.
            if (!hasHandler){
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
