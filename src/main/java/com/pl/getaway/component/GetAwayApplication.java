/*
 * Process-wide Application that, in attachBaseContext and onCreate, wires shared utilities back to
 * this instance, works out which process it is running in, and runs crash bookkeeping and
 * policy-gated startup. The static policyConfirmed flag is the gate read by the privacy hooks and
 * the boot receiver. It becomes true at startup when preferences show the policy was accepted,
 * through onPolicyConfirmed, or through the confirm broadcast in non-main processes. Launch-status
 * and crash-count preferences are keyed by process name, and markProcessLaunchEnd closes them out
 * 30 seconds after launch. The overridden startActivity and startActivities methods keep launched
 * screens out of recents, and errors funnel into reportError.
 */
package com.pl.getaway.component;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.pl.getaway.component.Activity.BaseActivity;
import com.pl.getaway.component.Activity.WebActivity;
import com.pl.getaway.component.Activity.support.AdClickMemberActivity;
import com.pl.getaway.handler.TimeSyncHandler;
import com.pl.getaway.util.AppInstallUtil;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.GuideUtil;
import com.pl.getaway.view.SwitchTextView;
import com.squareup.picasso.Picasso;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;

import app.shared.ApplicationHolder;
import app.shared.BackgroundExecutor;
import app.shared.ChecksumUtil;
import app.shared.CrashReporter;
import app.shared.DelayedRunner;
import app.shared.ErrorLogger;
import app.shared.ErrorReporter;
import app.shared.HideTaskUtil;
import app.shared.HttpClientProvider;
import app.shared.Logger;
import app.shared.PerfTrace;
import app.shared.PreferenceHelper;
import io.reactivex.plugins.RxJavaPlugins;
import app.shared.ScreenUtil;
import app.shared.SdkInitializer;
import app.shared.TimeUtil;
import app.shared.ToastUtil;
import io.reactivex.exceptions.UndeliverableException;

