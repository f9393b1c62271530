/*
 * Gathers static helpers for alarms and app state. getNextAlarmTime reads the next system alarm
 * from AlarmManager and then from the next_alarm_formatted setting. The is* methods combine
 * boolean flags kept in PreferenceHelper into monitoring, pomodoro, punish and sleep states. The
 * schedule* methods register broadcast PendingIntents with AlarmManager, and scheduleRefresh and
 * scheduleRefreshWithoutWake both go through scheduleAlarm, differing only in the action string.
 * Both scheduling paths first convert the requested time from TimeUtil's synced clock to the
 * device clock, and resetMonitorTags clears the mode flags so isMonitoring reads false until one
 * is set again.
 */
package app.shared;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.ScheduleUtils;
import com.pl.getaway.util.WeekDay;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//定时任务帮助类
public class AlarmHelper {
    //返回下一个系统闹钟的触发时间,没有则返回0
    public static long getNextAlarmTime() {
        // Stays 0 when neither source gives a time; the setting parsed below overrides the
        // AlarmManager value whenever it contains a time.
        long result = 0;
        // getNextAlarmClock exists only from API 21, so older devices rely on the setting alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlarmManager am = (AlarmManager) ContextUtils.getService(GetAwayApplication.getInstance(), Context.ALARM_SERVICE);
            AlarmManager.AlarmClockInfo info = am.getNextAlarmClock();
            if (info != null) {
                result = info.getTriggerTime();
                Logger.d("AlarmClockInfo getTriggerTime=" + result);
            }
        }
        String stringTime = Settings.System.getString(GetAwayApplication.getInstance().getContentResolver(), "next_alarm_formatted");
        if (!TextUtils.isEmpty(stringTime)) {
            // Only the first H:MM-like match splits the text: the part before it is read as the
            // day plus any am/pm marker, and the part from it onward as the clock time.
            Pattern compile = Pattern.compile("[0-9]{1,2}:[0-9]{1,2}");
            Matcher matcher = compile.matcher(stringTime);
            if (matcher.find()) {
                int start = matcher.start();
                String weekDayStr = stringTime.substring(0, start).trim();
                String timeStr = stringTime.substring(start).trim();
                CalendarDay currentCalendarDay = CalendarDay.today();
                // With no day text, or no matching day in the loop, the alarm is taken to be
                // today.
                if (!TextUtils.isEmpty(weekDayStr)) {
                    // Checks today and the next six days and stops at the first day whose label
                    // equals the day text or begins it, so the nearest matching day wins.
                    for (int i = 0; i < 7; i++) {
                        CalendarDay day = TimeUtil.addDays(currentCalendarDay, i);
                        WeekDay weekDay = TimeUtil.getWeekDay(day);
                        if (TextUtils.equals(weekDay.getWeekDayCH(), weekDayStr) || weekDayStr.startsWith(weekDay.getWeekDayCH())) {
                            currentCalendarDay = day;
                            // 星期后面还带有上午/下午时,换算成24小时制
                            if (!TextUtils.equals(weekDay.getWeekDayCH(), weekDayStr)) {
                                int hour = ScheduleUtils.parseValidHour(timeStr);
                                if (weekDayStr.toLowerCase().contains("上午") || weekDayStr.toLowerCase().contains("am")) {
                                    hour = hour == 12 ? 0 : hour;
                                } else if (weekDayStr.toLowerCase().contains("下午") || weekDayStr.toLowerCase().contains("pm")) {
                                    // PM hours 1 to 11 gain 12, 12 PM stays noon, and the modulo
                                    // keeps the sum within 0 to 23.
                                    if (hour < 12) {
                                        hour += 12;
                                        hour = hour % 24;
                                    } else if (hour == 12) {
                                        hour = 12;
                                    }
                                }
                                int minute = ScheduleUtils.parseValidMinute(timeStr);
                                timeStr = TimeUtil.formatClock(hour, minute);
                            }
                            break;
                        }
                    }
                }
                // Turns the chosen day and the HH:MM text into epoch millis through ScheduleUtils.
                result = ScheduleUtils.getTimeMillisOnDay(currentCalendarDay, timeStr);
                Logger.d("NEXT_ALARM_FORMATTED parseToTimeLong=" + result);
            }
        }
        return result;
    }

    public static Object getSystemServiceByName(GetAwayApplication getAwayApplication, String alarm) {
        return ContextUtils.lookupSystemService(getAwayApplication, alarm);
    }

    public static boolean isPomodoroResting() {
        // Needs an active pomodoro flag first, so a leftover rest flag alone never reports
        // resting.
        return (isInPomodoro()) && PreferenceHelper.getBoolean("monitor_tag_is_in_pomodoro_rest", false);
    }

    public static boolean isInPomodoro() {
        boolean isInPomodoro = PreferenceHelper.getBoolean("monitor_tag_is_in_pomodoro", false);
        boolean isInPositivePomo = PreferenceHelper.getBoolean("monitor_tag_is_in_positive_pomo", false);
        return isInPomodoro || isInPositivePomo;
    }

    public static boolean isMonitoring() {
        // The service flag defaults to true, so an unset key counts as running; at least one of
        // the four mode flags must also be set.
        boolean isRunService = PreferenceHelper.getBoolean("both_tag_is_run_service", true);
        boolean isInPunish = PreferenceHelper.getBoolean("monitor_tag_is_in_punish", false);
        boolean isInSleep = PreferenceHelper.getBoolean("monitor_tag_is_in_sleep", false);
        boolean isInPomodoro = PreferenceHelper.getBoolean("monitor_tag_is_in_pomodoro", false);
        boolean isInPositivePomo = PreferenceHelper.getBoolean("monitor_tag_is_in_positive_pomo", false);
        return isRunService && (isInPomodoro || isInSleep || isInPunish || isInPositivePomo);
    }

    /**
     * This method and isNotModifyingInPunish both return false when not monitoring, so they are
     * not opposites.
     */
    public static boolean isModifyingInPunish() {
        return AlarmHelper.isMonitoring() && PreferenceHelper.getBoolean("main_tag_modify_in_punish", false);
    }

    public static boolean isNotModifyingInPunish() {
        return AlarmHelper.isMonitoring() && !PreferenceHelper.getBoolean("main_tag_modify_in_punish", false);
    }

    public static boolean isInPunish() {
        return PreferenceHelper.getBoolean("monitor_tag_is_in_punish", false);
    }

    public static boolean isMonitoringNotResting() {
        return AlarmHelper.isMonitoring() && !PreferenceHelper.getBoolean("monitor_tag_is_in_pomodoro_rest", false);
    }

    public static boolean isInSleep() {
        return PreferenceHelper.getBoolean("monitor_tag_is_in_sleep", false);
    }

    /**
     * Clears five mode flags and keeps the pomodoro rest flag and main_tag_modify_in_punish;
     * isPomodoroResting still returns false afterward because it needs a pomodoro flag.
     */
    public static void resetMonitorTags() {
        PreferenceHelper.putBoolean("monitor_tag_is_in_punish", false);
        PreferenceHelper.putBoolean("monitor_tag_is_in_total_punish", false);
        PreferenceHelper.putBoolean("monitor_tag_is_in_sleep", false);
        PreferenceHelper.putBoolean("monitor_tag_is_in_pomodoro", false);
        PreferenceHelper.putBoolean("monitor_tag_is_in_positive_pomo", false);
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    public static void scheduleRefresh(Context context, long timeStamp, int tag) {
        scheduleAlarm(context, timeStamp, "fastcom.pl.getaway.refresh", tag);
    }

    @SuppressLint({"ObsoleteSdkInt", "UnspecifiedImmutableFlag"})
    public static void scheduleAlarm(Context context, long timeInMillis, String action, int tag) {
        // The target is on TimeUtil's synced clock and is shifted by system time minus synced
        // time. Example: synced 1,000,000, system 995,000 and target 1,060,000 give 1,055,000,
        // still 60 s away on the device clock. Any exception is reported to the application rather
        // than thrown.
        try {
            // 转换为当前系统时间
            long currentSystemTimeInMillis = timeInMillis - TimeUtil.getSyncedTimeMillis() + TimeUtil.getSystemTimeMillis();

            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(action);
            // Limiting the intent to this package keeps the broadcast among the app's own
            // receivers.
            i.setPackage(context.getPackageName());
            PendingIntent pi = ContextUtils.getBroadcast(context, tag, i, PendingIntent.FLAG_UPDATE_CURRENT);
            // Cancelling the PendingIntent with the same action and tag drops any alarm already
            // set for it, so each action and tag pair holds at most one pending alarm.
            am.cancel(pi);

            // 确定使用哪种闹钟方式
            if (DeviceUtil.isAndroid12Plus) {
                // Without exact-alarm permission the inexact while-idle call still schedules the
                // alarm, though it may fire late.
                if (am.canScheduleExactAlarms()) {
                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, currentSystemTimeInMillis, pi);
                } else {
                    am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, currentSystemTimeInMillis, pi);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  // Android 6.0 (API 23)
                // The while-idle variant lets the alarm fire during Doze, which starts with API
                // 23.
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, currentSystemTimeInMillis, pi);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  // Android 4.4 (API 19)
                // From API 19 plain set() is inexact, so setExact is used for on-time delivery.
                am.setExact(AlarmManager.RTC_WAKEUP, currentSystemTimeInMillis, pi);
            } else {  // Android 4.4以下版本
                am.set(AlarmManager.RTC_WAKEUP, currentSystemTimeInMillis, pi);
            }
        } catch (Throwable t) {
            GetAwayApplication.getInstance().reportError(t);
        }
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    public static void scheduleRefreshWithoutWake(Context context, long timeStamp, int tag) {
        // Uses the same RTC_WAKEUP scheduling as scheduleRefresh; only the action string differs.
        scheduleAlarm(context, timeStamp, "fastcom.pl.getaway.refresh_without_wake", tag);
    }

    @SuppressLint({"ObsoleteSdkInt", "UnspecifiedImmutableFlag"})
    public static void scheduleWakeupAlarm(Context context, long timeInMillis,String action, int tag) {
        try {
            // 转换为当前系统时间
            long currentSystemTimeInMillis = timeInMillis - TimeUtil.getSyncedTimeMillis() + TimeUtil.getSystemTimeMillis();
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(action);
            i.setPackage(context.getPackageName());
            PendingIntent pi = ContextUtils.getBroadcast(context, tag, i, PendingIntent.FLAG_UPDATE_CURRENT);
            // RTC rather than RTC_WAKEUP means a sleeping device gets the broadcast only once it
            // wakes. No cancel is needed because set() replaces an alarm with a matching
            // PendingIntent, and from API 19 this timing is inexact.
            am.set(AlarmManager.RTC, currentSystemTimeInMillis, pi);
        } catch (Throwable t) {
            GetAwayApplication.getInstance().reportError(t);
        }
    }

    @SuppressLint("WakelockTimeout")
    public static void acquireBrightWakeLock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        @SuppressWarnings("deprecation") PowerManager.WakeLock wl = pm.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP,
                "bright");
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, and the immediate
        // release means the lock holds nothing afterward.
        wl.acquire();
        wl.release();
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    public static PendingIntent getBroadcastPendingIntent(Context context, int requestCode, Intent intent, int flag) {
        return PendingIntent.getBroadcast(context, requestCode, intent, flag);
    }
}
