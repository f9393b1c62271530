package com.pl.getaway.monitor;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;

import com.pl.getaway.component.Activity.punish.PunishActivity;
import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.component.GetAwayNotificationListenerService;
import com.pl.getaway.component.MonitorTaskService;
import com.pl.getaway.component.fragment.punishview.SuperStrickPressAction;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.util.AppListHelper;
import com.pl.getaway.util.WePayManager;
import com.pl.getaway.vpn.ForbiddenConnectService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import app.shared.ActivityWhitelist;
import app.shared.AntiUninstallMonitor;
import app.shared.BaseMonitor;
import app.shared.FilterNoticeHelper;
import app.shared.ForegroundAppWatcher;
import app.shared.Logger;
import app.shared.MonitorStateEvent;
import app.shared.PageUninstallHelper;
import app.shared.PomodoroMonitor;
import app.shared.PositivePomodoroMonitor;
import app.shared.PreferenceHelper;
import app.shared.MonitorState;
import app.shared.PunishStateEvent;
import app.shared.PunishViewController;
import app.shared.SkipPunishEvent;
import app.shared.SleepMonitor;
import app.shared.TimeUtil;
import app.shared.VpnHelper;
import app.shared.WhiteListMonitor;
import de.greenrobot.event.EventBus;

/**
 * The monitor loop. On its own thread it finds the app in front (the accessibility service's last
 * window, or usage stats), lets every task monitor (punish, sleep, pomodoro, anti-uninstall) update
 * its state for that app, and while one of them punishes it keeps the punish screen up unless the
 * app is on the running task's white list (and within that app's own limits).
 */
public class MonitorHandler {
    private static final String TAG = "MonitorHandler";
    // 检测周期：惩罚中、普通、锁屏
    public static long punishIntervalMillis = 1000L;
    public static long sleepMillis = 5000L;
    public static long lockMillis = 30000L;
    public static final long USUAL_DEFAULT_WAIT_INTERVAL = 2000L;
    public static final long USUAL_MAX_WAIT_INTERVAL = 5000L;
    /**
     * Starting value for the next delay in checkNow, so with no monitors loaded the loop waits one
     * minute between passes.
     */
    public static final long STOP_MONITOR_WAIT_INTERVAL = 60000L;
    // 应用内主动打开外部页面（如文件选择器）时放行的时长
    public static final long LAUNCH_ALLOW_MILLIS = 8000L;
    // 无障碍事件报告的前台应用在此时长内视为有效
    public static final long ACCESSIBILITY_FRESH_MILLIS = 10000L;

    public Context context;
    public HandlerThread monitorThread;
    /**
     * Every pass and almost all posted work run on this handler's looper; checkMonitorThread
     * compares the caller's looper against it.
     */
    public Handler handler;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    // 所有任务监控；由 startMonitoring 载入
    public List<BaseMonitor> monitors = new CopyOnWriteArrayList<>();
    // 正在生效的任务监控（惩罚中的那个），以及后台仍在运行的任务
    public volatile BaseMonitor topMonitor;
    public volatile BaseMonitor backgroundMonitor;
    /**
     * Set by setMonitors on each pass and also directly by onPunishStarted; shouldBlock returns
     * false whenever it is null.
     */
    public volatile BaseMonitor punishMonitor;

    /**
     * Gates the loop: checkNow and refreshMonitors do nothing while it is false, so monitor
     * callbacks before startMonitoring or after stopMonitoring are ignored.
     */
    public volatile boolean started;
    /**
     * True when the last pass found a front monitor.
     */
    public volatile boolean isMonitoring;
    // 有任务正在惩罚；以及惩罚页是否应当显示
    public volatile boolean shouldPunish;
    /**
     * Holds the latest blocking decision written by setPunishShowing.
     */
    public volatile boolean punishShowing;
    /**
     * Remembers that the overlay, not the activity, was used, so hiding only touches the overlay
     * when it was actually shown.
     */
    public boolean overlayShown;
    /**
     * While true, shouldBlock returns false and isPunishPaused reports a pause; it is set through
     * setSuspended and the setMonitorState methods.
     */
    public volatile boolean suspended;
    public boolean floatRefreshNeeded;

    // 惩罚白名单（包名）及相关名单，由 WhiteListMonitor 载入
    public Set<String> whiteList = new HashSet<>();
    public List<String> appLockerPackages = new ArrayList<>();
    /**
     * Null until loadLauncherList fills it; every loadSettings call resets it to null.
     */
    public Set<String> launcherList;
    public Set<String> specialApps = new HashSet<>();
    public Set<String> usageLimitPackages = new HashSet<>();
    public boolean isToStartWhiteListFlag;
    /**
     * Refreshed from membership in each loadSettings call; isAdvancedEnabled reports it.
     */
    public boolean listAllowed;
    public boolean whiteListAlwaysAllowed;
    public boolean allowWhiteListConnect;
    public boolean keepWechatConnected;
    public boolean skipWeChatFilter;
    public boolean filterNoticeEnabled;
    public boolean skipDirectlyEnabled;
    /**
     * loadSettings replaces it by parsing the stored name with valueOf, which throws
     * IllegalArgumentException for a name that matches no constant.
     */
    public SuperStrickPressAction superStrickAction = SuperStrickPressAction.skipDirectly;