import java.io.IOException;
import java.net.SocketException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class GetAwayApplication extends Application {

    /**
     * Evaluated once at class load. Brand and model are URL-encoded, so a model named "Model X"
     * appears as "Model+X".
     */
    public static final String USER_AGENT = "fast/" + "1.2.8.0" + " Android/" + Build.VERSION.SDK_INT + " " + URLEncoder.encode(Build.BRAND) + "/" + URLEncoder.encode(Build.MODEL);

    public static GetAwayApplication instance;

    /**
     * Taken from elapsedRealtime (milliseconds since boot) when the class loads, so it only
     * compares meaningfully with values from the same boot; onCreate compares it with the previous
     * monitor-process start.
     */
    public static long appStartMillis = SystemClock.elapsedRealtime();

    /**
     * Both flags stay false until onCreate sets them from the current process.
     */
    public boolean primaryProcess;
    public boolean monitorProcess;
    /**
     * Built at field initialization, before attachBaseContext runs; initApp runs only once the
     * policy is confirmed, and the memory callbacks forward to it.
     */
    public AppInitializer lifecycleHandler = new AppInitializer(this);

    /**
     * Static, so each process holds its own copy; onCreate, onPolicyConfirmed and the confirm
     * broadcast set it.
     */
    public static boolean policyConfirmed = false;
    /**
     * Set by onCreate's monitor restart check and continuous-crash check respectively; nothing
     * shown here clears them.
     */
    public static boolean monitorCrashDetected = false;
    public static boolean continuousCrashDetected = false;

    public static GetAwayApplication getInstance() {
        return instance;
    }

    public static long getStartMillis() {
        return appStartMillis;
    }

    /**
     * Returns true only after onPolicyConfirmed has stored false. With no stored value, the
     * default true makes this return false, so a true result means the policy was accepted
     * earlier.
     */
    public static boolean isFirstInstall() {
        return !PreferenceHelper.getBoolean("main_tag_isfirstinstall", true);
    }

    /**
     * Installed as TimeUtil's time supplier; it requests a server sync, then returns the server
     * time currently held in preferences.
     */
    public static Long getSyncedTime() {
        TimeSyncHandler.syncServerTime();
        return TimeSyncHandler.getServerTimeFromPrefs();
    }

    private void handleRxError(Throwable throwable) {
        reportError(throwable);
    }

    public static void openWebPage(Context context, String url) {
        WebActivity.openUrl(context, url);
    }

    public static void showGuide(Context context, String title , String content, String option) {
        // A null or empty option shows a plain title-and-content message; otherwise the option is
        // shown too. The activity found from the context is cast to BaseActivity.
        if (TextUtils.isEmpty(option)) {
            GuideUtil.showMessageWithTitle((BaseActivity) ScreenUtil.getActivity(context), title, content);
        } else {
            GuideUtil.showMessageWithOptions((BaseActivity) ScreenUtil.getActivity(context), title, content, option);
        }
    }

    public boolean isPrimaryProcess() {
        return primaryProcess;
    }

    public boolean isMonitorProcess() {
        return monitorProcess;
    }

    /**
     * Unwraps one UndeliverableException layer, then ignores network and interrupt errors, crashes on
     * programming errors, and only reports the rest.
     */
    private void handleRxJavaError(Throwable e) throws Exception {
        Throwable throwable = e;
        // Only one wrapper layer is removed. For example, UndeliverableException(SocketException)
        // is ignored, while a doubly wrapped cause falls through to the final report.
        if (throwable instanceof UndeliverableException) {
            throwable = throwable.getCause();
        }
        if (throwable instanceof IOException || throwable instanceof SocketException) {
            return;
        }
        if (throwable instanceof InterruptedException) {
            return;
        }
        if (throwable instanceof NullPointerException || throwable instanceof IllegalArgumentException) {
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new Exception("initRxJavaHook error", throwable));
            return;
        }
        if (throwable instanceof IllegalStateException) {
            // Only this backpressure message is swallowed; any other IllegalStateException goes to
            // the thread's uncaught-exception handler.
            if (throwable.getMessage() != null && throwable.getMessage().contains("More produced than requested")) {
                return;
            }
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new Exception("initRxJavaHook IllegalStateException error", throwable));
            return;
        }

        reportError(new RuntimeException("initRxJavaHook error without crash ,need check", throwable));
    }

    /**
     * Runs 30 seconds after a launch; the end status tells the next onCreate that this launch
     * survived. The count is clamped at 0 and then decremented, so 2 becomes 1 and 0 becomes -1.
     */
    public static void markProcessLaunchEnd(String processName) {
        PreferenceHelper.putString("main_tag_process_launch_status" + processName, "main_tag_process_launch_status_end");
        int crashCount = PreferenceHelper.getInt("both_tag_continuous_crash_count" + processName, 0);
        if (crashCount < 0) {
            crashCount = 0;
        }
        PreferenceHelper.putInt("both_tag_continuous_crash_count" + processName, --crashCount);
    }

    public static void exitApp() {
        getInstance().exitProcess(2);
    }

    private void verifySignature() {
        // MD5 of the colon-separated SHA-1 string must equal one of two fixed values. Any other
        // value schedules exitApp after one second and throws on the background thread running
        // this check.
        String signature = ChecksumUtil.md5(getSignatureSha1(this));
        if (TextUtils.equals("205DF976DAE04BE3153A8325C5274D19", signature) || TextUtils.equals("D41D8CD98F00B204E9800998ECF8427E", signature)) {
            return;
        }
        DelayedRunner.postDelayed(() -> exitApp(), 1000L);
        throw new RuntimeException("sha1 missmatch");
    }

    public void initLifecycleHandler() {
        lifecycleHandler.initApp();
    }

    public void onPolicyConfirmed() {
        // Storing false makes isFirstInstall return true on later launches. Only the main process
        // broadcasts, and the receiver registered in other processes' onCreate flips their own
        // flag.
        policyConfirmed = true;
        PreferenceHelper.putBoolean("main_tag_isfirstinstall", Boolean.FALSE);
        if (primaryProcess) {
            sendBroadcast(new Intent("fastcom.pl.getaway.confirm_policy"));
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        // The base context must be attached before MultiDex.install and the wiring below use it.
        super.attachBaseContext(base);
        instance = this;
        MultiDex.install(base);
        ApplicationHolder.application = this;
        // Shared utilities call back into this class: time comes from getSyncedTime, errors go to
        // reportError, and guide clicks go to openWebPage and showGuide.
        TimeUtil.setTimeSupplier(GetAwayApplication::getSyncedTime);
        ErrorReporter.setErrorHandler(this::handleRxError);
        SwitchTextView.setOnVideoGuideClick(GetAwayApplication::openWebPage);
        SwitchTextView.setOnHintGuideClick(GetAwayApplication::showGuide);
        // Any Throwable from SDK setup is swallowed, so initHooks still runs.
        try {
            SdkInitializer.init();
        } catch (Throwable ignored) {
        }
        initHooks();
    }

    public String getSignatureSha1(Context context) {
        try {
            // 获取签名
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signing certificate is hashed.
            Signature sign = info.signatures[0];
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(sign.toByteArray());
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < publicKey.length; i++) {
                // Each byte becomes two uppercase hex digits plus a colon, including after the
                // last byte; 0x0A gives "0A:", so a 20-byte SHA-1 gives 60 characters.
                String appendString = Integer.toHexString(0xFF & publicKey[i]).toUpperCase(Locale.US);
                if (appendString.length() == 1) hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            return hexString.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            // A failed package lookup or digest returns an empty string instead of throwing.
            return "";
        }
    }

    public final void setupRxJavaHook() {
        // Replaces RxJava's global error handler, so errors RxJava cannot deliver anywhere in this
        // process go through handleRxJavaError.
        RxJavaPlugins.setErrorHandler(this::handleRxJavaError);
    }

    /**
     * Does nothing here; it runs last in attachBaseContext, and a subclass can override it.
     */
    public void initHooks() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PerfTrace trace = new PerfTrace("GetAwayApplication", "initApp", false);
        instance = this;
        monitorProcess = AppInstallUtil.isMonitorProcess(this);
        primaryProcess = AppInstallUtil.isMainProcess(getApplicationContext());
        String processName = AppInstallUtil.getCurrentProcessName(this);
        // The ":lock" process returns right after process detection and skips all setup below,
        // including the RxJava hook and policy handling.
        boolean isLockProcess = TextUtils.equals(getApplicationContext().getPackageName() + ":lock", processName);
        trace.mark("processName=" + processName);
        if (isLockProcess) {
            return;
        }

        HttpClientProvider.getInstance().setLegacyMode(DeviceUtil.isBelowAndroid8);
        HttpClientProvider.getInstance().setUserAgent(GetAwayApplication.USER_AGENT);
        BaseActivity.init(this);

        // An MMKV failure does not abort startup; the error is posted for later reporting instead
        // of being thrown.
        try {
            MMKV.initialize(this);
        } catch (Exception ex) {
            DelayedRunner.post(new Runnable() {
                @Override
                public void run() {
                    reportError(new RuntimeException("MMKV initialize error", ex));
                }
            });
        }

        trace.mark("MMKV");

        setupRxJavaHook();

        if (monitorProcess) {
            // The previous monitor start is read before it is overwritten. Starts under 30000 ms
            // apart, for example 100000 then 115000, flag a likely crash loop.
            long lastStartTime = PreferenceHelper.getLong("both_tag_last_monitor_boot_up_millis", 0L);
            PreferenceHelper.putLong("both_tag_last_monitor_boot_up_millis", appStartMillis);
            if (Math.abs(appStartMillis - lastStartTime) < 30000) {
                Logger.debug("GetAwayApplication", "monitorProcess crash detected ");
                monitorCrashDetected = true;
                getInstance().reportError(new RuntimeException("last start in 20 seconds, maybe continuous crash"));
            }
        }

        // Installed only once the policy has been accepted, per isFirstInstall's meaning.
        if (isFirstInstall()) {
            CrashReporter.install(this);
        }
        // From API 28 on, WebView cannot share a data directory across processes, so each
        // non-default process sets its own suffix; an empty name falls back to a random UUID.
        if (Build.VERSION.SDK_INT >= 28 && !GetAwayApplication.getInstance().getPackageName().equals(processName)) {
            if (TextUtils.isEmpty(processName)) {
                getInstance().reportError(new RuntimeException("processName == null"));
                processName = UUID.randomUUID().toString();
            }
            WebView.setDataDirectorySuffix(processName);
        }

        // 检测进程上次启动后是否连续崩溃
        if (primaryProcess || monitorProcess) {
            // A status still at "start" means this process's previous launch never reached
            // markProcessLaunchEnd.
            String launchProcessStatus;
            launchProcessStatus = PreferenceHelper.getString("main_tag_process_launch_status" + processName, "");
            if (TextUtils.equals(launchProcessStatus, "main_tag_process_launch_status_start")) {
                Logger.debug("GetAwayApplication", processName + " crash detected ");
                int crashCount = PreferenceHelper.getInt("both_tag_continuous_crash_count" + processName, 0);
                Logger.debug("GetAwayApplication", processName + " crash detected count=" + crashCount);
                // Trace from count 0: three unfinished launches raise it to 1, 2 and 3, and the
                // fourth sees 3, reports, and resets it to 2. Two more unfinished launches then
                // trigger again.
                if (crashCount >= 3) {
                    getInstance().reportError(new RuntimeException("CONTINUOUS_CRASH_DETECTED"));
                    continuousCrashDetected = true;
                    PreferenceHelper.putInt("both_tag_continuous_crash_count" + processName, 2);
                    if (primaryProcess) {
                        AdClickMemberActivity.clearAllAdCache();
                    }
                } else {
                    PreferenceHelper.putInt("both_tag_continuous_crash_count" + processName, crashCount + 1);
                }
            }
            // Written on every launch of these processes. finalProcessName exists because the
            // lambda needs an effectively final variable, and processName may have been replaced
            // above.
            PreferenceHelper.putString("main_tag_process_launch_status" + processName, "main_tag_process_launch_status_start");
            String finalProcessName = processName;
            DelayedRunner.postDelayed(()-> markProcessLaunchEnd(finalProcessName), 30 * 1000L);
        }

        // Policy not yet accepted: non-main processes register for the confirm broadcast, which
        // then does the time sync and initialization that the else branch does directly.
        if (!isFirstInstall()) {
            policyConfirmed = false;
            if (!primaryProcess) {
                registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        policyConfirmed = true;
                        TimeSyncHandler.syncServerTime();
                        initLifecycleHandler();
                    }
                }, new IntentFilter("fastcom.pl.getaway.confirm_policy"));
            }
        } else {
            policyConfirmed = true;
            TimeSyncHandler.syncServerTime();
            initLifecycleHandler();
        }

        try {
            // Picasso lets the singleton be set only once and throws otherwise, so a failure is
            // only printed.
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        trace.mark("Picasso");
        // The signature check runs once, off the main thread, after a random delay from 0 to
        // 299999 ms.
        BackgroundExecutor.executeDelayed(this::verifySignature, new Random().nextInt(300000));
    }

    @Override
    @CallSuper
    public void onLowMemory() {
        // Memory callbacks are forwarded to lifecycleHandler after the framework handles them.
        super.onLowMemory();
        lifecycleHandler.refreshNotifications();
    }

    @Override
    public void onTerminate() {
        MobclickAgent.onKillProcess(this);
        super.onTerminate();
    }

    @Override
    @CallSuper
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        lifecycleHandler.handleTick(level);
    }

    public void exitProcess(int status) {
        MobclickAgent.onKillProcess(this);
        // Writes the end status under the key without a process-name suffix, then System.exit ends
        // the process.
        PreferenceHelper.putString("main_tag_process_launch_status", "main_tag_process_launch_status_end");
        System.exit(status);
    }

    @Override
    public void startActivities(Intent[] intents, @Nullable Bundle options) {
        // Each start override marks an activity start in BaseActivity and sets the
        // exclude-from-recents flag on every intent before delegating.
        BaseActivity.setStartingActivity(true);
        for (Intent intent : intents) {
            HideTaskUtil.setExcludeFromRecentsFlag(intent);
        }
        super.startActivities(intents, options);
    }

    @Override
    public void startActivities(Intent[] intents) {
        BaseActivity.setStartingActivity(true);
        for (Intent intent : intents) {
            HideTaskUtil.setExcludeFromRecentsFlag(intent);
        }
        super.startActivities(intents);
    }

    @Override
    public void startActivity(Intent intent) {
        BaseActivity.setStartingActivity(true);
        HideTaskUtil.setExcludeFromRecentsFlag(intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        BaseActivity.setStartingActivity(true);
        HideTaskUtil.setExcludeFromRecentsFlag(intent);
        // Only this overload catches start failures, reporting them and showing an error toast
        // instead of propagating them.
        try {
            super.startActivity(intent, options);
        } catch (Exception e) {
            getInstance().reportError(e);
            ToastUtil.showError("打开页面失败了", e);
        }
    }

    public void reportError(Throwable e) {
        // Stack traces print only when Logger is in debug mode; every error still reaches
        // ErrorLogger.
        if (Logger.isDebug()) {
            e.printStackTrace();
        }
        ErrorLogger.report(e);
    }
}
