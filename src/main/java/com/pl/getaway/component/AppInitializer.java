/*
 * Starts the app's SDKs and background work once per instance. initApp runs a short synchronous
 * part: crash reporting, analytics and sharing setup, the cloud backend and, for the main-flagged
 * process, the monitor. It then adds an idle handler to the calling thread's looper queue so the
 * heavier work runs only when that queue has nothing pending. Two process flags, read from the
 * application at the start of initApp, choose which monitoring, ad and broadcast setup happens.
 * initShareSdk also reads isMainProcess, so the flags must be set before initUmeng runs.
 */
package com.pl.getaway.component;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.leancloud.AVObject;

import com.avos.avoscloud.LeanCloudUtil;
import com.pl.getaway.ads.AdManager;
import com.pl.getaway.advice.challenge.SelfDisciplineChallengeConfig;
import com.pl.getaway.component.Activity.notify.PushTokenManager;
import com.pl.getaway.component.Activity.points.TaskCenterActivity;
import com.pl.getaway.component.Activity.user.deal.DealBreakChecker;
import com.pl.getaway.db.leancloud.DeviceEventLog;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.db.setting.DiyUninstallSaver;
import com.pl.getaway.db.setting.ReserveSettingSaver;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.ConnectivityReceiver;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.spwaitfix.SpWaitKiller;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.vpn.ForbiddenConnectService;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.umcrash.UMCrash;
import com.umeng.umcrash.UMCrashCallback;