    // 暂停惩罚的情形
    public volatile boolean isInDelayPunish;
    /**
     * Not set alone: setWeChatVoiceActive and setScreenDimmed each recompute it as the OR of the
     * two voice flags.
     */
    public volatile boolean isPauseDuringCall;
    public volatile boolean isPauseDuringAlarm;
    public volatile boolean isWeChatVoiceActive;
    public volatile boolean isQQVoiceActive;
    /**
     * Cleared at the start of each pass and set by shouldBlock when the front app is on the white
     * list.
     */
    public volatile boolean isInPunishWhiteList;
    public volatile boolean interactive;
    /**
     * End of the current delay on the synced clock; the first pass that sees the clock past it
     * clears isInDelayPunish.
     */
    public long delayEndMillis;

    // 前台应用
    public volatile ComponentName runningTopActivity;
    /**
     * The last activity reported by the accessibility service, with its report time in
     * accessibilityMillis; detectTopComponent prefers it while it is less than ten seconds old.
     */
    public volatile ComponentName accessibilityComponent;
    public volatile long accessibilityMillis;
    public volatile long lastCheckMillis;
    /**
     * A single package let through until allowedLaunchUntil; a newer launch replaces both values.
     */
    public volatile String allowedLaunchPackage;
    public volatile long allowedLaunchUntil;
    /**
     * Filled by the permission broadcast; isInSettingPermissionList compares only its package.
     */
    public volatile ComponentName settingPermissionComponent;
    public volatile long settingPermissionUntil;

    /**
     * The three helpers get this handler in the constructor; the loop calls them on the monitor
     * thread during each pass.
     */
    public WhiteListMonitor appUsage;
    public FilterNoticeHelper filterNoticeHelper;
    public VpnHelper vpnHelper;
    /** Whether a task punished when the VPN's and notice filter's lists were last worked out. */
    public Boolean listsPunishing;

    /**
     * One shared Runnable, so removeCallbacks can cancel the pending pass before a new one is
     * posted and at most one pass stays queued.
     */
    public Runnable checkRunnable = this::checkNow;

