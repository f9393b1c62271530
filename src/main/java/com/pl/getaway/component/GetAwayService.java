/*
 * Runs a long-lived Android service that keeps app monitoring running, builds the ongoing
 * foreground notice and the floating usage tip, and answers remote calls through an AIDL binder.
 * Base text, today's usage, screen state and refresh requests flow through StateSubject streams.
 * subscribeForegroundContent combines these streams with RxJava: it reloads usage, formats notice
 * text on a dedicated HandlerThread and posts the notification on the main thread. onCreate and
 * onStartCommand set things up, and most broadcasts and binder calls go through applyServiceState,
 * which starts or stops monitoring from preferences and then refreshes the notice. Screen-on
 * events rebuild the streams and screen-off events dispose them. onDestroy tears everything down
 * and then asks for the service to be started again.
 */
package com.pl.getaway.component;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.service.notification.NotificationListenerService;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.RemoteViews;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import cn.leancloud.AVUser;

import com.pl.getaway.advice.challenge.SelfDisciplineChallengeConfig;
import com.pl.getaway.aidl.GetAwayAidl;
import com.pl.getaway.component.paper.GetawayPaperService;
import com.pl.getaway.db.TargetSaver;
import com.pl.getaway.db.leancloud.LeanCloudUser;
import com.pl.getaway.db.setting.DiyUninstallSaver;
import com.pl.getaway.db.setting.UsageWhiteListSaver;
import com.pl.getaway.db.statistics.UsageStatistics;
import com.pl.getaway.eventbus.Events;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.handler.TimeSyncHandler;
import com.pl.getaway.monitor.AppUsageWrapper;
import com.pl.getaway.monitor.ForbiddenConnectAppInfo;
import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.notice.GetAwayNotice;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.DeviceUtil;
import com.pl.getaway.util.RxUtils;
import com.pl.getaway.util.TipViewController;
import com.pl.getaway.view.PunishView;
import com.pl.getaway.view.UsageFrequencyLayout;
import com.pl.getaway.vpn.ForbiddenConnectService;
import com.pl.getaway.vpn.LocalVPNActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import app.shared.AppStateChecker;
import app.shared.AppDatabase;
import app.shared.AppWidgetUpdater;
import app.shared.BackgroundExecutor;
import io.reactivex.BackpressureStrategy;
import app.shared.BitmapUtils;
import app.shared.BroadcastActions;
import app.shared.CacheResetEvent;
import app.shared.DealCheckResult;
import app.shared.DelayedRunner;
import io.reactivex.disposables.Disposable;
import de.greenrobot.event.EventBus;
import app.shared.FeatureFlags;
import app.shared.ForegroundUpdateEvent;
import app.shared.AlarmHelper;
import app.shared.MapTuple;
import io.reactivex.Observable;
import app.shared.PomodoroLoadRequest;
import app.shared.PomodoroMonitor;
import app.shared.PomodoroSituationManager;
import app.shared.PositivePomodoroMonitor;
import app.shared.PreferenceHelper;
import app.shared.MonitorState;
import app.shared.PunishSituationManager;
import app.shared.RefreshEvent;
import app.shared.RxInit;
import io.reactivex.schedulers.Schedulers;
import app.shared.SkipPunishEvent;
import app.shared.SleepMonitor;
import app.shared.SleepSituationManager;
import app.shared.SituationManager;
import app.shared.StateSubject;
import app.shared.TimeUtil;
import app.shared.ToastUtil2;
import app.shared.UsageStat;
import app.shared.VibrateUtils;
import app.shared.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * currentService tracks the live instance from onCreate until onDestroy. Static helpers such as
 * pushRefreshContent, setUseCurrentChallenge and dispatchScreenState reach the instance through it
 * and do nothing while it is null.
 */
public class GetAwayService extends Service {
    public boolean notificationShown;
    public static GetAwayService currentService;
    /**
     * Holds the screen state the current content subscriptions were built for.
     * subscribeForegroundContent compares against it to decide whether to dispose and rebuild
     * them.
     */
    public boolean screenOn;
    /**
     * Packages left out of today's usage totals and out of the per-app float line.
     * loadUsageWhiteList replaces the list as a whole, and it is null until onCreate first calls
     * that method.
     */
    public List<String> usageWhiteList;
    public Disposable foregroundSubscription, screenSubscription, floatSubscription, punishSubscription;
    /**
     * These static subjects are shared by every subscriber and hold a latest value that getValue()
     * returns. refreshSubject's string carries no meaning: any emission on it just makes the
     * combined streams run again.
     */
    public static StateSubject<UsageStat> usageSubject = StateSubject.of(new UsageStat());
    public static StateSubject<Boolean> screenOnSubject = StateSubject.of(false);
    public static StateSubject<String> refreshSubject = StateSubject.of("");
    /**
     * Owns the looper behind foregroundHandler, on which buildNoticeContent formats notice text.
     * It is started in onCreate and quit in onDestroy.
     */
    public HandlerThread foregroundThread;

    public static boolean setNotificationShown(GetAwayService self, boolean b) {
        return self.notificationShown = b;
    }

    /**
     * Uses a broadcast instead of a direct call, so it works from anywhere in the app while the
     * service receiver is registered. The receiver answers with a forced applyServiceState.
     */
    public static void requestRefresh() {
        GetAwayApplication.getInstance().sendBroadcast(new Intent("fastcom.pl.getaway.refresh_service"));
    }

    public static StateSubject<UsageStat> getUsageSubject() {
        return usageSubject;
    }

    /**
     * Set to the MonitorHandler singleton in onCreate. While it is null, the binder queries return
     * -1, false or null instead of touching it.
     */
    public MonitorHandler monitorHandler = null;
    public GetAwayNotice notice = null;
    /**
     * Base notice text before punish, usage and challenge lines are appended. Unlike the static
     * subjects, each service instance has its own.
     */
    public StateSubject<String> contentSubject = StateSubject.of("");
    /**
     * Last applied value of the run-service preference. applyServiceState only starts or stops
     * monitoring when the preference differs from it or when the call is forced.
     */
    public boolean serviceEnabled = false;
    /**
     * foregroundShown is set by postForegroundContent and cleared by fallbackForeground.
     * foregroundActive is set by fallbackForeground's delayed blank notice and cleared by
     * postForegroundContent before a real notice replaces it.
     */
    public boolean foregroundShown = false;
    public boolean foregroundActive = false;
    /**
     * ARGB text colour for notice views, recomputed on every applyServiceState from the colour and
     * alpha preferences.
     */
    public int noticeColor;
    public boolean showPomodoroNotify = false;
    public boolean showWhiteNoise = false;
    public boolean hideStatus = false;
    /**
     * Challenge config and target from the last full lookup in buildChallengeText. They are reused
     * on later calls until useCurrentChallenge is set back to true.
     */
    public SelfDisciplineChallengeConfig cachedChallengeConfig;
    public TargetSaver cachedTarget;

    /**
     * Packs the float inputs for onFloatContent: first the content, second the usage, third the
     * timer tick, and fourth the screen flag that onFloatContent treats as its run switch. The
     * refresh argument only makes combineLatest emit again.
     */
    public static MapTuple combineFloatState(String content, UsageStat usage, Long interval, Boolean aBoolean, String refresh) {
        return MapTuple.of(content, usage, interval, aBoolean);
    }

    /**
     * Only the screen flag is kept. The refresh string and the timer tick exist to make
     * combineLatest fire again, so that today's usage is reloaded on each refresh or tick.
     */
    public static Boolean combineScreenOnState(String a, Boolean aBoolean, Number t) {
        return aBoolean;
    }

    /**
     * Keeps content, usage and screen flag for buildNoticeContent. The refresh value serves only
     * as a re-trigger.
     */
    public static DealCheckResult combineNoticeState(String content, UsageStat aLong, Boolean aBoolean, String refresh) {
        return DealCheckResult.of(content, aLong, aBoolean);
    }