import app.shared.AccessibilityHelper;
import app.shared.AppConfig;
import app.shared.AppHolder;
import app.shared.Analytics;
import app.shared.BackgroundExecutor;
import app.shared.CrashReporter;
import app.shared.ImageLoaderInitializer;
import app.shared.KeepAliveScheduler;
import io.reactivex.Observable;
import app.shared.PreferenceHelper;
import app.shared.PrefUtil;
import app.shared.ForegroundAppWatcher;
import app.shared.RxInit;
import com.umeng.socialize.ShareSdkInitializer;
import app.shared.StartupTracer;
import com.pl.getaway.handler.TimeSyncHandler;
import app.shared.UmengInitializer;
import app.shared.AdCardHelper;
import app.shared.UpdateChecker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppInitializer {
    public GetAwayApplication application;
    public boolean isMainProcess;
    public boolean isRemoteProcess;
    /**
     * Set on the first initApp call; later calls return at once, so every step in initApp runs at
     * most once per instance.
     */
    public boolean initialized = false;
    // 启动时间
    public static long launchTime = SystemClock.elapsedRealtime();

    public AppInitializer(GetAwayApplication application) {
        this.application = application;
    }

    public static void refreshNotifications() {
        PushTokenManager.initPushChannels();
    }

    /**
     * 上报签到模式
     */
    public static void reportSignInMode() {
        Analytics.onEvent(TaskCenterActivity.withSuffix("value_sign_in_mode_"));
        SelfDisciplineChallengeConfig.sendUrlCount();
    }

    public static long getLaunchTime() {
        return launchTime;
    }

    /**
     * Pre-initializes the analytics SDK with the install channel, optionally configures sharing,
     * then completes analytics and image loader setup.
     */
    public void initUmeng(StartupTracer tracer, final boolean appSharePrepare) {
        UMConfigure.setLogEnabled(false);
        tracer.record("UMRemoteConfig");

        String channel = UMUtils.getChannel(application);
        // TextUtils.isEmpty covers both null and empty, so a missing channel falls back to the
        // helper's channel.
        if (TextUtils.isEmpty(channel)) {
            channel = AccessibilityHelper.getFallbackChannel(application);
        }

        // preInit has to come before initShareSdk, which calls UMConfigure.init.
        UMConfigure.preInit(application, application.getString(R.string.umeng_id), channel);
        if (appSharePrepare)
            initShareSdk();

        tracer.record("umeng");
        UmengInitializer.init(application, channel);
        ImageLoaderInitializer.init(application);
    }

    public void initApp() {
        if (initialized) {
            return;
        }
        initialized = true;

        StartupTracer tracer = new StartupTracer("GetAwayApplication", "RealAppLogicinitApp", false);

        // If neither check holds, both flags stay false and the idle handler runs neither process
        // branch.
        isMainProcess = application.isMonitorProcess();
        isRemoteProcess = application.isPrimaryProcess();

        CrashReporter.install(application);

        // Always true here, so initUmeng always configures sharing and registers the crash
        // callback.
        final boolean appSharePrepare = true;
        initUmeng(tracer, appSharePrepare);


        LeanCloudUtil.init(application);
        tracer.record("LeanCloudUtil");

        tracer.record("TimeSyncHandler");
        // queueIdle returns false, which removes the handler after its first run, so this block
        // runs once, the first time the queue goes idle.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            private void syncAppState() {
                // 检测时间
                TimeSyncHandler.syncServerTime();
            }

            public static String applyReserveSettings() throws Exception {
                ReserveSettingSaver.applyAllReserveSettings();
                return "";
            }

            @Override
            public boolean queueIdle() {
                GetAwayService.startGetAwayService();
                DeviceUtil.updateLauncherComponents(application);

                // Server time sync is handed to a background executor so it does not hold up this
                // thread.
                BackgroundExecutor.execute(() -> syncAppState());

                // 时间接收器
                WePayManager.getInstance().registerTimeReceiver(application);

                if (isMainProcess) {
                    // 保活定时器
                    KeepAliveScheduler.scheduleKeepAlive(application);
                    // 同步 diy 卸载列表
                    DiyUninstallSaver.sendSyncUninstallBroadcast();
                    RxInit.init();
                    ConnectivityReceiver.register(application);
                    // 在后台应用全部预设设置
                    Observable.fromCallable(() -> applyReserveSettings())
                            .compose(RxUtils.observableIoTransformer()).subscribe(RxUtils.createLoggingObserver());
                    ReserveSettingSaver.registerScheduleReserveSettingBroadCast();
                    // 签到数据上报
                    reportSignInMode();
                    // Ads start only when ads are enabled, no continuous crash was detected, and
                    // at least one placement used by this process is switched on. The remote
                    // branch below checks a different set of placements.
                    if (AdManager.isAdEnabled()) {
                        if (!GetAwayApplication.continuousCrashDetected) {
                            // 满足任一广告条件时初始化广告
                            if (PrefUtil.getBoolean("ad_sp_punish_pop_ad", false)
                                    || AdManager.isDialogBannerAdEnabled()
                                    || PrefUtil.getBoolean("ad_sp_punish_banner_ad", false)) {
                                AdManager.initAdsIfNeeded(GetAwayApplication.getInstance(), true);
                            }
                        }
                    }
                } else if (isRemoteProcess) {
                    ReserveSettingSaver.registerRefreshSettingAfterReserveSettingBroadCast();
                    if (AdManager.isAdEnabled()) {
                        if (!GetAwayApplication.continuousCrashDetected) {
                            // 满足任一广告条件时初始化广告
                            if (AdManager.isSplashAdEnabled(GetAwayApplication.getInstance())
                                    || AdManager.isJumpThrowSplashAdEnabled()
                                    || AdManager.isDialogBannerAdEnabled()
                                    || AdManager.isGetPointsPopAdEnabled()
                                    || AdCardHelper.isCardAdLoaded() || AdCardHelper.isCardAdEnabled()) {
                                AdManager.initAdsIfNeeded(GetAwayApplication.getInstance(), true);
                            }
                        }
                    }
                }

                try {
                    String[] watcherCommandResult = {"", ""};
                    KeepAliveScheduler.runWatcherCommand(application, watcherCommandResult[0], watcherCommandResult[1]);
                } catch (Exception ignored) {
                }

                try {
                    // Loading through reflection means a build without this debug library only
                    // logs ClassNotFoundException and carries on. The final Throwable catch also
                    // covers errors that are not wrapped in InvocationTargetException.
                    Class<?> stethoClazz = Class.forName("com.facebook.stetho.Stetho");
                    Method initializeWithDefaults = stethoClazz.getDeclaredMethod("initializeWithDefaults", Context.class);
                    initializeWithDefaults.setAccessible(true);
                    initializeWithDefaults.invoke(null, application);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // Started last in the idle pass, after every other deferred step.
                SpWaitKiller spWaitKiller = new SpWaitKiller(application);
                spWaitKiller.start();

                return false;
            }
        });
        tracer.record("addIdleHandler");
        // Unlike the idle work, monitor setup runs synchronously during initApp.
        if (isMainProcess) {
            // 设置监控任务
            MonitorHandler handler = MonitorHandler.getInstance();

            DealBreakChecker.DealCheckBroadcastReceiver.register();
            // The preference defaults to true, so the monitor runs unless the setting was stored
            // as false. The refresh is requested first, and startMonitor is skipped if the monitor
            // is already running.
            if (PreferenceHelper.getBoolean("both_tag_is_run_service", true)) {
                handler.delayedRefresh();
                if (!handler.isStarted())
                    handler.startMonitor();
            } else {
                // When the preference is false, the monitor is not started and breakDeal is called
                // once instead.
                new DealBreakChecker().breakDeal(false, false, 5, "");
            }

            DeviceEventLog.initDeviceInfo(LeanCloudUser.getCurrentLoginUser(), false);

        }
        tracer.record("MonitorHandler");

        // The update check and the AppHolder attach run in every process, after the flag-specific
        // setup.
        UpdateChecker.check();
        AppHolder.get().attach(application);
        tracer.record("over");
    }

    public void startNotificationListener() {
        // JELLY_BEAN_MR2 is API 18, the first level that has notification listener services.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            GetAwayNotificationListenerService.removeExpiredNotifications();
        }
    }

    public void handleTick(int minute) {
        // For example, minute 15 or any value of 60 and above triggers the cleanup, while minute
        // 30 or 59 does nothing.
        if (minute == 15 || minute >= 60) {
            startNotificationListener();
        }
    }


    /**
     * Sets platform keys from string resources and AppConfig, then creates the sharing API,
     * initializes the analytics SDK and registers the crash callback. This is the UMConfigure.init
     * that follows preInit in initUmeng.
     */
    public void initShareSdk() {
        ShareSdkInitializer.init();
        // 微信 appid appsecret
        PlatformConfig.setWeixin(AppConfig.WEIXIN_APP_ID, AppConfig.WEIXIN_SECRET);
        PlatformConfig.setWXFileProvider(application.getPackageName() + ".fileprovider");
        // QQ和Qzone appid appkey
        PlatformConfig.setQQZone(application.getString(R.string.qq_zone_key), application.getString(R.string.qq_zone_secret));
        PlatformConfig.setQQFileProvider(application.getPackageName() + ".fileprovider");
        // 微博
        PlatformConfig.setSinaWeibo(application.getString(R.string.weibo_key), application.getString(R.string.weibo_secret), "http://sns.whalecloud.com");
        PlatformConfig.setAlipay(application.getString(R.string.alipay_key));
        // 钉钉
        PlatformConfig.setDing(application.getString(R.string.dingding_key));
        Config.isJumptoAppStore = true;

        UMShareAPI.get(application);
        UMConfigure.init(application, UMConfigure.DEVICE_TYPE_PHONE, "");
        // Builds a one-line state summary for crash reports. The user lookup has its own guard, so
        // a failure there gives an empty id. Any failure while reading the other states makes the
        // callback return an empty string instead of the summary.
        UMCrash.registerUMCrashCallback(new UMCrashCallback() {
            @Override
            public String onCallback() {
                long alive = SystemClock.elapsedRealtime() - getLaunchTime();

                AVObject currentLoginUser = null;
                try {
                    currentLoginUser = LeanCloudUser.getCurrentLoginUser();
                } catch (Throwable ignored) {
                }
                String d = currentLoginUser != null ? currentLoginUser.getObjectId() : "";
                try {
                    // Each field calls into another component at crash time, and the notification
                    // listener fields are filled only on API 18 and above.
                    return "uId = " + d + ",mT = " + WePayManager.getInstance().getMemberType() + ",u = " + !ForegroundAppWatcher.getInstance().isUsageStatsEmpty()
                            + ",f = " + !DeviceUtil.needOverlayPermission(application) +
                            ",d = " + DeviceUtil.isAdminActive(application) + ",filterNotice = " + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? GetAwayNotificationListenerService.isFilterActive() : "")
                            + ",filterNoticeSize = " + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? GetAwayNotificationListenerService.getFilteredNotificationCount() : "") +
                            ",vpn = " + ForbiddenConnectService.isRunning() + ",strickMode = " + MonitorHandler.getInstance().canLock()
                            + ",superStrickMode = " + MonitorHandler.getInstance().isSuperStrickMode() + ",aI = " + AdManager.initialized + ",fl = " + "fastGeneralTotal" + ",c = " + AccessibilityHelper.getFallbackChannel(application);
                } catch (Throwable throwable) {
                }
                return "";
            }
        });

        // The notification channel refresh runs only in the main-flagged process, 5000 ms later on
        // the background executor.
        if (isMainProcess) {
            BackgroundExecutor.executeDelayed(() -> refreshNotifications(), 5000L);
        }
    }


}