    /**
     * Runs on the main thread: a VPN setting change is forwarded to the monitor thread, while the
     * permission window is written straight into volatile fields; any other registered action,
     * here the fail broadcast, clears the window.
     */
    public BroadcastReceiver settingPermissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("fastrefresh_vpn_setting_broadcast".equals(intent.getAction())) {
                postToHandler(() -> vpnHelper.markSettingChanged());
            } else if ("fastto_start_setting_permission_broadcast".equals(intent.getAction())) {
                settingPermissionComponent = intent.getParcelableExtra("extra_setting_permission_component");
                // The window length comes from the extra, defaulting to LAUNCH_ALLOW_MILLIS; for
                // example a broadcast without it at synced time T lets the page's package through
                // until T + 8000.
                settingPermissionUntil = TimeUtil.getSyncedTimeMillis() + intent.getLongExtra("extra_setting_permission_millis", LAUNCH_ALLOW_MILLIS);
            } else {
                settingPermissionComponent = null;
                settingPermissionUntil = 0;
            }
        }
    };

    /**
     * Created on first use of the holder class, with the application instance; building it starts
     * the monitor thread.
     */
    public static class InstanceHolder {
        public static MonitorHandler instance = new MonitorHandler(GetAwayApplication.getInstance());

        public static MonitorHandler get() {
            return instance;
        }
    }

    public static MonitorHandler getInstance() {
        return InstanceHolder.get();
    }

    /**
     * The thread is started before the handler is built on its looper; the helpers come last
     * because they take this handler.
     */
    public MonitorHandler(Context context) {
        this.context = context;
        monitorThread = new HandlerThread("MonitorHandler");
        monitorThread.start();
        handler = new Handler(monitorThread.getLooper());
        appUsage = new WhiteListMonitor(this);
        filterNoticeHelper = new FilterNoticeHelper(this);
        vpnHelper = new VpnHelper(this);
    }

    /*
     * 线程
     */

    public boolean isOnMonitorThread() {
        return Looper.myLooper() == monitorThread.getLooper();
    }

    /**
     * Throws when called off the monitor thread.
     */
    public static void checkMonitorThread() {
        // checkNow calls this first, so a pass never runs on another thread.
        if (!getInstance().isOnMonitorThread()) {
            throw new IllegalStateException("must be called on the monitor thread, not " + Thread.currentThread().getName());
        }
    }

    public Looper getStateChanges() {
        return monitorThread.getLooper();
    }

    public void postToHandler(Runnable runnable) {
        handler.post(runnable);
    }

    public void postDelayedToHandler(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public void removeFromHandler(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    /**
     * postToMonitor and postToMonitorThread do the same post as postToHandler.
     */
    public void postToMonitor(Runnable runnable) {
        handler.post(runnable);
    }

    public void postToMonitorThread(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Runs inline when already on the monitor thread, otherwise posts.
     */
    public void runOnMonitorThread(Runnable runnable) {
        if (isOnMonitorThread()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /*
     * 启停
     */

    public boolean isStarted() {
        return started;
    }

    public void startMonitor() {
        startMonitoring();
    }

    /**
     * Repeated calls return at once while started; receiver and EventBus registration happen on
     * the caller's thread, while the monitor list is built on the monitor thread.
     */
    public void startMonitoring() {
        if (started) {
            return;
        }
        started = true;
        IntentFilter filter = new IntentFilter("fastto_start_setting_permission_broadcast");
        filter.addAction("fastfail_start_setting_permission_broadcast");
        filter.addAction("fastrefresh_vpn_setting_broadcast");
        // Android 13 added the export flag for runtime receivers; RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(settingPermissionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(settingPermissionReceiver, filter);
        }
        // Once registered, EventBus delivers SkipPunishEvent to onEventBackgroundThread.
        EventBus.getDefault().register(this);
        postToHandler(() -> {
            loadSettings();
            // Cleared first so a start after stopMonitoring does not list the same singletons
            // twice.
            monitors.clear();
            monitors.add(MonitorState.getInstance());
            monitors.add(SleepMonitor.getInstance());
            monitors.add(PomodoroMonitor.getInstance());
            monitors.add(PositivePomodoroMonitor.getInstance());
            monitors.add(AntiUninstallMonitor.getInstance());
            for (BaseMonitor monitor : monitors) {
                monitor.startMonitor();
            }
            PageUninstallHelper.getInstance().setMonitorHandler(this);
            // Runs the first pass directly; each pass schedules the next one.
            checkNow();
        });
    }

    public void stopMonitoring() {
        if (!started) {
            return;
        }
        started = false;
        // Unregistering a receiver that is not registered throws; the error is dropped so stopping
        // always completes.
        try {
            context.unregisterReceiver(settingPermissionReceiver);
        } catch (Throwable ignore) {
        }
        EventBus.getDefault().unregister(this);
        // Drops a queued pass; a pass that is already posted another way returns early because
        // started is now false.
        handler.removeCallbacks(checkRunnable);
        // Runs on the monitor thread after any queued work and hides the overlay if this handler
        // had shown it.
        postToHandler(() -> {
            topMonitor = null;
            punishMonitor = null;
            isMonitoring = false;
            setPunishShowing(false);
        });
    }

    public void delayedRefresh() {
        // Waits three seconds and then requests an immediate pass.
        postDelayedToHandler(this::refreshMonitors, 3000L);
    }

    public void resume() {
        setSuspended(false);
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
        refreshUi();
    }

    public final void loadSettings() {
        // Custom white lists are a member feature; others get the default list.
        listAllowed = WePayManager.getInstance().isMember();
        skipDirectlyEnabled = PreferenceHelper.getBoolean("both_tag_is_super_strick_mode", false);
        superStrickAction = SuperStrickPressAction.valueOf(PreferenceHelper.getString("both_tag_super_strick_press_btn_times_to_skip_action", SuperStrickPressAction.skipDirectly.name()));
        // A snapshot of whether the notification listener is connected when the settings are
        // loaded.
        filterNoticeEnabled = GetAwayNotificationListenerService.isServiceConnected();
        launcherList = null;
    }

    public void loadLauncherList() {
        launcherList = AppListHelper.getHomePackages(context);
    }

    /*
     * 前台应用
     */

    /**
     * Called by MonitorTaskService on each window-state change.
     */
    public void onAccessibilityWindowChanged(ComponentName componentName) {
        // Null and class names that MonitorTaskService judges not to be activities are ignored, so
        // such windows do not replace the last reported activity.
        if (componentName == null || MonitorTaskService.isNotActivity(componentName.getClassName())) {
            return;
        }
        accessibilityComponent = componentName;
        accessibilityMillis = TimeUtil.getSyncedTimeMillis();
        // A new window is checked at once instead of at the next tick.
        if (started) {
            handler.removeCallbacks(checkRunnable);
            handler.post(checkRunnable);
        }
    }

    public void setForegroundComponent(ComponentName componentName) {
        runningTopActivity = componentName;
    }

    public ComponentName getRunningComponent() {
        return runningTopActivity;
    }

    /**
     * The accessibility service's last window wins while it is fresh and the service is stable;
     * otherwise usage stats decide.
     */
    public ComponentName detectTopComponent() {
        // Read once into a local because another thread may replace the volatile field during the
        // check.
        ComponentName fromAccess = accessibilityComponent;
        // Example: a report at T is used until T + 9999 while the service instance exists; from T
        // + 10000 usage stats decide.
        if (fromAccess != null && TimeUtil.getSyncedTimeMillis() - accessibilityMillis < ACCESSIBILITY_FRESH_MILLIS
                && MonitorTaskService.getInstance() != null) {
            return fromAccess;
        }
        ComponentName fromUsage = ForegroundAppWatcher.getInstance().getTopComponent();
        // When usage stats give nothing, a stale accessibility report still beats null.
        return fromUsage != null ? fromUsage : fromAccess;
    }

    /*
     * 检测
     */

    /**
     * One pass of the loop, on the monitor thread.
     */
    public void checkNow() {
        checkMonitorThread();
        // Cancels the queued pass, since this pass schedules its own successor at the end.
        handler.removeCallbacks(checkRunnable);
        if (!started) {
            return;
        }
        long now = TimeUtil.getSyncedTimeMillis();
        lastCheckMillis = now;
        boolean screenOn = isScreenOnState();
        // With the screen off no app counts as in front; shouldBlock then returns false anyway
        // because it checks screenOn first.
        ComponentName top = screenOn ? detectTopComponent() : null;
        runningTopActivity = top;
        // Ends a delay whose time is up; delayPunish is what turns it on.
        if (now > delayEndMillis) {
            isInDelayPunish = false;
        }
        isInPunishWhiteList = false;

        // Worked out once and passed to every monitor's shouldPunish.
        boolean topWhiteListed = top != null && whiteList != null && whiteList.contains(top.getPackageName());
        BaseMonitor punishing = null;
        BaseMonitor running = null;
        BaseMonitor background = null;
        long next = STOP_MONITOR_WAIT_INTERVAL;
        for (BaseMonitor monitor : monitors) {
            boolean punish;
            boolean active;
            // A monitor that throws is logged and skipped for this pass, so it neither punishes
            // nor shortens the next delay.
            try {
                punish = monitor.shouldPunish(screenOn, isPauseDuringCall, false, topWhiteListed, top);
                active = punish || monitor.isPunishing() || isRunningJob(monitor);
                // The shortest interval any monitor asks for decides when the next pass runs.
                next = Math.min(next, monitor.getCheckInterval(screenOn, isPauseDuringCall, top != null, false));
            } catch (Throwable t) {
                Logger.error(TAG, "monitor check", t);
                continue;
            }
            // The first punishing monitor in list order wins, so with the order built in
            // startMonitoring the punish task comes before sleep and the pomodoro monitors.
            if (punish && punishing == null) {
                punishing = monitor;
            }
            // The first two active monitors become front and background; further active ones are
            // not recorded for this pass.
            if (active) {
                if (running == null) {
                    running = monitor;
                } else if (background == null) {
                    background = monitor;
                }
            }
        }
        // The punishing task is the one in front.
        if (punishing != null && running != punishing) {
            // Example: sleep is active and comes first, pomodoro punishes and comes second;
            // running becomes pomodoro and background becomes sleep.
            background = running;
            running = punishing;
        }
        // Runs before the list and block decisions below, since setMonitors reloads the white list
        // that shouldBlock reads while a task punishes.
        setMonitors(running, punishing, background);
        // While a punishment applies the white list may go online and post notices; WeChat stays
        // connected during its voice calls.
        allowWhiteListConnect = punishing != null;
        whiteListAlwaysAllowed = punishing != null;
        keepWechatConnected = isWeChatVoiceActive;
        skipWeChatFilter = isWeChatVoiceActive;

        // The float tip's state first: shouldPunish is whether a task punishes now.
        appUsage.updateFloatInfo(punishing != null);
        // The VPN's and the notice filter's app lists are worked out again when a task starts or
        // stops punishing; their settings mark them changed through the VPN cards' broadcast and
        // recoverFilterNotice.
        boolean punishingNow = punishing != null;
        // listsPunishing starts null, so the first pass always reloads both lists; after that only
        // a change in punishing triggers a reload.
        if (listsPunishing == null || listsPunishing != punishingNow) {
            listsPunishing = punishingNow;
            vpnHelper.markSettingChanged();
            filterNoticeHelper.reloadSettings();
        }
        // The VPN restarts only when updateForbiddenApps reports a change.
        if (vpnHelper.updateForbiddenApps()) {
            ForbiddenConnectService.restartVpn();
        }
        if (filterNoticeHelper.refreshFilterSetting()) {
            GetAwayNotificationListenerService.updateFilterState();
        }
        // Decided after the list updates, using the monitors just chosen.
        boolean block = shouldBlock(top, screenOn);
        appUsage.pushFloatInfo();
        // Called on every pass, so the view is shown again if it went away while blocking still
        // applies.
        setPunishShowing(block);
        if (block) {
            next = Math.min(next, punishIntervalMillis);
        }
        // Example: monitors ask for 2000 and 5000 with no block, so next is 2000 and stays 2000
        // after the max with 1000; with a block next drops to 1000.
        handler.postDelayed(checkRunnable, Math.max(punishIntervalMillis, next));
    }

    /**
     * The supervise job runs (counts play time) before it punishes.
     */
    public static boolean isRunningJob(BaseMonitor monitor) {
        // Only the punish task's monitor counts as running while its handler exists, even when it
        // neither punishes nor reports itself active.
        return monitor instanceof MonitorState && ((MonitorState) monitor).getActiveHandler() != null;
    }

    /**
     * topMonitor: the task in front (running); punishMonitor: the one punishing now, or null;
     * backgroundMonitor: another running task.
     */
    public final void setMonitors(BaseMonitor running, BaseMonitor punishing, BaseMonitor background) {
        // Compared before the fields are overwritten; a change of the background monitor alone
        // posts no event.
        boolean changed = topMonitor != running || punishMonitor != punishing;
        topMonitor = running;
        punishMonitor = punishing;
        backgroundMonitor = background;
        isMonitoring = running != null;
        if (punishing != null) {
            // Reloaded on every pass that punishes, not only when the punishing monitor changes.
            appUsage.reloadWhiteList();
        }
        if (changed) {
            PageUninstallHelper.getInstance().refreshConfigId();
            MonitorStateEvent event = new MonitorStateEvent();
            // State codes: 2 punishing, 1 a task running without punishing, 0 none.
            event.state = punishing != null ? 2 : running != null ? 1 : 0;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * True when the app in front must be covered by the punish screen: a task is punishing, no
     * pause applies, and the app is not let through (own exempt screens, a launch the app itself
     * asked for, a permission page being set up, or the white list within the app's limits).
     */
    public boolean shouldBlock(ComponentName top, boolean screenOn) {
        // Nothing is covered without a punishing monitor, with the screen off, or while suspended.
        if (punishMonitor == null || !screenOn || suspended) {
            return false;
        }
        if (isInDelayPunish || isPauseDuringCall || isPauseDuringAlarm) {
            return false;
        }
        // An unknown front app, screen on but no source reporting one, is covered.
        if (top == null) {
            return true;
        }
        String packageName = top.getPackageName();
        // This app's own screens are covered unless ActivityWhitelist exempts them.
        if (TextUtils.equals(packageName, context.getPackageName())) {
            return !ActivityWhitelist.isExemptActivity(top);
        }
        // A self-started launch or a permission page passes only while its window lasts.
        if (isLaunchAllowed(packageName) || isInSettingPermissionList(packageName)) {
            return false;
        }
        // A white-listed app passes only while appUsage.checkCurrentApp returns true; the flag is
        // set either way for isInWhiteList.
        if (whiteList != null && whiteList.contains(packageName)) {
            isInPunishWhiteList = true;
            // 白名单应用仍受其单独的使用上限约束
            return !appUsage.checkCurrentApp();
        }
        return true;
    }

    /**
     * Example: a launch allowed at T passes until T + 7999; at T + 8000 it is blocked again
     * because the comparison is strict.
     */
    public boolean isLaunchAllowed(String packageName) {
        return allowedLaunchPackage != null && TextUtils.equals(allowedLaunchPackage, packageName)
                && TimeUtil.getSyncedTimeMillis() < allowedLaunchUntil;
    }

    /**
     * Only the package of the stored component is compared, so any screen of that app passes
     * during the window.
     */
    public boolean isInSettingPermissionList(String packageName) {
        ComponentName component = settingPermissionComponent;
        return component != null && TextUtils.equals(component.getPackageName(), packageName)
                && TimeUtil.getSyncedTimeMillis() < settingPermissionUntil;
    }

    /**
     * With the accessibility service running the punish view is its overlay; otherwise the punish
     * activity is started.
     */
    public final void setPunishShowing(boolean show) {
        punishShowing = show;
        if (show) {
            // The overlay is used while the service exists and accessibility is stable; otherwise
            // the activity is started unless the last detected front activity already is
            // PunishActivity, so a pass every second does not start it again each time.
            if (MonitorTaskService.getInstance() != null && MonitorTaskService.isAccessibilityStable(context)) {
                overlayShown = true;
                PunishViewController.getController().showPunishView();
            } else if (!isPunishActivityInFront()) {
                PunishActivity.startPunishActivity(context);
            }
        } else if (overlayShown) {
            // Only an overlay this handler showed is hidden here; a running PunishActivity is not
            // closed by this method.
            overlayShown = false;
            PunishViewController.getController().hidePunishView();
        }
    }

    public final boolean isPunishActivityInFront() {
        ComponentName top = runningTopActivity;
        // Uses the front component from the last pass, not a fresh lookup.
        return top != null && TextUtils.equals(top.getClassName(), PunishActivity.class.getName());
    }

    /*
     * 任务状态
     */

    public void registerMonitor(BaseMonitor monitor) {
        addMonitor(monitor);
    }

    public void addMonitor(BaseMonitor monitor) {
        // A monitor already in the list is not added again; a pass is requested either way.
        if (!monitors.contains(monitor)) {
            monitors.add(monitor);
        }
        refreshMonitors();
    }

    public void onMonitorAdded(BaseMonitor monitor) {
        addMonitor(monitor);
    }

    public void removeMonitor(BaseMonitor monitor) {
        if (topMonitor == monitor || backgroundMonitor == monitor) {
            refreshMonitors();
        }
    }

    public void onMonitorChanged(BaseMonitor monitor) {
        refreshMonitors();
    }

    public void onMonitorListReloaded() {
        refreshMonitors();
    }

    /**
     * Sets punishMonitor at once, before the next pass recomputes it, and removes the sticky state
     * so subscribers registering later do not get a stale one.
     */
    public void onPunishStarted(BaseMonitor monitor) {
        punishMonitor = monitor;
        EventBus.getDefault().removeStickyEvent(PunishStateEvent.class);
        refreshUi();
    }

    public void onPunishStateChanged(BaseMonitor monitor) {
        // When a task stops punishing, a sticky inactive PunishStateEvent is posted so subscribers
        // registering later also receive it.
        if (!monitor.isPunishing()) {
            PunishStateEvent event = new PunishStateEvent();
            event.active = false;
            EventBus.getDefault().postSticky(event);
        }
        refreshMonitors();
    }

    /**
     * Re-runs the loop now.
     */
    public void refreshMonitors() {
        // Does nothing before start; otherwise it replaces the queued delayed pass with one posted
        // now, so repeated requests still leave a single queued pass.
        if (started) {
            handler.removeCallbacks(checkRunnable);
            handler.post(checkRunnable);
        }
    }

    public void refreshMonitorState() {
        refreshMonitors();
    }

    public void refreshUi() {
        floatRefreshNeeded = true;
        refreshMonitors();
    }

    public void refreshAfterChange() {
        // Runs on the monitor thread, so settings and usage data change between passes and never
        // during one.
        postToHandler(() -> {
            loadSettings();
            appUsage.forceRefresh();
            refreshUi();
        });
    }

    public void refreshFloatView() {
        postToHandler(() -> {
            appUsage.loadFloatSettings();
            refreshUi();
        });
    }

    public void resetCounters() {
        // Zeroing delayEndMillis makes any later clock reading count as past the delay.
        lastCheckMillis = 0;
        isInDelayPunish = false;
        delayEndMillis = 0;
    }

    public void resetPunishView(boolean hide) {
        if (hide) {
            overlayShown = false;
            PunishViewController.getController().hidePunishView();
        }
        refreshMonitors();
    }

    public void startBlackListPunish() {
        postToHandler(() -> {
            loadSettings();
            appUsage.forceRefresh();
            // Calls checkNow directly, which is allowed because this lambda runs on the monitor
            // thread.
            checkNow();
        });
    }

    public void recoverPunish() {
        EventBus.getDefault().removeStickyEvent(PunishStateEvent.class);
        refreshMonitors();
    }

    public void recoverFilterNotice() {
        postToHandler(() -> filterNoticeHelper.reloadSettings());
    }

    /**
     * A skip confirmed on the punish screen (or from another process through the service) ends the
     * running task's punishment.
     */
    public void onEventBackgroundThread(SkipPunishEvent event) {
        // Falls back to the front monitor when none punishes; the pass right after the skip
        // applies its effect.
        postToHandler(() -> {
            BaseMonitor monitor = punishMonitor != null ? punishMonitor : topMonitor;
            if (monitor != null) {
                monitor.skipPunish(event.punishId);
            }
            checkNow();
        });
    }

    public void scheduleWakeCheck() {
        refreshMonitors();
    }

    /**
     * Lets the current punishment pause for the given minutes (the task's delay rule).
     */
    public void delayPunish(int minutes, String reason) {
        // Example: 5 minutes gives 5 * 60 * 1000 = 300000 ms added to the synced time.
        delayEndMillis = TimeUtil.getSyncedTimeMillis() + minutes * 60 * 1000L;
        isInDelayPunish = true;
        BaseMonitor monitor = punishMonitor != null ? punishMonitor : topMonitor;
        if (monitor != null) {
            monitor.delayPunish(minutes);
        }
        refreshMonitors();
    }

    /**
     * Moves the end without setting isInDelayPunish, so it matters only while a delay is already
     * on.
     */
    public void refreshPunishTimes(int minutes) {
        delayEndMillis = TimeUtil.getSyncedTimeMillis() + minutes * 60 * 1000L;
    }

    public boolean isDelayPunish() {
        // Unlike the field alone, this also checks the clock, so it turns false as soon as the
        // time is up, before the next pass clears the field.
        return isInDelayPunish && TimeUtil.getSyncedTimeMillis() < delayEndMillis;
    }

    public long getDelayRemaining() {
        // -1 without a delay; for example a delay ending at T + 60000 asked at T + 15000 gives
        // 45000.
        return isDelayPunish() ? delayEndMillis - TimeUtil.getSyncedTimeMillis() : -1;
    }

    /**
     * Short states set from the punish screen: continue (not paused) or pause for the white list.
     */
    public void setMonitorStateShort(boolean monitoring, boolean refresh) {
        // Unlike setSuspended, this does not raise floatRefreshNeeded and refreshes only on
        // request.
        suspended = !monitoring;
        if (refresh) {
            refreshMonitors();
        }
    }

    public void setMonitorState(boolean monitoring, boolean delay, boolean refresh) {
        suspended = !monitoring;
        // Passing delay as false also ends a running delay.
        if (!delay) {
            isInDelayPunish = false;
        }
        if (refresh) {
            refreshMonitors();
        }
    }

    /**
     * Opening a white-listed app from the punish screen: the app in front is let through until the
     * next check sees it.
     */
    public void startWeChatWhiteList(long millis) {
        // Only WeChat's package is let through, and only until the window set here ends.
        allowedLaunchPackage = "com.tencent.mm";
        allowedLaunchUntil = TimeUtil.getSyncedTimeMillis() + millis;
    }

    public void setWeChatVoiceActive(boolean active) {
        isWeChatVoiceActive = active;
        isPauseDuringCall = isWeChatVoiceActive || isQQVoiceActive;
        // forceRefresh is queued on the monitor thread instead of running on the caller's thread.
        postToHandler(() -> appUsage.forceRefresh());
    }

    /**
     * A QQ voice call dims the screen; QQ stays usable during it.
     */
    public void setScreenDimmed(boolean dimmed) {
        isQQVoiceActive = dimmed;
        isPauseDuringCall = isWeChatVoiceActive || isQQVoiceActive;
        postToHandler(() -> appUsage.forceRefresh());
    }

    public void postInteractiveFlag(boolean interactive) {
        this.interactive = interactive;
        refreshMonitors();
    }

    /**
     * Marks a launch the app makes itself (a settings or file page), so the monitor lets that
     * page through for a short while.
     */
    public static void beforeLaunch(Context context, Intent intent) {
        MonitorHandler monitor = getInstance();
        String packageName = intent.getPackage();
        // The package comes from the explicit package, then the component, then whatever activity
        // resolves the intent; if nothing resolves it stays null and isLaunchAllowed lets nothing
        // through.
        if (packageName == null && intent.getComponent() != null) {
            packageName = intent.getComponent().getPackageName();
        }
        if (packageName == null) {
            ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo != null) {
                packageName = info.activityInfo.packageName;
            }
        }
        monitor.allowedLaunchPackage = packageName;
        // Eight seconds from now; a second launch replaces both the package and the end.
        monitor.allowedLaunchUntil = TimeUtil.getSyncedTimeMillis() + LAUNCH_ALLOW_MILLIS;
        // An app started on purpose may show its app lock first; the lockers join the white list.
        monitor.isToStartWhiteListFlag = true;
        monitor.postToHandler(() -> monitor.appUsage.forceRefresh());
    }

    public static void prepareActivityIntent(Context context, Intent intent) {
        beforeLaunch(context, intent);
    }

    /**
     * Sends a broadcast to this app only.
     */
    public static void sendBroadcast(Context context, Intent intent) {
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void sendStartCompleteBroadcast() {
        sendBroadcast(context, new Intent("fastcom.pl.getaway.refresh_running"));
    }

    /*
     * 查询
     */

    public boolean isMonitoring() {
        return isMonitoring;
    }

    public boolean isScreenOnState() {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing power service counts as screen on, so the loop keeps checking.
        return powerManager == null || powerManager.isInteractive();
    }

    public boolean isDeviceSleep() {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Counted as asleep when the screen is off or the keyguard is locked.
        return !isScreenOnState() || (keyguardManager != null && keyguardManager.isKeyguardLocked());
    }

    public boolean isPunishActive() {
        return punishMonitor != null;
    }

    public boolean isPunishPaused() {
        // The same pause conditions that shouldBlock checks, plus suspension, while a task
        // punishes.
        return punishMonitor != null && (isInDelayPunish || isPauseDuringCall || isPauseDuringAlarm || suspended);
    }

    public boolean isPunishAndAccessible() {
        return punishShowing && MonitorTaskService.getInstance() != null;
    }

    public boolean isRunningNonWhite() {
        ComponentName top = runningTopActivity;
        // A null white list makes every front app count as not white-listed.
        return top != null && (whiteList == null || !whiteList.contains(top.getPackageName()));
    }

    public boolean isInWhiteList() {
        return isInPunishWhiteList;
    }

    public boolean isSleepMode() {
        // True when sleep was either the front or the background task of the last pass.
        return topMonitor instanceof SleepMonitor || backgroundMonitor instanceof SleepMonitor;
    }

    public BaseSituationHandler sleepMillis() {
        return SleepMonitor.getInstance().getSleepHandler();
    }

    public boolean isPositivePomodoro() {
        return PositivePomodoroMonitor.getInstance().isActive();
    }

    public boolean isPositivePomodoroActive() {
        return topMonitor instanceof PositivePomodoroMonitor;
    }

    public boolean isSuperStrickMode() {
        return PreferenceHelper.getBoolean("both_tag_is_super_strick_mode", false);
    }

    public boolean canLock() {
        return PreferenceHelper.getBoolean("both_tag_is_strick_mode", false) || isSuperStrickMode();
    }

    public boolean isPremium() {
        return WePayManager.getInstance().isMember();
    }

    public boolean isAdvancedEnabled() {
        return listAllowed;
    }

    public boolean isAppLimitEnabled() {
        return PreferenceHelper.getBoolean("both_tag_is_run_service", true);
    }

    public boolean isAccessOpen() {
        return MonitorTaskService.isAccessibilitySettingsOn(context);
    }

    public boolean shouldRemindAccess() {
        return isMonitoring && !MonitorTaskService.isAccessibilityStable(context);
    }

    public boolean isFloatViewAllowed() {
        return !shouldPunish || !isMonitoring;
    }

    public boolean isVibrateEnabled() {
        return PreferenceHelper.getBoolean("both_tag_punish_white_vibrate_notice", true);
    }

    public boolean isVpnOn() {
        return vpnHelper.isUseVPN();
    }

    public boolean isVpnLocked() {
        return isMonitoring && vpnHelper.isForbidAppsActive();
    }

    public boolean isInFilterList(String packageName) {
        return vpnHelper.isForbiddenApp(packageName);
    }

    public boolean isFilteredNotice(String packageName) {
        return filterNoticeHelper.isForbiddenConnectApp(packageName);
    }

    public boolean shouldFilterNoticeNow() {
        return filterNoticeHelper.isUseFilterNotice();
    }

    public boolean isExcludedPackage(String packageName) {
        return whiteList != null && whiteList.contains(packageName);
    }

    public boolean isWechatExcluded() {
        return isWeChatVoiceActive;
    }

    public long getLastCheckMillis() {
        return lastCheckMillis;
    }

    public BaseSituationHandler getCurrentSituationHandler() {
        return getPunishHandler();
    }

    public PunishSituationHandler getPunishHandler() {
        return MonitorState.getInstance().getActiveHandler();
    }

    public BaseMonitor getFinishHandler() {
        return punishMonitor != null ? punishMonitor : topMonitor;
    }

    public long getPunishSituationId() {
        return MonitorState.getInstance().getHandlerSaverId();
    }

    public long getSleepSituationId() {
        return SleepMonitor.getInstance().getHandlerSaverId();
    }

    public long getPomoSituationId() {
        return PomodoroMonitor.getInstance().getSavedHandlerId();
    }

    /**
     * The running task's punish white list id, -1 without one.
     */
    public long getMonitorRemaining() {
        BaseMonitor monitor = punishMonitor != null ? punishMonitor : topMonitor;
        // -1 when neither a punishing nor a front monitor exists.
        return monitor == null ? -1 : monitor.getWhiteListId();
    }

    public String getForegroundAppName() {
        return appUsage.getWhiteListName();
    }

    public List<ApplicationInfo> getInstalledApps() {
        return AppListHelper.getAllInstalledApps();
    }

    public List<String> getWhiteNames() {
        List<String> names = appUsage.getVpnBlockedPackages();
        // A null list from the helper becomes an empty list.
        return names == null ? Collections.emptyList() : names;
    }

    public List<String> getBlackNames() {
        List<String> names = appUsage.getFilterNoticePackages();
        return names == null ? Collections.emptyList() : names;
    }

    public Set<String> getNoticeWhitePackages() {
        return filterNoticeHelper.getLastFilterApps();
    }

    public Set<String> getForbiddenConnectApps() {
        return vpnHelper.getForbiddenApps();
    }

    public List<AppUsageWrapper> getUsageWrappers(String packageName) {
        return appUsage.getUsageWrappers(packageName);
    }

    public AppUsageWrapper[] getAppUsageWrappers() {
        Map<String, AppUsageWrapper> map = appUsage.usageByPackage;
        // Copies the map's values into a new array; a null map gives an empty array.
        return map == null ? new AppUsageWrapper[0] : map.values().toArray(new AppUsageWrapper[0]);
    }

    public AppUsageWrapper[] getAllAppUsageWrappers() {
        Map<String, List<AppUsageWrapper>> map = appUsage.wrappersByPackage;
        List<AppUsageWrapper> all = new ArrayList<>();
        // Flattens every package's list into one array; a null map gives an empty one.
        if (map != null) {
            for (List<AppUsageWrapper> list : map.values()) {
                all.addAll(list);
            }
        }
        return all.toArray(new AppUsageWrapper[0]);
    }

    public AppUsageWrapper[] getEffectAppMonitorList() {
        return MonitorState.getInstance().getAppUsageWrappers();
    }

    public ForbiddenConnectAppInfo[] getForbiddenAppList() {
        return vpnHelper.getForbiddenConnectAppInfos();
    }

    public ForbiddenConnectAppInfo[] getFilterNoticeAppList() {
        return filterNoticeHelper.getForbiddenConnectAppInfos();
    }

    public double getPunishRatio() {
        BaseMonitor monitor = punishMonitor;
        // Read once from the volatile field; 0 when no task punishes.
        return monitor == null ? 0 : monitor.getPunishRatio();
    }

    public void playPomodoroSound() {
        // Queued on the monitor thread like the other task calls here.
        postToHandler(() -> PomodoroMonitor.getInstance().resetAndScheduleRefresh("reserve_setting"));
    }
}