    /**
     * Returns the self-discipline target suffix, short for the float and labelled for the notice.
     * It returns an empty string when the matching preference is off, no config exists, the
     * challenge is finished or has not started by synced time, or no target exists. Percent is the
     * gap to the target relative to the target: a target of 7,200,000 ms with usage of 5,400,000
     * ms leaves 1,800,000, giving 25 with the remaining label. Usage of 9,000,000 ms also gives
     * 25, but with the exceeded label.
     */
    public final String buildChallengeText(UsageStat usage, boolean isFloat) {
        boolean showSelfDisciplineTarget = PreferenceHelper.getBoolean(isFloat ? "float_show_self_discipline_challenge_target" : "notice_show_self_discipline_challenge_target", true);
        String contentSelfDisciplineTargetText = "";
        if (showSelfDisciplineTarget) {
            // When useCurrentChallenge is true, config and target are looked up afresh. Otherwise
            // the values cached by an earlier call are used, so frequent float and notice ticks
            // skip the lookup.
            final SelfDisciplineChallengeConfig config = useCurrentChallenge ? SelfDisciplineChallengeConfig.getCurrentSelfDisciplineChallengeConfig() : cachedChallengeConfig;
            if (config == null || config.isFinish() || TimeUtil.getSyncedTimeMillis() < config.startChallengeMillis) {
            } else {
                final TargetSaver target = useCurrentChallenge ? TargetSaver.getCurrentSelfDisciplineTarget(config) : cachedTarget;
                if (target != null) {
                    long targetMillis = target.getSelfDisciplineMillis();
                    final boolean exceed = target.getSelfDisciplineMillis() < usage.totalTime;
                    long h = exceed ? usage.totalTime - target.getSelfDisciplineMillis() : target.getSelfDisciplineMillis() - usage.totalTime;
                    // The int cast truncates, so 24.9 shows as 24.
                    double percent = h * 100.0 / target.getSelfDisciplineMillis();
                    contentSelfDisciplineTargetText = isFloat ?
                            "" + TimeUtil.formatHoursMinutes((int) (targetMillis / (1000 * 60))) + "/" + (exceed ? "超" : "剩") + (int) percent + "%"

                            : "\n自律目标【" + TimeUtil.formatHoursMinutes((int) (targetMillis / (1000 * 60))) + "】"
                            + (exceed ? "已超出【" : "剩余【") + (int) percent + "%" + "】";
                }
                cachedTarget = target;
            }
            // The cache is written after every lookup while the preference is on, even when the
            // target is null. The flag is then cleared, so later calls reuse these values until
            // setUseCurrentChallenge(true). With the preference off, neither the cache nor the
            // flag changes.
            cachedChallengeConfig = config;
            useCurrentChallenge = false;
        }
        return contentSelfDisciplineTargetText;
    }

    /**
     * Fills a UsageTipInfo from obtain() for each sampled float emission and hands it to
     * TipViewController. It returns early when the screen flag is false, usage is null or the
     * run-service preference is off. The three section flags were read when the subscription was
     * built, so preference changes only apply after a resubscribe.
     */
    private void onFloatContent(boolean usageToday, boolean selfDisciplineTarget, boolean useAppUsageToday, boolean showWhenNearlyPunish, MapTuple mapTupleData) {
        final Boolean isServiceRun = (Boolean) mapTupleData.fourth;
        if (!isServiceRun) {
            return;
        }

        final UsageStat usage = (UsageStat) mapTupleData.second;
        if (usage == null) {
            return;
        }
        boolean isServiceRunSetting = PreferenceHelper.getBoolean("both_tag_is_run_service", true);
        if (!isServiceRunSetting) return;
        long usageDuration = usage.totalTime;
        // Splits usage into whole hours and leftover minutes. For 5,430,000 ms, hours is 1 and
        // minutes is (5,430,000 − 3,600,000) / 60,000 = 30.
        long hours = usageDuration / (1000 * 60 * 60);
        long minutes = (usageDuration - (hours * 1000 * 60 * 60)) / (1000 * 60);

        final TipViewController.UsageTipInfo floatContent = TipViewController.UsageTipInfo.obtain();
        if (usageToday) {
            floatContent.showTodayUsage = true;
            floatContent.usageTodayText = "" + hours + "时" + minutes + "分/" + usage.unlockCount + "次";
        }
        if (selfDisciplineTarget) {
            String selfDiscipline = buildChallengeText(usage, true);
            if (!TextUtils.isEmpty(selfDiscipline)) {
                floatContent.showSelfDisciplineTarget = true;
                floatContent.targetText = selfDiscipline;
            }
        }
        // The package comes from the component the monitor reports as running. When there is no
        // monitor or no component, it is the empty string.
        final ComponentName runningComponent = monitorHandler != null ? monitorHandler.getRunningComponent() : null;
        String packageName = runningComponent == null ? "" : runningComponent.getPackageName();
        // The per-app line is skipped for white-listed packages. A null white list filters
        // nothing.
        if ((usageWhiteList == null || !usageWhiteList.contains(packageName)) && useAppUsageToday) {
            floatContent.packageName = packageName;
            final UsageFrequencyLayout.UsageItem item = UsageStatistics.queryFrequency(packageName);
            floatContent.showAppUsageToday = true;
            long usageTime = item.usageTime;
            long inHours = usageTime / (1000 * 60 * 60);
            // The hour part is omitted when it is zero. An app used for 2,700,000 ms with 12
            // launches shows 45 minutes and 12 launches only.
            long inMinutes = (usageTime - (1000 * 60 * 60) * inHours) / (1000 * 60);
            floatContent.appUsageText = (inHours > 0 ? inHours + "时" : "") + inMinutes + "分" + "/" + item.launchCount + "次";


            // The near-punish option maps thresholds on today's hours, unlock count, this app's
            // hours and this app's launch count to the expand, hide or none tip states.
            if (showWhenNearlyPunish) {
                if (hours >= 4) {
                    floatContent.state = TipViewController.TipState.expand;
                } else if (hours >= 2) {
                    floatContent.state = TipViewController.TipState.hide;
                } else {
                    floatContent.state = TipViewController.TipState.none;
                }

                if (usage.unlockCount >= 120) {
                    floatContent.state = TipViewController.TipState.expand;
                } else if (usage.unlockCount >= 60) {
                    floatContent.state = TipViewController.TipState.hide;
                } else {
                    floatContent.state = TipViewController.TipState.none;
                }


                if (inHours >= 2) {
                    floatContent.state = TipViewController.TipState.expand;
                } else if (inHours >= 1) {
                    floatContent.state = TipViewController.TipState.hide;
                } else {
                    floatContent.state = TipViewController.TipState.none;
                }

                if (item.launchCount >= 60) {
                    floatContent.state = TipViewController.TipState.expand;
                } else if (item.launchCount >= 30) {
                    floatContent.state = TipViewController.TipState.hide;
                } else {
                    floatContent.state = TipViewController.TipState.none;
                }
            } else {
                floatContent.state = null;
            }
        }

        TipViewController.getInstance().setUsageInfo(floatContent);
        TipViewController.getInstance().refreshTip();
    }

    /**
     * Main-thread observer of screenOnSubject. It forwards the state to dispatchScreenState and,
     * on screen on, refreshes the usage and punish-state widgets.
     */
    public static void onScreenPowerEvent(Boolean screenOn) {
        dispatchScreenState(screenOn);
        if (screenOn) {
            AppWidgetUpdater.updateUsage();
            AppWidgetUpdater.updatePunishState();
        }
    }

    // Screen on restarts the foreground content subscriptions, screen off drops them
    public static void dispatchScreenState(boolean isScreenOn) {
        // While AppStateChecker reports locked, screen changes leave the existing subscriptions
        // untouched.
        if (AppStateChecker.isLocked()) {
            return;
        }
        GetAwayService service = currentService;
        if (service != null) {
            if (isScreenOn) {
                if (Logger.isEnabled()) {
                    Logger.debug("initForegroundContentSubcription onScreenOnStateChange isScreenOn=" + isScreenOn);
                }
                currentService.subscribeForegroundContent(isScreenOn);
            } else {
                service.disposeSubscriptions();
            }
        }
    }

