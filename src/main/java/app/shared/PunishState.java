package app.shared;

import android.content.Context;

import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.util.AppListHelper;

/**
 * The state checks that guard settings while a task (punish, sleep or pomodoro) runs, and the
 * alarms that wake the monitor. The state is kept in AlarmHelper's monitor tags: a task runs while
 * AlarmHelper.isMonitoring(); editing is locked while it runs unless "modify in punish" is on; the
 * screen saver is the punish task itself. The alarms are AlarmHelper's; the ones without an action
 * are refresh alarms.
 */
public class PunishState {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static boolean isPunishing() {
        return AlarmHelper.isMonitoring();
    }

    public static boolean isActive() {
        return AlarmHelper.isMonitoring();
    }

    public static boolean isEnabled() {
        return AlarmHelper.isMonitoring();
    }

    public static boolean isInPunish() {
        return AlarmHelper.isMonitoring();
    }

    public static boolean isInAnyPunish() {
        return AlarmHelper.isMonitoring();
    }

    public static boolean hasRunningPunish() {
        return AlarmHelper.isMonitoring();
    }

    public static boolean isStrictCompareEnabled() {
        return AlarmHelper.isMonitoring();
    }

    public static boolean isStrictModifyEnabled() {
        return AlarmHelper.isMonitoring();
    }

    public static boolean shouldSkipPomoNotice() {
        return AlarmHelper.isMonitoring();
    }

    public static boolean shouldSkipPermissionCheck() {
        return AlarmHelper.isMonitoring();
    }

    public static boolean isPomodoroResting() {
        return AlarmHelper.isPomodoroResting();
    }

    public static boolean isScreenSaverRunning() {
        return AlarmHelper.isInPunish();
    }

    public static boolean isInScreenSaver() {
        return AlarmHelper.isInPunish();
    }

    public static boolean isStrictMode() {
        return PreferenceHelper.getBoolean("both_tag_is_strick_mode", false);
    }

    public static boolean isInStrictPunish() {
        return AlarmHelper.isMonitoring() && isStrictMode();
    }

    public static boolean isInForcedPunish() {
        return AlarmHelper.isMonitoring() && PreferenceHelper.getBoolean("both_tag_is_super_strick_mode", false);
    }

    /** Settings can't be edited while a task runs, unless "modify in punish" is on. */
    public static boolean isModifyForbidden() {
        return AlarmHelper.isNotModifyingInPunish();
    }

    public static boolean isModifyLocked() {
        return isModifyForbidden();
    }

    public static boolean isEditLocked() {
        return isModifyForbidden();
    }

    public static boolean isEditForbidden() {
        return isModifyForbidden();
    }

    public static boolean isPunishEditLocked() {
        return isModifyForbidden();
    }

    public static boolean isSetLockedInPunish() {
        return isModifyForbidden();
    }

    public static boolean isEditLockedInPunish() {
        return isModifyForbidden();
    }

    /**
     * Lets WeChat (and its double-app copy) through the running punishment, for paying a deal.
     * Returns false when no punishment runs or WeChat is already allowed.
     */
    public static boolean addWechatToWhitelist() {
        MonitorHandler monitor = MonitorHandler.getInstance();
        if (!AlarmHelper.isInPunish() || monitor.whiteList == null || monitor.whiteList.contains(WECHAT_PACKAGE)) {
            return false;
        }
        monitor.whiteList.add(WECHAT_PACKAGE);
        monitor.whiteList.add(AppListHelper.toDoubleAppPackage(WECHAT_PACKAGE));
        return true;
    }

    public static void scheduleAlarm(Context context, long timeInMillis, String action, int tag) {
        AlarmHelper.scheduleAlarm(context, timeInMillis, action, tag);
    }

    public static void scheduleAlarm(Context context, long timeInMillis, int tag) {
        AlarmHelper.scheduleRefresh(context, timeInMillis, tag);
    }

    public static void setAlarm(Context context, long timeInMillis, String action, int tag) {
        AlarmHelper.scheduleAlarm(context, timeInMillis, action, tag);
    }

    public static void setAlarm(Context context, long timeInMillis, int tag) {
        AlarmHelper.scheduleRefresh(context, timeInMillis, tag);
    }

    public static void setAlarmWithId(Context context, long timeInMillis, int tag) {
        AlarmHelper.scheduleRefresh(context, timeInMillis, tag);
    }

    public static void setDailyAlarm(Context context, long timeInMillis, int tag) {
        AlarmHelper.scheduleRefresh(context, timeInMillis, tag);
    }

    public static void scheduleWakeAlarm(Context context, long timeInMillis, int tag) {
        AlarmHelper.scheduleRefresh(context, timeInMillis, tag);
    }
}
