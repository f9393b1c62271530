/*
 * Drives a two-step start-up after device boot while running as a foreground service, and finishes
 * once step 1 is done and either step 2 is done or 30 seconds have passed since step 1. The steps
 * are triggered from three places: the user receiver registered in onCreate, the once-per-second
 * timeout check, and GetAwayLockReceive on its query-result actions. State lives in static fields,
 * so those static entry points work whether or not a service instance exists. onBootComplete
 * finishes the boot and stops the service, and onDestroy then tears down the timer, the receiver
 * and the notification.
 */
package com.pl.getaway.component.directBoot;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.UserManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.GetAwayReceive;
import com.pl.getaway.component.MonitorTaskService;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.util.AppInstallUtil;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.RxUtils;

import app.shared.BootManager;
import app.shared.BootWorkScheduler;
import app.shared.DelayedRunner;
import io.reactivex.disposables.Disposable;
import app.shared.LockedBootConfig;
import app.shared.Logger;
import io.reactivex.Observable;
import app.shared.PreferenceHelper;
import app.shared.ToastUtil2;
import app.shared.TimeUtil;

import java.util.concurrent.TimeUnit;

public class BootService extends Service {
    public BootManager bootManager;

    /**
     * Set before the start attempt in startBootService, so after the first call later calls return
     * at once, even when that start threw.
     */
    public static boolean serviceStarted;

    /**
     * Lets static code reach the running service; tryCompleteBoot falls back to
     * BootManager.finishBoot when this is null.
     */
    public static BootService instance;
    /**
     * Holds the elapsedRealtime of the first step 1 and is the base for the 30-second fallback in
     * tryCompleteBoot; 0 means not yet set.
     */
    public static long firstBootMillis;
    public static long monitorStartMillis = -1L;
    /**
     * Milliseconds. On API 24+ onCreate replaces it with LockedBootConfig's seconds times 1000, so
     * 10 seconds becomes 10000.
     */
    public static long bootTimeoutMillis = 5000L;
    public static boolean bootStep1Done;
    public static boolean bootStep2Done;

    /**
     * Last time the query broadcast went out, used to send it at most once per 3000 ms.
     */
    public static long lastQueryBroadcastMillis;