    /**
     * Mapping step of the usage stream, where the argument is only the trigger. The query is
     * cached and filtered by the white list, and a null result becomes an empty UsageStat, so
     * pushUsage always receives a value.
     */
    private UsageStat loadTodayUsage(Boolean refresh) {
        final UsageStat usage = UsageStatistics.queryUsageWrapperTodayWithCache(usageWhiteList);
        return usage == null ? new UsageStat() : usage;
    }

    /**
     * Nothing is emitted when no service instance exists.
     */
    public static void pushRefreshContent(String content) {
        if (currentService != null)
            refreshSubject.onNext(content);
    }

    private void setPunishSubscription(Disposable subscription, String tag) {
        this.punishSubscription = subscription;
    }

    /**
     * usageSubject feeds both the notice stream and the float stream, so one push updates both.
     */
    public static void pushUsage(UsageStat aLong) {
        usageSubject.onNext(aLong);
    }

    public static void sendRunningRefresh() {
        GetAwayApplication.getInstance().sendBroadcast(new Intent("fastcom.pl.getaway.refresh_running"));
    }

    /**
     * Picks the start call by platform level: startService before O and startForegroundService
     * from O. On O and O_MR1, a stored timestamp limits foreground starts to one per 60,000 ms;
     * with a last start at time t, calls before t + 60,000 do nothing. Any Throwable is reported
     * through reportError instead of being thrown.
     */
    public static void startGetAwayService() {
        try {
            Intent intent = new Intent(GetAwayApplication.getInstance(), GetAwayService.class);
            int sdk = Build.VERSION.SDK_INT;
            if (sdk < Build.VERSION_CODES.O)
                GetAwayApplication.getInstance().startService(intent);
            else if (sdk < Build.VERSION_CODES.P) {
                if (TimeUtil.getSystemTimeMillis() - PreferenceHelper.getLong("main_tag_last_start_foreground_millis", 0L) > 1000 * 60) {
                    GetAwayApplication.getInstance().startForegroundService(intent);
                    PreferenceHelper.putLong("main_tag_last_start_foreground_millis", TimeUtil.getSystemTimeMillis());
                }
            } else
                GetAwayApplication.getInstance().startForegroundService(intent);
        } catch (Throwable t) {
            GetAwayApplication.getInstance().reportError(new RuntimeException("startGetAwayService", t));
        }
    }

    public static Object getAppService(GetAwayApplication application, String which) {
        return ApplicationPrivacyHooks.hookContextGetSystemService(application, which);
    }

    /**
     * An id of -1 selects the default notificationId of 10010.
     */
    public static void cancelNotification(int notificationId) {
        NotificationManager mNotificationManager = (NotificationManager) ApplicationPrivacyHooks.hookContextGetSystemService(GetAwayApplication.getInstance(), Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(notificationId == -1 ? GetAwayService.notificationId : notificationId);
    }

    public static int notificationId = 10010;

    /**
     * True on the two device families flagged in DeviceUtil. showNotification then sets plain
     * content text instead of the custom collapsed view.
     */
    public static boolean isNoticeSilent() {
        return DeviceUtil.isHyperOs2Plus || DeviceUtil.isHarmony4Plus;
    }

    /**
     * Helper service started by fallbackForeground on versions before N_MR1. It posts a blank
     * foreground notice with id -1001, the same id the outer service then uses, and stops itself
     * straight away. Its onDestroy removes its own foreground notice.
     */
    public static class GrayInnerService extends Service {

        @Override
        public void onDestroy() {
            stopForeground(true);
            super.onDestroy();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            Notification.Builder builder = new Notification.Builder(this);
            builder.setSmallIcon(R.drawable.logo_without_bg);
            builder.setTicker(null);
            builder.setContentTitle("");
            builder.setContentText("");
            Notification notification = builder.build();
            startForeground(-1001, notification);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    public static boolean isForegroundStarted(GetAwayService service) {
        return service.foregroundActive;
    }

    public static boolean setForegroundActive(GetAwayService service, boolean b) {
        return service.foregroundActive = b;
    }

    public static void reloadUsageWhiteList(GetAwayService service) {
        service.loadUsageWhiteList();
    }

    /**
     * Created as a field, so it binds to the looper of the thread constructing the service.
     * Message 10000 is the delayed pomodoro start queued by the binder's startPomodoro;
     * stopPomodoro removes it. Only a request still pending after its 5,000 ms delay actually
     * starts a pomodoro.
     */
    public Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10000) {
                PomodoroMonitor.getInstance().startPomodoro((PomodoroLoadRequest) msg.obj);
                EventBus.getDefault().post(new RefreshEvent());
            }
        }
    };

