package app.shared;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.Nullable;

import com.pl.getaway.component.Activity.notify.NoticeScheduler;
import com.pl.getaway.component.Activity.permission.ActivityServiceHooks;
import com.pl.getaway.component.Activity.permission.CheckPermissionActivity;
import com.pl.getaway.component.Activity.permission.CheckPermissionWrapper;
import com.pl.getaway.component.Activity.permission.NeedPermissionActivity;
import com.pl.getaway.component.Activity.settingfloat.SettingFloatViewActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.GetAwayNotificationListenerService;
import com.pl.getaway.component.MonitorTaskService;
import com.pl.getaway.component.paper.GetawayPaperService;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.util.DeviceUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * Checks which permissions the app is missing and leads the user to the screens that grant them:
 * the missing-permission dialog, the permission check screen and the background permission notice.
 */
public class ContextHelper {

    /** Set while the installed-apps permission was missing at the last visit to the check screen. */
    private static final String KEY_APP_LIST_PERMISSION_PENDING = "app_list_permission_pending";

    private final Context context;

    private ContextHelper(Context context) {
        this.context = context;
    }

    public static ContextHelper from(Context context) {
        return new ContextHelper(context);
    }

    /**
     * Clears the usage watcher's cached results, so the next usage check queries the system again
     * after the user changed a permission.
     */
    public void refresh() {
        ForegroundAppWatcher.getInstance().resetState();
    }

    /** True when neither of the key permissions (overlay, usage access) is missing. */
    public boolean isGranted() {
        return !getPermissionWrapper(context).hasMissingRequired();
    }

    /**
     * Background check: posts the permission notice when a permission still needs setting. The
     * notice is removed through PermissionSubjectHolder when nothing is missing. The observer gets
     * whether setting is needed.
     */
    public void checkPermissions(Observer<Boolean> observer) {
        Observable.fromCallable(() -> {
            CheckPermissionWrapper wrapper = getPermissionWrapper(context);
            wrapper.setAutoCheck(true);
            boolean needed = wrapper.isPermissionGuideNeeded();
            if (needed) {
                NoticeScheduler.notifyPermissionNeeded(context, wrapper);
            }
            return needed;
        }).subscribe(observer);
    }

    public static boolean isPending() {
        return PreferenceHelper.getBoolean(KEY_APP_LIST_PERMISSION_PENDING, false);
    }

    public static void setPending(boolean pending) {
        PreferenceHelper.putBoolean(KEY_APP_LIST_PERMISSION_PENDING, pending);
    }

    /**
     * Opens the permission check screen. A null wrapper lets the screen rebuild it from the
     * preferences.
     */
    public static void showPermissionCheck(Context context, @Nullable CheckPermissionWrapper wrapper) {
        Intent intent = new Intent(context, CheckPermissionActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("check_permission_result", wrapper);
        context.startActivity(intent);
    }

    /**
     * Shows the missing-permission dialog with the given message (null for the default title).
     * With needCheck the dialog carries the current permission state to the check screen; without
     * it the dialog only warns. Emits true once the dialog is started.
     */
    public static Observable<Boolean> showPermissionDialog(Context context, boolean needCheck, @Nullable String msg) {
        return Observable.fromCallable(() -> {
            NeedPermissionActivity.startNeedPermission(context, needCheck ? getPermissionWrapper(context) : null, msg);
            return true;
        });
    }

    /**
     * Reads the enabled modes from the preferences and checks every permission the check screen
     * lists, the same way CheckPermissionActivity does (without the service's stability report).
     */
    public static CheckPermissionWrapper getPermissionWrapper(Context context) {
        CheckPermissionWrapper wrapper = new CheckPermissionWrapper();
        wrapper.setMonitorBlackOpen(PreferenceHelper.getInt("both_tag_monitor_black_list_count", 0) > 0);
        wrapper.setMonitorWhiteOpen(PreferenceHelper.getBoolean("both_tag_monitor_white_list_open", false));
        wrapper.setPunishWhiteOpen(true);
        wrapper.setStrickMode(PreferenceHelper.getBoolean("both_tag_is_strick_mode", false));
        boolean superStrick = PreferenceHelper.getBoolean("both_tag_is_super_strick_mode", false);
        // Any pomodoro, punish or sleep task with punish type 2 needs the super-strict permissions.
        for (BaseSituationHandler handler : PomodoroSituationManager.getInstance().getHandlers()) {
            if (handler.getPunishType() == 2) {
                superStrick = true;
            }
        }
        for (BaseSituationHandler handler : PunishSituationManager.getInstance().getHandlers()) {
            if (handler.getPunishType() == 2) {
                superStrick = true;
            }
        }
        for (BaseSituationHandler handler : SleepSituationManager.getInstance().getHandlers()) {
            if (handler.getPunishType() == 2) {
                superStrick = true;
            }
        }
        wrapper.setSuperStrickMode(superStrick);
        wrapper.setMonitorFloat(SettingFloatViewActivity.hasEffectType());
        wrapper.setAntiUninstall(PreferenceHelper.getBoolean("both_tag_is_anti_uninstall", false)
                || PreferenceHelper.getBoolean("both_tag_anti_system_ui", false)
                || PreferenceHelper.getBoolean("both_tag_anti_system_ui_only_in_punish", false)
                || PreferenceHelper.getBoolean("both_tag_page_uninstall_setting_in_job", false));
        wrapper.setCloseScreen(PreferenceHelper.getBoolean("floatview_long_click_lock_screen", false)
                || PreferenceHelper.getBoolean("both_tag_close_screen_in_home", false)
                || PreferenceHelper.getBoolean("both_tag_close_screen_in_recent_tase", false)
                || PreferenceHelper.getBoolean("monitor_tag_punish_show_lock", false));

        GetAwayApplication application = GetAwayApplication.getInstance();
        wrapper.setNeedFloat(DeviceUtil.needOverlayPermission(context));
        wrapper.setNeedUsage(ForegroundAppWatcher.getInstance().isUsageStatsEmpty());
        wrapper.setNeedAccessibility(!MonitorTaskService.isAccessibilitySettingsOn(context));
        wrapper.setNeedExactAlarm(DeviceUtil.cannotScheduleExactAlarms());
        if (wrapper.getAntiUninstall() || wrapper.getCloseScreen() || wrapper.getSuperStrickMode()) {
            wrapper.setNeedAdmin(!DeviceUtil.isAdminActive(context));
        }
        wrapper.setNeedNotice(Build.VERSION.SDK_INT >= 26 && !NotificationAccessHelper.isEnabled(context));
        boolean needNoticeListener = false;
        if (FeatureFlags.noticeEnabled) {
            if (!GetAwayNotificationListenerService.isEnabled(application)) {
                needNoticeListener = true;
            }
            if (Build.VERSION.SDK_INT >= 23) {
                NotificationManager notificationManager = (NotificationManager) ActivityServiceHooks.getWrapperServiceForApp(application,
                        Context.NOTIFICATION_SERVICE);
                if (!notificationManager.isNotificationPolicyAccessGranted()) {
                    needNoticeListener = true;
                }
            }
        }
        wrapper.setNeedNoticeListener(needNoticeListener);
        wrapper.setNeedBattery(!DeviceUtil.isIgnoringBatteryOptimizations(application));
        wrapper.setNeedPaper(!GetawayPaperService.isLiveWallpaperActive(application));
        return wrapper;
    }
}