    public BroadcastReceiver userReceiver = new BroadcastReceiver() {

        // Runs for each of the five user actions registered in onCreate. On API 24+, any of them
        // sends the query broadcast once user storage is unlocked, and only ACTION_USER_PRESENT
        // can start boot steps.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Logger.isDebugEnabled())
                Logger.logInfo("BootService", intent.getAction() + ":" + intent);
            if (Build.VERSION.SDK_INT >= 24) {
                UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
                boolean isUserUnlocked = userManager.isUserUnlocked();
                if (Logger.isDebugEnabled())
                    Logger.logInfo("BootService", "isUserUnlocked = " + isUserUnlocked);

                if (isUserUnlocked)
                    sendStartCompleteBroadcast();
            }
            if (TextUtils.equals(Intent.ACTION_USER_PRESENT, intent.getAction())) {
                // When ready, step 1 runs and step 2 follows at once only if the accessibility
                // setting is off; when not ready, the locked boot is started instead.
                if (isReadyToBoot()) {
                    startBootStep1();
                    if (isAccessibilityNotEnabled())
                        startBootStep2();
                }
                else
                    getBootManager(BootService.this).startLockedBoot();
            }
        }
    };

    /**
     * Reads the instance field of the given service; the receiver uses it to reach the BootManager
     * stored in onCreate.
     */
    public static BootManager getBootManager(BootService bootService) {
        return bootService.bootManager;
    }

    public static void startBootStep1() {
        // Both steps do nothing until isBootWindowOpen is true; the step flag is set before
        // tryCompleteBoot so that the check sees it.
        if (!isBootWindowOpen())
            return;
        bootStep1Done = true;
        // Only the first step 1 records the time, so repeated calls do not push back the 30-second
        // fallback.
        if (firstBootMillis == 0)
            firstBootMillis = SystemClock.elapsedRealtime();
        BootManager.getInstance().bootStep1();
        tryCompleteBoot();
    }

    public static void startBootStep2() {
        if (!isBootWindowOpen())
            return;
        bootStep2Done = true;
        // In step 2, completion is checked before BootManager's step 2 runs.
        tryCompleteBoot();
        BootManager.getInstance().bootStep2();
    }

    public static void tryCompleteBoot() {
        Logger.logInfo("BootService", "alreadyBoot" +
                "ed" +
                " alreadyBootedStep1=" + bootStep1Done + ",alreadyBootedStep2=" + bootStep2Done);
        // Example: with step 1 at elapsed 40000 ms and step 2 never run, a call at 70000 ms or
        // later completes, since 30000 >= 30000; without step 1 nothing completes.
        if (bootStep1Done && (bootStep2Done || SystemClock.elapsedRealtime() - firstBootMillis >= 30 * 1000)) {
            if (instance != null)
                instance.onBootComplete();
            else
                BootManager.getInstance().finishBoot();
        }
    }

    // Routes the lookup through the Context-level hook.
    public static Object getSystemServiceFor(GetAwayApplication application, String service) {
        return SystemServiceHooker.getSystemServiceHooked(application, service);
    }

    public static boolean isScreenUnlocked() {
        KeyguardManager keyguardManager = (KeyguardManager) SystemServiceHooker.getSystemServiceWrapperHooked(GetAwayApplication.getInstance(), Context.KEYGUARD_SERVICE);
        PowerManager powerManager = (PowerManager) SystemServiceHooker.getSystemServiceWrapperHooked(GetAwayApplication.getInstance(), Context.POWER_SERVICE);
        // The screen must be on (isInteractive from API 20, isScreenOn before) and the keyguard
        // not locked (isKeyguardLocked above API 16) to count as unlocked.
        boolean isInteractive = Build.VERSION.SDK_INT >= 20 ? powerManager.isInteractive() : powerManager.isScreenOn();
        if (!isInteractive)
            return false;
        boolean isKeyguardLocked = Build.VERSION.SDK_INT > 16 ? keyguardManager.isKeyguardLocked() : keyguardManager.inKeyguardRestrictedInputMode();
        return !isKeyguardLocked;
    }

    /**
     * Runs each second once the 5-second initial delay passes, and the tick value is ignored. If
     * BootManager is pending in an open window, a toast is shown and completion is forced;
     * otherwise the steps are retried when ready. The launcher is started on every tick.
     */
    private void checkBootTimeout(Long aLong) {
        sendStartCompleteBroadcast();

        if (bootManager.isPending() && isBootWindowOpen()) {
            ToastUtil2.show("启动时间超过120秒，可能服务故障了\n请手动启动，或者联系我们排查一下");
            onBootComplete();
        } else if (isBootWindowOpen() && isReadyToBoot()) {
            startBootStep1();
            if (isAccessibilityNotEnabled())
                startBootStep2();
        }
        DeviceUtil.startLauncher(BootService.this);
    }

    public Disposable disposable;
    private void setDisposable(Disposable disposable, String tag) {
        // Kept so that onDestroy can stop the interval timer.
        this.disposable = disposable;
    }

    public static void cancelBootWork() {
        BootWorkScheduler.cancel();
    }

    public static boolean isBootWindowOpen() {
        // True only when monitorStartMillis is not 1 and more than bootTimeoutMillis has passed
        // since it on the elapsedRealtime clock. With the default -1 and a 5000 ms timeout, that
        // holds from 5000 ms of uptime on.
        return monitorStartMillis != 1 && SystemClock.elapsedRealtime() - monitorStartMillis > bootTimeoutMillis;
    }

    public static void sendStartCompleteBroadcast() {
        // Example: after a send at 10000 ms, a call at 12000 is skipped, and one at 13500 sends
        // again since 3500 > 3000.
        if (SystemClock.elapsedRealtime() - lastQueryBroadcastMillis > 3000) {
            Intent intent = new Intent("fast.com.pl.getaway.action_query_start_complete");
            // The explicit component sends the broadcast to this app's GetAwayReceive only.
            intent.setComponent(new ComponentName(GetAwayApplication.getInstance(), GetAwayReceive.class));
            GetAwayApplication.getInstance().sendBroadcast(intent);
            lastQueryBroadcastMillis = SystemClock.elapsedRealtime();
        }
    }

    public static void startBootService() {
        if (serviceStarted)
            return;
        serviceStarted = true;
        try {
            Intent intent = new Intent(GetAwayApplication.getInstance(), BootService.class);
            // Below API 26 a plain start is used; from API 26 startForegroundService is used,
            // which obliges the service to call startForeground promptly, as onCreate does.
            // Exceptions from starting are swallowed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                GetAwayApplication.getInstance().startService(intent);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                GetAwayApplication.getInstance().startForegroundService(intent);
            } else {
                GetAwayApplication.getInstance().startForegroundService(intent);
            }
        } catch (Throwable ignored) {
        }
    }

    public boolean isAccessibilityNotEnabled() {
        return !MonitorTaskService.isAccessibilitySettingsOn(this);
    }

    public boolean isReadyToBoot() {
        if (!isScreenUnlocked())
            return false;

        if (Build.VERSION.SDK_INT >= 24) {
            UserManager userManager = (UserManager) SystemServiceHooker.getSystemServiceWrapperHooked(GetAwayApplication.getInstance(), Context.USER_SERVICE);
            boolean isUserUnlocked = userManager.isUserUnlocked();
            Logger.logInfo("BootService", "isUserUnlocked = " + isUserUnlocked);
            if (!isUserUnlocked)
                return false;
        }

        // Marks the privacy policy as confirmed as a side effect, which lifts
        // SystemServiceHooker's sensor block.
        GetAwayApplication.policyConfirmed = true;
        final boolean hasRecord = AppInstallUtil.isProcessRunning(GetAwayApplication.getInstance(), "monitor");
        if (!hasRecord)
            return false;

        // When no pid is stored, the default is this process's own pid, so the check then passes
        // only if the reported monitor pid equals it.
        final boolean isLastMonitor = AppInstallUtil.getProcessPid(GetAwayApplication.getInstance(), "monitor") == PreferenceHelper.getInt("both_tag_last_monitor_pid", android.os.Process.myPid());
        Logger.logInfo("BootService", "LAST_MONITOR_PID = " + isLastMonitor);
        if (!isLastMonitor)
            return false;

        return true;
    }

    public void onBootComplete() {
        Logger.logInfo("BootService", "onBootComplete");
        // stopSelf leads to onDestroy, which cancels the timer and clears instance.
        bootManager.finishBoot();
        stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that tryCompleteBoot, which the receiver and timer set up below can reach,
        // finds this service.
        instance = this;

        if (Build.VERSION.SDK_INT >= 24) {
            bootTimeoutMillis = LockedBootConfig.getTimeoutSeconds(this) * 1000L;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setChannelId("getaway_foreground");
        builder.setSmallIcon(R.drawable.logo_without_bg);
        builder.setWhen(TimeUtil.getSystemTimeMillis());
        builder.setAutoCancel(true);
        builder.setContentTitle(getString(R.string.foreground_notify_title));
        builder.setContentText(getString(com.qq.e.R.string.app_name) + "正在启动……");
        // A foreground notification with id 10085 on channel "getaway_foreground" meets the
        // startForegroundService requirement.
        startForeground(10085, builder.build());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction(Intent.ACTION_USER_UNLOCKED);
        intentFilter.addAction(Intent.ACTION_USER_INITIALIZE);
        intentFilter.addAction(Intent.ACTION_USER_FOREGROUND);
        intentFilter.addAction(Intent.ACTION_USER_BACKGROUND);
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        registerReceiver(userReceiver, intentFilter);

        bootManager = BootManager.getInstance();
        if (isScreenUnlocked())
            bootManager.startLockedBoot();

        // The first tick comes after 5 seconds, then one per second until onDestroy disposes the
        // subscription that setDisposable stored.
        Observable.interval(5, 1, TimeUnit.SECONDS)
                .subscribe(RxUtils.createWithMessage(this::checkBootTimeout, this::setDisposable));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Stops the timer first so that no checkBootTimeout tick runs against a destroyed service.
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();

        unregisterReceiver(userReceiver);

        stopForeground(true);

        instance = null;

        super.onDestroy();

        // Boot work is cancelled 2 seconds after destruction through the static helper, because
        // the instance is already gone.
        DelayedRunner.postDelayed(BootService::cancelBootWork, 2000);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started, not bound: binding yields no interface.
        return null;
    }
}