    /**
     * Re-applies every service preference. It starts or stops monitoring, recomputes the notice
     * flags and colour, and then refreshes or drops the foreground notice. Before O it polls every
     * 100 ms, through updateServiceState with the same flag, until server time is set. It then
     * does nothing until the first-install date preference exists.
     */
    public final void applyServiceState(boolean forceApply) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if (!TimeSyncHandler.isServerTimeSet()) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateServiceState(GetAwayService.this, forceApply);
                    }
                }, 100);
                return;
            } else if (!PreferenceHelper.hasKey("both_tag_firstinstalldate")) {
                return;
            }
        }
        boolean serviceTarget = PreferenceHelper.getBoolean("both_tag_is_run_service", true);
        // A forced call reruns start or stop even when the preference is unchanged. startMonitor
        // itself skips monitoring that is already started.
        if (forceApply || serviceEnabled != serviceTarget) {
            if (!serviceTarget) {
                stopMonitor();
            } else
                startMonitor();
            serviceEnabled = serviceTarget;
        }

        // Stored last usage is cleared on every call while the service is off, not only when the
        // state changes.
        if (!serviceTarget) {
            UsageStatistics.clearLastUsage();
        }

        // From O the service always stays in the foreground. Only older versions honour the
        // foreground preference.
        boolean isForeground = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || PreferenceHelper.getBoolean("both_tag_is_foreground", true);
        showPomodoroNotify = !FeatureFlags.POMODORO_NOTIFY_DISABLED && PreferenceHelper.getBoolean("both_tag_pomodoro_show_notify", true);
        showWhiteNoise = FeatureFlags.WHITE_NOISE_ALLOWED && PreferenceHelper.getBoolean("main_tag_show_white_noise_in_notice", true);
        hideStatus = PreferenceHelper.getBoolean("both_tag_is_hide_status", false);

        int noticeTextColor = PreferenceHelper.getInt("notice_text_color", GetAwayApplication.getInstance().getResources()
                .getColor(R.color.secondary_text));
        int opacity = PreferenceHelper.getInt("notice_text_alpha", 70);
        // Alpha comes from a 0–100 percentage. The default 70 gives 70 × 255 / 100 = 178.5,
        // truncated to 178, while red, green and blue keep the chosen text colour.
        noticeColor = Color.argb((int) (opacity * 255.0 / 100), Color.red(noticeTextColor), Color.green(noticeTextColor), Color.blue(noticeTextColor));


        // Re-posts the last content and screen state, so the notice is rebuilt with the flags and
        // colour just computed.
        if (isForeground) {
            String content = contentSubject.getValue();
            boolean screenOn = screenOnSubject.getValue();
            postForegroundContent(content, screenOn, forceApply);
        } else {
            fallbackForeground();
        }

        // From N, the system is asked to rebind the notification listener whenever the listener
        // reports it is not connected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            boolean shouldRebind = !GetAwayNotificationListenerService.isServiceConnected();
            if (shouldRebind) {
                ComponentName componentName = new ComponentName(GetAwayApplication.getInstance(),
                        GetAwayNotificationListenerService.class);
                NotificationListenerService.requestRebind(componentName);
            }
        }
    }

    /**
     * Handles the case where the foreground notice is turned off. It removes a notice it showed
     * and stops the service on versions above O. After 3,000 ms, if no blank foreground is active
     * yet, it starts one with id -1001: directly before JELLY_BEAN_MR2, or after starting
     * GrayInnerService before N_MR1. In both of those cases, and on later versions, it then marks
     * the blank foreground as active.
     */
    public final void fallbackForeground() {
        if (foregroundShown) {
            stopForeground(true);
            foregroundShown = false;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            stopSelf();
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isForegroundStarted(GetAwayService.this)) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        startForeground(-1001, new Notification());
                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
                        Intent innerIntent = new Intent(GetAwayService.this, GetAwayService.GrayInnerService.class);
                        startService(innerIntent);
                        startForeground(-1001, new Notification());
                    }
                    setForegroundActive(GetAwayService.this, true);
                }
            }
        }, 3000);
    }

    /**
     * Skipping an already started monitor means repeated forced applies do not restart it.
     */
    public final void startMonitor() {
        if (!monitorHandler.isStarted()) {
            monitorHandler.startMonitoring();
        }
    }

    /**
     * The floating tip is hidden together with monitoring, so no tip stays visible while
     * monitoring is off.
     */
    public final void stopMonitor() {
        if (monitorHandler != null) {
            monitorHandler.stopMonitoring();
            TipViewController.getInstance().hideTip();
        }
    }

    /**
     * Entry point for new notice content. Before O it retries every 100 ms until server time is
     * set, and it falls back and drops the streams when the foreground preference is off.
     * Otherwise it drops any blank fallback foreground. While locked it builds the text once in
     * the background; when not locked it posts a resubscribe of the streams. It then publishes
     * content and screen state, and immediateRefresh also emits an empty refresh to force a fresh
     * round.
     */
    public final void postForegroundContent(String content, boolean screenOn, boolean immediateRefresh) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && !TimeSyncHandler.isServerTimeSet()) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    postForegroundContentLater(GetAwayService.this, content, screenOn, immediateRefresh);
                }
            }, 100);
            return;
        }
        boolean isForeground = PreferenceHelper.getBoolean("both_tag_is_foreground", true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && !isForeground) {
            fallbackForeground();
            disposeSubscriptions();
            return;
        }
        // Removes the blank foreground started by fallbackForeground before a real notice replaces
        // it.
        if (foregroundActive) {
            stopForeground(true);
            foregroundActive = false;
        }

        if (AppStateChecker.isLocked()) {
            BackgroundExecutor.execute(() -> prepareForegroundContent(content, screenOn));
        } else {
            if (Logger.isEnabled()) Logger.debug("initForegroundContentSubcription start isScreenOn=" + screenOn);
            DelayedRunner.postAsync(() -> onScreenStateChanged(screenOn));
        }
        // The subjects keep these values as their latest state. That state is what
        // applyServiceState and onCreate read back through getValue().
        contentSubject.onNext(content);
        screenOnSubject.onNext(screenOn);
        if (immediateRefresh)
            refreshSubject.onNext("");
        foregroundShown = true;
    }

    /**
     * Builds the notice text once, for use while locked. It appends the punish handler's text
     * whenever one exists, then today's usage and the challenge suffix per preference. With the
     * service disabled, the whole text is replaced by the fixed feature-off message. The result is
     * posted for display through DelayedRunner.
     */
    private void prepareForegroundContent(String content, boolean isScreenOn) {
        if (serviceEnabled) {
            final PunishSituationHandler punishHandler = MonitorHandler.getInstance().getPunishHandler();
            if (monitorHandler == null ? false : (punishHandler != null)) {
                content += "\n" + punishHandler.toString();
            }
        }
        boolean showUsageInNotice = PreferenceHelper.getBoolean("main_tag_show_usage_in_notice", true);
        boolean showSelfDisciplineTarget = PreferenceHelper.getBoolean("notice_show_self_discipline_challenge_target", true);
        UsageStat usage = UsageStatistics.queryUsageWrapperTodayWithCache(usageWhiteList);
        if (serviceEnabled && usage != null && (showUsageInNotice || showSelfDisciplineTarget)) {
            if (showUsageInNotice) {
                long usageDuration = usage.totalTime;
                long hours = usageDuration / (1000 * 60 * 60);
                long minutes = (usageDuration - (hours * 1000 * 60 * 60)) / (1000 * 60);
                content += "\n" + "今日使用【" + hours + "时" + minutes + "分" + "】,解锁【" + usage.unlockCount + "次" + "】";
            }
            if (showSelfDisciplineTarget) {
                content += buildChallengeText(usage, false);
            }
        }
        // replaceAll removes one newline from each non-overlapping pair. "a\n\nb" becomes "a\nb",
        // but a run of three newlines becomes two.
        String finalContent = (!serviceEnabled ? "【" + GetAwayApplication.getInstance().getString(R.string
                .app_name_short) + "】功能已关闭\n请前往【我的->通用设置】中开启" : content).replaceAll("\n\n", "\n");


        DelayedRunner.post(() -> showForegroundContent(isScreenOn, finalContent));
    }

    private void showForegroundContent(boolean isScreenOn, String content) {
        showForeground(isScreenOn, content);
    }

    private void onScreenStateChanged(boolean isScreenOn) {
        subscribeForegroundContent(isScreenOn);
    }

    /**
     * Builds up to three subscriptions for the given screen state. A change of screen state
     * disposes the old ones first. A live foreground subscription makes the call return at once,
     * so repeated calls do not stack streams. Before onCreate sets foregroundHandler, it returns
     * without subscribing.
     */
    public final void subscribeForegroundContent(boolean isScreenOn) {
        if (this.screenOn != isScreenOn) {
            disposeSubscriptions();
        }

        if (foregroundSubscription != null && !foregroundSubscription.isDisposed()) {
            return;
        }
        if (foregroundHandler == null) return;
        if (Logger.isEnabled()) {
            Logger.debug("initForegroundContentSubcription real start isScreenOn=" + isScreenOn);
        }
        this.screenOn = isScreenOn;
        // While the screen is off the current content is skipped and only later changes pass
        final Observable<String> contentObs = isScreenOn ? contentSubject.toObservable() : contentSubject.skip(1);
        // Reloads usage whenever the refresh stream, the screen flag or the timer emits. The timer
        // ticks every 30,000 ms from time 0 while the screen is on and fires once while it is off.
        // Emissions are sampled to at most one per 100 ms, turned into today's usage through the
        // RxUtils transformer and loadTodayUsage, and pushed into usageSubject.
        screenSubscription = Observable.combineLatest(
                refreshSubject,
                screenOnSubject.toObservable(),
                isScreenOn ? Observable.interval(0, 30000, TimeUnit.MILLISECONDS)
                        : Observable.just(1),
                GetAwayService::combineScreenOnState
        )
                .sample(100, TimeUnit.MILLISECONDS)
                .toFlowable(BackpressureStrategy.LATEST)
                .compose(RxUtils.flowableIoTransformer())
                .map(this::loadTodayUsage)
                .subscribe(GetAwayService::pushUsage);
        // Builds the notice: content, usage, screen and refresh are sampled every 200 ms, with
        // LATEST keeping only the newest item under backpressure. The text is built by
        // buildNoticeContent on foregroundHandler's looper, and the notification is posted on the
        // main thread through showForegroundFromPair.
        foregroundSubscription = Observable.combineLatest(
                contentObs,
                usageSubject,
                screenOnSubject.toObservable(),
                refreshSubject,
                GetAwayService::combineNoticeState
        )
                .sample(200, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .toFlowable(BackpressureStrategy.LATEST)
                .observeOn(AndroidSchedulers.from(foregroundHandler.getLooper()))
                .map(this::buildNoticeContent)
                .share()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(enableStringData -> showForegroundFromPair(enableStringData));

        // Float preferences are read once here. The float-view broadcast disposes the streams and
        // forces an apply, which resubscribes with the new values.
        final boolean showWhenNearlyPunish = PreferenceHelper.getBoolean("float_is_show_when_nearly_punish", false);
        boolean showUsageToday = PreferenceHelper.getBoolean("float_show_usage_today", true);
        boolean showSelfDisciplineTarget = PreferenceHelper.getBoolean("float_show_self_discipline_challenge_target", true);
        boolean showAppUsageToday = PreferenceHelper.getBoolean("float_show_app_usage_today", true);
        // The float timer ticks every 1,000 ms when the per-app line is on, or when near-punish
        // mode is on with either usage line. Otherwise it ticks every 30,000 ms.
        boolean appUsageShowHighFrequently = showWhenNearlyPunish ? (showAppUsageToday || showUsageToday) : showAppUsageToday;
        // No float stream is built when all three float sections are off.
        if (showAppUsageToday || showUsageToday || showSelfDisciplineTarget)
            floatSubscription = Observable.combineLatest(
                    contentObs,
                    usageSubject,
                    Observable.interval(0, (!appUsageShowHighFrequently ? 30 : 1) * 1000L, TimeUnit.MILLISECONDS),
                    screenOnSubject.toObservable(),
                    refreshSubject,
                    GetAwayService::combineFloatState
            )
                    .sample(200, TimeUnit.MILLISECONDS)
                    .toFlowable(BackpressureStrategy.LATEST)
                    .compose(RxUtils.flowableIoTransformer())
                    .subscribe(mapTupleData -> onFloatContent(showUsageToday, showSelfDisciplineTarget, showAppUsageToday, showWhenNearlyPunish, mapTupleData));

    }

    /**
     * Runs on foregroundHandler's thread for each sampled notice emission. The punish line is
     * added only while punishment is active, followed by today's usage and the challenge suffix
     * per preference. With the run-service preference off, the text becomes the fixed feature-off
     * message. Returns the screen flag paired with the final text.
     */
    private Pair buildNoticeContent(DealCheckResult dealCheckResult) {
        final boolean isServiceRunSetting = PreferenceHelper.getBoolean("both_tag_is_run_service", true);
        final boolean isShowDailyUsage = PreferenceHelper.getBoolean("main_tag_show_usage_in_notice", true);
        final boolean isShowSelfDisciplineTarget = PreferenceHelper.getBoolean("notice_show_self_discipline_challenge_target", true);
        String content = (String) dealCheckResult.first;

        if (isServiceRunSetting) {
            // 显示额外的惩罚状态消息
            if (monitorHandler != null && monitorHandler.isPunishActive()) {
                final PunishSituationHandler punishHandler = MonitorHandler.getInstance().getPunishHandler();
                if (monitorHandler == null ? false : (punishHandler != null)) {
                    content += "\n" + punishHandler.toString();
                }
            }
            final UsageStat usage = (UsageStat) dealCheckResult.second;
            if (usage != null && (isShowDailyUsage || isShowSelfDisciplineTarget)) {
                if (isShowDailyUsage) {
                    long usageDuration = usage.totalTime;
                    long hours = usageDuration / (1000 * 60 * 60);
                    long minutes = (usageDuration - (hours * 1000 * 60 * 60)) / (1000 * 60);
                    content += "\n" + "今日使用【" + hours + "时" + minutes + "分" + "】解锁【" + usage.unlockCount + "次" + "】";
                }
                if (isShowSelfDisciplineTarget) {
                    content += buildChallengeText(usage, false);
                }
            }
        } else {
            content = "【" + GetAwayApplication.getInstance().getString(R.string.app_name_short) + "】功能已关闭\n请前往【我的->通用设置】中开启";
        }
        content = content.replaceAll("\n\n", "\n");
        return Pair.create((Boolean) dealCheckResult.third, content);
    }

    private void showForegroundFromPair(Pair enableTextPair) {
        showForeground(((boolean) enableTextPair.first), (String) enableTextPair.second);
    }

    /**
     * Passes the text and cached flags to GetAwayNotice and re-posts it as the foreground
     * notification with id 10086. The delay-punish flag is true when getDelayRemaining() returns
     * anything other than -1, and that remaining value is passed along; with no monitor, 0 is
     * passed.
     */
    public final void showForeground(boolean isScreenOn, String content) {
        GetAwayNotice notice = this.notice;
        boolean hasDelayPunish = monitorHandler != null && monitorHandler.getDelayRemaining() != -1;
        notice.updateNotice(content, noticeColor, false, showPomodoroNotify, showWhiteNoise, hasDelayPunish,
                monitorHandler != null ? monitorHandler.getDelayRemaining() : 0, hideStatus, isScreenOn);
        startForeground(10086, this.notice.getForegroundNotification());
        if (Logger.isEnabled()) {
            Logger.debug("GetAwayService raw_showForeground ,isScreenOn=" + isScreenOn + ",realContent=" + content);
        }
    }

    /**
     * Disposes only the three content streams; the screen-state subscription has its own method.
     * Each disposable is checked first, so repeated calls do nothing extra.
     */
    public final void disposeSubscriptions() {
        if (Logger.isEnabled()) Logger.debug("initForegroundContentSubcription unsubscribe");
        if (foregroundSubscription != null && !foregroundSubscription.isDisposed())
            foregroundSubscription.dispose();
        if (screenSubscription != null && !screenSubscription.isDisposed())
            screenSubscription.dispose();
        if (floatSubscription != null && !floatSubscription.isDisposed())
            floatSubscription.dispose();
    }

    public final void disposePunishSubscription() {
        if (punishSubscription != null && !punishSubscription.isDisposed())
            punishSubscription.dispose();
    }

    /**
     * An empty refresh value re-triggers every combined stream that includes refreshSubject.
     */
    public static void clearRefreshSubject() {
        refreshSubject.onNext("");
    }

    /**
     * Observes screen changes on the main thread for the service's whole lifetime. The Disposable
     * handed to setPunishSubscription is the one disposePunishSubscription ends in onDestroy.
     */
    public final void subscribeScreenState() {
        screenOnSubject
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(RxUtils.createWithMessage(GetAwayService::onScreenPowerEvent, this::setPunishSubscription));
    }

    /**
     * AIDL entry points. Queries return -1, false or null while monitorHandler is null. Setting
     * updates post their reloads to the monitor's handler and then notify the UI through a
     * RefreshEvent.
     */
    public GetAwayAidl.Stub binder = new GetAwayAidl.Stub() {

        @Override
        public void foregroundSwitch() throws RemoteException {
            GetAwayService.updateServiceState(GetAwayService.this, true);
        }

        @Override
        public void serviceStateSwitch() throws RemoteException {
            GetAwayService.refreshRunningState(GetAwayService.this);
        }

        /**
         * 更新惩罚设置
         */
        @Override
        public void punishSettingUpdate() throws RemoteException {
            // The database session is cleared on the calling thread before the reload is posted,
            // so the posted reload starts from a cleared session.
            AppDatabase.clearSession();
            getMonitorHandler(GetAwayService.this).postToHandler(() -> {
                PunishSituationManager.getInstance().reset();
                // 重新加载惩罚设置
                MonitorState.getInstance().loadPunishSettings();
                monitorHandler.refreshUi();
                monitorHandler.resetCounters();
                monitorHandler.resetPunishView(true);
                // 通知ui刷新
                EventBus.getDefault().post(new RefreshEvent());

            });
            if (Logger.isEnabled()) {
                Logger.debug("punishSettingUpdate in service");
            }
        }

        @Override
        public void sleepSettingUpdate() throws RemoteException {
            AppDatabase.clearSession();
            getMonitorHandler(GetAwayService.this).postToHandler(() -> {
                // 重置情景
                SleepSituationManager.getInstance().reset();
                // 重新加载作息设置
                SleepMonitor.getInstance().reloadState();
                monitorHandler.refreshUi();
                monitorHandler.resetCounters();
                monitorHandler.resetPunishView(true);
                // 通知ui更新
                EventBus.getDefault().post(new RefreshEvent());

            });
            if (Logger.isEnabled()) {
                Logger.debug("sleepSettingUpdate in service");
            }
        }

        @Override
        public void redetectLoginState(boolean isLogin) throws RemoteException {
            // A login triggers a fetch of the current user, and a logout logs out of the cloud
            // SDK.
            if (isLogin)
                LeanCloudUser.getCurrentLoginUser();
            else AVUser.logOut();
        }

        @Override
        public void startPomodoro(String jsonOfSituationHandler) throws RemoteException {
            // Replaces any pending start: an earlier message 10000 is removed, then a new one
            // carrying a load request built from the JSON and -1L is queued for 5,000 ms.
            getMainHandler(GetAwayService.this).removeMessages(10000);
            Message message = getMainHandler(GetAwayService.this).obtainMessage();
            message.what = 10000;
            final PomodoroLoadRequest item = new PomodoroLoadRequest(PomodoroSituationHandler.creatFromJson(jsonOfSituationHandler), -1L);
            message.obj = item;
            getMainHandler(GetAwayService.this).sendMessageDelayed(message, 5000);
        }

        @Override
        public void stopPomodoro() throws RemoteException {
            getMainHandler(GetAwayService.this).removeMessages(10000);
        }

        @Override
        public void startNextPomo(int nextIndex) throws RemoteException {
            // In positive-pomodoro mode it only broadcasts the resume-punish action, and only
            // while a delayed punish is pending. Otherwise it asks PomodoroMonitor to jump to
            // nextIndex later.
            if (monitorHandler == null) {
                return;
            }
            if (monitorHandler.isPositivePomodoro()) {
                if (monitorHandler.isDelayPunish()) {
                    GetAwayService.this.sendBroadcast(new Intent("fastresume_punish_broadcast"));
                }
            } else
                PomodoroMonitor.getInstance().jumpToSegmentLater(nextIndex);
        }

        @Override
        public long getResumePunishCost() throws RemoteException {
            if (monitorHandler == null) {
                return -1;
            }
            return monitorHandler.getDelayRemaining();
        }

        @Override
        public long getCurrentPomoSituationId() throws RemoteException {
            return monitorHandler == null ? -1 : monitorHandler.getPomoSituationId();
        }

        @Override
        public long getCurrentPunishSituationId() throws RemoteException {
            return monitorHandler == null ? -1 : monitorHandler.getPunishSituationId();
        }

        @Override
        public long getCurrentSleepSituationId() throws RemoteException {
            return monitorHandler == null ? -1 : monitorHandler.getSleepSituationId();
        }

        @Override
        public long getCurrentPunishWhiteListSaverId() throws RemoteException {
            return monitorHandler == null ? -1 : monitorHandler.getMonitorRemaining();
        }

        @Override
        public ForbiddenConnectAppInfo[] getForbiddenConnectAppInfos() throws RemoteException {
            return monitorHandler == null ? null : monitorHandler.getForbiddenAppList();
        }

        @Override
        public ForbiddenConnectAppInfo[] getFilterNoticeAppInfos() throws RemoteException {
            return monitorHandler == null ? null : monitorHandler.getFilterNoticeAppList();
        }

        @Override
        public AppUsageWrapper[] getEffectAppMonitor() throws RemoteException {
            return monitorHandler == null ? null : monitorHandler.getEffectAppMonitorList();
        }

        @Override
        public void setImage() throws RemoteException {

        }

        @Override
        public void skipPunish(String reason) throws RemoteException {
            EventBus.getDefault().post(new SkipPunishEvent(reason));
        }

        @Override
        public void punishFloatUpdate() throws RemoteException {
            MonitorState.getInstance().loadFloatSettings();
            EventBus.getDefault().post(new RefreshEvent());
        }

        @Override
        public void startVPN() throws RemoteException {
            LocalVPNActivity.start(GetAwayService.this);
        }

        @Override
        public void stopVPN() throws RemoteException {
            ForbiddenConnectService.requestStop();
        }

        @Override
        public boolean isVPNRunning() throws RemoteException {
            return ForbiddenConnectService.isRunning();
        }

        @Override
        public boolean isInPomo() throws RemoteException {
            if (monitorHandler == null) {
                return false;
            }
            // True only while the service is enabled and either a timed pomodoro or a positive
            // pomodoro is in progress.
            return serviceEnabled && (PomodoroMonitor.getInstance().refreshInPomodoro() || monitorHandler.isPositivePomodoro());
        }

        @Override
        public boolean isInPositivePomo() throws RemoteException {
            if (monitorHandler == null) {
                return false;
            }
            return serviceEnabled && monitorHandler.isPositivePomodoro();
        }

        @Override
        public boolean isInPositivePomoRest() throws RemoteException {
            // The && short-circuits, so monitorHandler is only used after isInPositivePomo has
            // confirmed it is non-null.
            return isInPositivePomo() && monitorHandler.isPositivePomodoroActive();
        }

        // The index comes from whichever pomodoro kind is active. Positive mode reports
        // PositivePomodoroMonitor's index, and any other case reports the segment index.
        @Override
        public int pomoIndex() throws RemoteException {
            if (monitorHandler == null) {
                return -1;
            }
            if (monitorHandler.isPositivePomodoro()) {
                return PositivePomodoroMonitor.getInstance().getCurrentIndex();
            } else {
                return PomodoroMonitor.getInstance().getCurrentSegmentIndex();
            }
        }

        @Override
        public long getLastUpdatePushMillis() throws RemoteException {
            return com.pl.getaway.component.Activity.notify.PushTokenManager.getEffectiveLastUploadTime();
        }

        @Override
        public boolean isAccessibilityServiceWorkStable() throws RemoteException {
            return MonitorTaskService.isAccessibilityStable(GetAwayApplication.getInstance());
        }

        @Override
        public boolean isNotificationListenerWorkStable() throws RemoteException {
            // Returns false before JELLY_BEAN_MR2 regardless of the listener's state.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && GetAwayNotificationListenerService.isServiceConnected();
        }

        @Override
        public void recoverPunishState() throws RemoteException {
            // Monitor tags are reset even when there is no monitor handler to recover.
            AlarmHelper.resetMonitorTags();
            if (monitorHandler != null) {
                monitorHandler.recoverPunish();
            }
        }

        @Override
        public void recoverFilterNoticeState() throws RemoteException {
            if (monitorHandler != null) {
                monitorHandler.recoverFilterNotice();
            }
        }
    };

    /**
     * In limited mode, before the installed-app map exists, an empty list is used, so nothing is
     * filtered out of usage.
     */
    public final void loadUsageWhiteList() {
        if (AppStateChecker.isLimitedMode() && AppListHelper.getInstalledAppMap() == null) {
            usageWhiteList = new ArrayList<>();
        } else {
            usageWhiteList = UsageWhiteListSaver.getLocalUsageWhiteListWithMember();
        }
    }

    /**
     * Makes the next buildChallengeText call look up config and target again instead of using the
     * cache.
     */
    public static void setUseCurrentChallenge(boolean useCurrentChallenge) {
        if (currentService != null) currentService.useCurrentChallenge = useCurrentChallenge;
    }

    public boolean useCurrentChallenge = true;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Order matters here. currentService is set first so that static helpers and screen events
     * reach this instance. The HandlerThread and foregroundHandler exist before any subscription
     * is attempted. The receiver, EventBus and white list are ready before the first
     * postForegroundContent, which before O waits for the first-install date preference.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        currentService = this;
        if (Logger.isEnabled()) {
            Logger.debug("GetAwayService onCreate");
        }
        monitorHandler = MonitorHandler.getInstance();
        foregroundThread = new HandlerThread("foregroundContentHandlerThread");
        foregroundThread.start();
        foregroundHandler = new Handler(foregroundThread.getLooper());
        // 准备广播接收器
        IntentFilter refreshFilter = new IntentFilter();
        refreshFilter.addAction("fastcom.pl.getaway.refresh_service");
        refreshFilter.addAction("fastcom.pl.getaway.refresh_running");
        refreshFilter.addAction("fasteffect_after_restore_usage_broadcast");
        refreshFilter.addAction("fastbefore_restore_usage_broadcast");
        refreshFilter.addAction("fastpomodoro_setting_update");
        refreshFilter.addAction("fastpunish_setting_update");
        refreshFilter.addAction("fastsleep_setting_update");
        refreshFilter.addAction("fastapp_monitor_setting_update");
        refreshFilter.addAction("fastapp_monitor_pause_update");
        refreshFilter.addAction("fastusage_white_list_update");
        refreshFilter.addAction("fastcom.pl.getaway.refresh_punish_view");
        refreshFilter.addAction("fastcom.pl.getaway.refresh_notification");
        refreshFilter.addAction("fastrefresh_monitor_float_view_broadcast");
        refreshFilter.addAction("fastbroadcast_getaway_open");
        refreshFilter.addAction("fastbroadcast_send_notice");
        refreshFilter.addAction("monitor_tag_refresh_usage_app_widget");
        // From TIRAMISU the receiver is registered as not exported, so it only receives broadcasts
        // from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(refreshReceiver, refreshFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(refreshReceiver, refreshFilter);
        }
        if (notice == null)
            notice = new GetAwayNotice(this);
        subscribeScreenState();
        EventBus.getDefault().register(this);
        loadUsageWhiteList();
        if (PreferenceHelper.hasKey("both_tag_firstinstalldate") || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            postForegroundContent(contentSubject.getValue(), screenOnSubject.getValue(), true);

        // Relaunches the connection-blocking VPN when ForbiddenConnectService reports that it
        // should be running.
        if (ForbiddenConnectService.shouldRun()) {
            LocalVPNActivity.start(this);
        }

        AppWidgetUpdater.updateOnCreate();
    }

    /**
     * Unregisters listeners and disposes every stream, then asks to be started again, both
     * directly and through a restart broadcast. currentService is cleared only after that, and the
     * content thread is quit last.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterReceiver(refreshReceiver);
        disposeSubscriptions();
        disposePunishSubscription();
        startGetAwayService();
        sendBroadcast(new Intent("fast.com.pl.getaway.restartService"));

        if (Logger.isEnabled()) {
            Logger.debug("getaway service onDestroy!");
        }
        currentService = null;
        if (foregroundThread != null)
            foregroundThread.quit();
        super.onDestroy();
    }

    public static boolean isRunService(GetAwayService service) {
        return service.serviceEnabled;
    }

    public static MonitorHandler getMonitorHandler(GetAwayService service) {
        return service.monitorHandler;
    }

    public static GetAwayNotice getNotice(GetAwayService service) {
        return service.notice;
    }

    public static Handler getMainHandler(GetAwayService service) {
        return service.mainHandler;
    }

    /**
     * The flag becomes applyServiceState's forceApply.
     */
    public static void updateServiceState(GetAwayService service, boolean firstRefresh) {
        service.applyServiceState(firstRefresh);
    }

    /**
     * The third argument is passed through as postForegroundContent's screen flag, and the fourth
     * as its immediateRefresh.
     */
    public static void postForegroundContentLater(GetAwayService service, String content, boolean isScreenOn, boolean screenOn) {
        service.postForegroundContent(content, isScreenOn, screenOn);
    }

    public boolean firstStart = true;

    public static void unsubscribeForeground(GetAwayService service) {
        service.disposeSubscriptions();
    }

    public static void refreshRunningState(final GetAwayService service) {
        service.refreshRunningStateInternal();
    }
    public static GetAwayAidl.Stub getBinder(final GetAwayService service) {
        return service.binder;
    }

    /**
     * From O, a placeholder foreground notice with empty content is shown at once, because a
     * service started with startForegroundService must call startForeground promptly. The first
     * start, and every start from O, forces a full re-apply. START_STICKY asks the system to
     * recreate the service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Logger.isEnabled()) {
            Logger.debug("GetAwayService onStartCommand");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            showForeground(false, "");
        applyServiceState(firstStart || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
        firstStart = false;
        return START_STICKY;
    }

    /**
     * After the forced apply, other components are told through SERVICE_STATE_CHANGED that the
     * running state may have changed.
     */
    public final void refreshRunningStateInternal() {
        applyServiceState(true);
        GetAwayApplication.getInstance().sendBroadcast(new Intent(BroadcastActions.SERVICE_STATE_CHANGED));
    }

    /**
     * Posts a one-off notification. An icon of 0 reuses the notice logo; otherwise the drawable is
     * decoded and tinted when a colour is given. A pendingIntent switches to the foreground title
     * and a clickable layout. cancelIfExists selects the vibrate defaults and a later manual
     * vibration. A category of -1 means the default notificationId.
     */
    public final void showNotification(CharSequence text, String channelId, boolean cancelIfExists, boolean sticky, int category,
                                       @DrawableRes int icon, @ColorInt Integer argbColor, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = GetAwayNotice.createNotificationBuilder(this, channelId);
        Bitmap largeIcon;
        if (icon == 0) {
            largeIcon = notice.getLogoBitmap();
        } else {
            largeIcon = BitmapFactory.decodeResource(getResources(), icon);
            if (argbColor != null) {
                largeIcon = BitmapUtils.tint(largeIcon, argbColor);
            }
        }
        builder.setLargeIcon(largeIcon);
        builder.setSmallIcon(R.drawable.logo_without_bg);
        builder.setWhen(TimeUtil.getSystemTimeMillis());
        boolean shouldVibrate = true;
        builder.setAutoCancel(true);
        if (pendingIntent != null) {
            builder.setContentTitle(getString(R.string.foreground_notify_title));
            builder.setTicker(text);
            RemoteViews views = notice.createNoticeViews(noticeColor, false, true, largeIcon, text);
            views.setOnClickPendingIntent(R.id._Layout_notify_msearch, pendingIntent);
            if (isNoticeSilent()) {
                builder.setContentText(text);
            } else {
                builder.setCustomContentView(views);
            }
            builder.setCustomBigContentView(views);
            builder.setContentIntent(pendingIntent);
        } else {
            builder.setContentTitle(getString(R.string.normal_notify_title));
            RemoteViews views = notice.createNoticeViews(noticeColor, false, false, largeIcon, text);
            if (isNoticeSilent()) {
                builder.setContentText(text);
            } else {
                builder.setCustomContentView(views);
            }
            builder.setCustomBigContentView(views);
            builder.setTicker(text);
        }
        int defaults;
        if (cancelIfExists) {
            // 2 is Notification.DEFAULT_VIBRATE, and the 1 OR-ed in for sticky is DEFAULT_SOUND.
            // cancelIfExists with sticky gives 3, sticky alone gives 1, and neither gives 0 with a
            // single-zero vibration pattern.
            defaults = 2;
        } else {
            builder.setVibrate(new long[]{0L});
            defaults = 0;
        }
        builder.setDefaults(sticky ? defaults | 1 : defaults);
        builder.setOnlyAlertOnce(true);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        int id = category == -1 ? notificationId : category;
        Notification notification = builder.build();
        GetAwayNotice.setSafeText(notification, text, DeviceUtil.isHarmony4Plus);
        notificationManager.notify(id, notification);
        // From O, the manual vibration is skipped when notifications are off, the app's or
        // channel's importance is 0 (IMPORTANCE_NONE), or the channel does not vibrate. Once the
        // stored flag is set, this check always runs; before that it runs, and sets the flag, only
        // when no channel vibrates. Below O, shouldVibrate stays true, and the monitor's vibrate
        // setting decides.
        if (cancelIfExists) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
                if (PreferenceHelper.getBoolean("both_tag_install_after_open_vibrate_notice", false)) {
                    if (!notificationManager.areNotificationsEnabled() || notificationManager.getImportance() == 0
                            || notificationChannel.getImportance() == 0 || !notificationChannel.shouldVibrate()) {
                        shouldVibrate = false;
                    }
                } else if (!GetAwayNotice.isAnyChannelVibrating(this)) {
                    PreferenceHelper.putBoolean("both_tag_install_after_open_vibrate_notice", Boolean.TRUE);
                    if (!notificationManager.areNotificationsEnabled() || notificationManager.getImportance() == 0
                            || notificationChannel.getImportance() == 0 || !notificationChannel.shouldVibrate()) {
                        shouldVibrate = false;
                    }
                }
            }
            if (shouldVibrate) {
                if (monitorHandler != null && monitorHandler.isVibrateEnabled()) {
                    VibrateUtils.vibrate();
                }
            }
        }
    }

    /**
     * Inside the monitor process, the event goes straight to EventBus. Elsewhere it is wrapped in
     * the send-notice broadcast, whose receiver in this service calls postNotice again with the
     * unwrapped data.
     */
    public static void postNotice(Events.UpdateNotification data) {
        if (GetAwayApplication.getInstance().isMonitorProcess()) {
            EventBus.getDefault().post(data);
        } else {
            Intent intent = new Intent("fastbroadcast_send_notice");
            intent.putExtra("extra_notice_data", data);
            GetAwayApplication.getInstance().sendBroadcast(intent);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public void onEventMainThread(ForegroundUpdateEvent event) {
        if (event == null) return;
        // From O the notice is always updated; older versions drop the event when the foreground
        // preference is off.
        boolean isForeground = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || PreferenceHelper.getBoolean("both_tag_is_foreground", true);
        if (!isForeground) return;
        postForegroundContent(event.content, event.screenOn, false);
    }

    /**
     * Maps the event onto showNotification, with enabled as cancelIfExists, ongoing as sticky and
     * priority as the id. Alert notices are cancelled by that same id after 8,000 ms, and -1 maps
     * to notificationId in both calls.
     */
    public void onEventMainThread(Events.UpdateNotification data) {
        if (data == null) return;
        showNotification(data.title, data.channelId, data.enabled, data.ongoing, data.priority, data.iconRes, data.color, data.contentIntent);
        if (data.alert)
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cancelNotification(data.priority);
                }
            }, 1000 * 8);
    }

    /**
     * The reload runs later on the main handler: monitor refresh, white list, today's cache, the
     * uninstall sync broadcast and a forced apply. The sticky copy of the event is removed on
     * every call, even when event is null.
     */
    public void onEventMainThread(CacheResetEvent event) {
        if (event != null)
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (monitorHandler != null)
                        monitorHandler.refreshAfterChange();
                    loadUsageWhiteList();
                    UsageStatistics.clearTodayCache();
                    DiyUninstallSaver.sendSyncUninstallBroadcast();
                    updateServiceState(GetAwayService.this, true);
                }
            });
        EventBus.getDefault().removeStickyEvent(CacheResetEvent.class);
    }

    /**
     * Dispatches on the action string, and actions not matched below are ignored. Settings actions
     * mostly clear the database session and post reloads to the monitor handler, and several end
     * in a forced applyServiceState.
     */
    public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("fastbefore_restore_usage_broadcast")) {
                UsageStatistics.setCacheEnabled(true);
            } else if (intent.getAction().equals("fasteffect_after_restore_usage_broadcast")) {
                UsageStatistics.setCacheEnabled(false);
            } else if (intent.getAction().equals("fastpomodoro_setting_update")) {
                // The forced apply runs first. Pomodoro state is then rebuilt from storage, and
                // the UI, EventBus listeners and all widgets are refreshed.
                updateServiceState(GetAwayService.this, true);
                AppDatabase.clearSession();
                PomodoroSituationManager.getInstance().reset();
                PomodoroMonitor.getInstance().restoreFromStorage();
                monitorHandler.refreshUi();
                EventBus.getDefault().post(new RefreshEvent());
                if (Logger.isEnabled()) {
                    Logger.debug("POMODORO_SETTING_UPDATE in mBeforeRebootReceiver");
                }
                AppWidgetUpdater.updateAll();
            } else if (intent.getAction().equals("monitor_tag_refresh_usage_app_widget")) {
                ToastUtil2.show("刷新中");
                AppWidgetUpdater.updateUsage();
            } else if (intent.getAction().equals("fastpunish_setting_update")) {
                try {
                    // Reuses the binder implementation so the broadcast path and the AIDL path
                    // behave the same; the AIDL signature requires the catch.
                    GetAwayService.getBinder(GetAwayService.this).punishSettingUpdate();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else if (intent.getAction().equals("fastsleep_setting_update")) {
                try {
                    GetAwayService.getBinder(GetAwayService.this).sleepSettingUpdate();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else if (intent.getAction().equals("fastapp_monitor_setting_update")) {
                AppDatabase.clearSession();
                // Monitor-setting changes reset sleep situations and refresh app usage on the
                // monitor handler. The RefreshEvent is posted immediately, without waiting for
                // that work.
                getMonitorHandler(GetAwayService.this).postToHandler(() -> {
                    SleepSituationManager.getInstance().reset();
                    MonitorState.getInstance().refreshAppUsage();
                    monitorHandler.refreshUi();
                });
                // 通知ui刷新
                EventBus.getDefault().post(new RefreshEvent());
                if (Logger.isEnabled()) {
                    Logger.debug("punishSettingUpdate in service");
                }
            } else if (intent.getAction().equals("fastapp_monitor_pause_update")) {
                AppDatabase.clearSession();
                getMonitorHandler(GetAwayService.this).postToHandler(() -> {
                    MonitorState.getInstance().refreshNotification();
                    monitorHandler.refreshUi();
                });
            } else if (intent.getAction().equals("fastusage_white_list_update")) {
                // The white list is reloaded and today's cache cleared before RxInit and the
                // forced apply, so the next usage query uses the new list.
                GetAwayService.reloadUsageWhiteList(GetAwayService.this);
                UsageStatistics.clearTodayCache();
                RxInit.init();
                updateServiceState(GetAwayService.this, true);
            } else if (intent.getAction().equals("fastcom.pl.getaway.refresh_notification")) {
                // Records whether the live wallpaper is active, rebuilds the notice, forces an
                // apply and reschedules notice alarms.
                setNotificationShown(GetAwayService.this, GetawayPaperService.isLiveWallpaperActive(GetAwayService.this));
                getNotice(GetAwayService.this).refresh();
                updateServiceState(GetAwayService.this, true);
                com.pl.getaway.component.Activity.notify.NoticeScheduler.scheduleNoticeAlarms();
            } else if ("fastrefresh_monitor_float_view_broadcast".equals(intent.getAction())) {
                // The float view and float settings are refreshed. The streams are then dropped so
                // that the forced apply resubscribes with the new float preferences.
                MonitorHandler.getInstance().refreshFloatView();
                MonitorState.getInstance().loadFloatSettings();
                unsubscribeForeground(GetAwayService.this);
                updateServiceState(GetAwayService.this, true);
            } else if (intent.getAction().equals("fastcom.pl.getaway.refresh_running")) {
                refreshRunningState(GetAwayService.this);
            } else if (intent.getAction().equals("fastcom.pl.getaway.refresh_service")) {
                updateServiceState(GetAwayService.this, true);
            } else if (intent.getAction().equals("fastcom.pl.getaway.refresh_punish_view")) {
                PunishView.clearCaches();
                AppWidgetUpdater.updatePunishState();
            } else if (intent.getAction().equals("fastbroadcast_getaway_open")) {
                MonitorHandler.getInstance().startBlackListPunish();
            } else if (intent.getAction().equals("fastbroadcast_send_notice")) {
                // The Parcelable written by postNotice is read back and routed through postNotice
                // again.
                final Events.UpdateNotification data = intent.getParcelableExtra("extra_notice_data");
                postNotice(data);
            }
        }
    };
    /**
     * Handler on foregroundThread's looper. It is null until onCreate, and
     * subscribeForegroundContent returns early while it is null.
     */
    public Handler foregroundHandler;
}
