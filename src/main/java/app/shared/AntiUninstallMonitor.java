/*
 * Tracks up to three overlapping anti-uninstall punishment windows: forced, fixed, and an
 * escalating "smart" one. Each window is a start time plus a duration, and together they decide
 * whether the block screen shows. The start methods post work to the monitor thread, fill in their
 * window, then call updateState, saveState and postStateEvent in that order. updateState expires
 * any window whose duration has passed, picks the active mode from the latest end time, and
 * recomputes blocking. Repeated smart triggers raise punishTime and currentMaxPunishTime, and
 * recoverTask halves them again once a minute; state is persisted to preferences, at most once per
 * 15 seconds unless lastCheckMillis is zeroed first.
 */
package app.shared;

import com.pl.getaway.situation.BaseSituationHandler;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.getaway.fast.R;
import com.pl.getaway.monitor.MonitorHandler;
import de.greenrobot.event.EventBus;

/**
 * Normally reached through InstanceHolder, but the constructor is public; because
 * currentMaxPunishTime is static, any extra instance would share that one ceiling.
 */
public class AntiUninstallMonitor extends BaseMonitor {

    /**
     * Rewritten by updateState from the latest end time; when both flags are false the fixed
     * window is active. Both start as true, so until updateState first runs the getters report
     * force mode.
     */
    public volatile boolean forceMode = true;
    public volatile boolean smartMode = true;
    // smart punish
    public volatile long smartStartMillis = 0L;
    public volatile long smartEndMillis = 0L;
    /**
     * Start of the last trigger that counted toward escalation. startSmartPunish measures the gap
     * from it to decide escalation, and recoverTask measures it to decide decay. It is not
     * volatile, unlike its neighbours.
     */
    public long lastSmartStartMillis = 0L;
    /**
     * Length of the smart window. startSmartPunish bounds it by currentMaxPunishTime and
     * realMaxMillis, recoverTask keeps it at least 3000 while idle, and loadState caps it at 20
     * minutes.
     */
    public volatile long punishTime = 3000L;// 执行惩罚的时长
    /**
     * Whether an anti-uninstall punishment is running; kept as "monitor_tag_anti_uninstall_hasrun".
     */
    public volatile boolean blocking;
    /**
     * Doubled by a repeat trigger in startSmartPunish and halved by recoverTask down to a floor of
     * 4000; here it is only read back through getTriggerDuration.
     */
    public volatile long triggerDuration = 4000L;// 触发时长，短时间内再次触发时加倍
    // force punish
    public volatile long forceStartMillis = 0L;
    public volatile long forceEndMillis = 0L;
    /**
     * A zero duration ends the window on the next updateState, and each start method calls
     * updateState immediately.
     */
    public volatile long forcePunishTime = 0;
    // fixed punish
    public volatile long fixStartMillis = 0L;
    public volatile long fixEndMillis = 0L;
    public volatile long fixPunishTime = 0;

    /**
     * A fixReason that is empty or a permission warning makes loadState clear the forced and fixed
     * windows.
     */
    public volatile String fixReason;
    public volatile String fixReasonLong;
    public volatile String forceReason;
    public volatile String forceReasonLong;
    public volatile String smartReason;
    public volatile String smartReasonLong;
    /**
     * When true, shouldPunish hides the access view even while blocking.
     */
    public volatile boolean suppressed;// 为true时不显示屏保页面
    /**
     * Application context, used only to resolve the tip strings.
     */
    public Context context;

    /**
     * Synced time of the last preference write. saveState does nothing within 15 s of it, so
     * callers that need the write to happen set it to 0 first.
     */
    public long lastCheckMillis;

    /**
     * Ceiling that the next escalated smart punishTime is taken from. It starts at 30 s, grows ×4
     * on a repeat trigger while idle and ×2 while blocking, is capped at 2 h and at realMaxMillis,
     * and is decayed by recoverTask.
     */
    public static volatile long currentMaxPunishTime = 30 * 1000L;
    /**
     * Periodic decay of the escalation values. It reschedules itself every minute until
     * currentMaxPunishTime falls back to 30 s. For example, triggerDuration goes 16000 → 8000 →
     * 4000 and then stays at its floor.
     */
    public Runnable recoverTask = new Runnable() {
        @Override
        public void run() {
            if (Logger.isEnabled()) {
                Logger.d("AntiUninstallMonitor", "recoverPunishTime before, smartStartMillis=" + smartStartMillis);
                Logger.d("AntiUninstallMonitor", "recoverPunishTime before, lastSmartStartMillis=" + lastSmartStartMillis);
                Logger.d("AntiUninstallMonitor", "recoverPunishTime before, PUNISH_TIME=" + punishTime);
                Logger.d("AntiUninstallMonitor", "recoverPunishTime before, CURRENT_MAX_PUNISH_TIME=" + currentMaxPunishTime);
                Logger.d("AntiUninstallMonitor", "recoverPunishTime before, TRIGGER_DURATION=" + triggerDuration);
            }
            // Halved before the floor check, so a value of 5000 becomes 2500 and is then raised
            // back to 4000.
            triggerDuration /= 2;
            // While blocking, punishTime is left alone because it is the length of the window now
            // running (smartStartMillis + punishTime). Shrinking it would end that window early.
            if (!blocking) {
                punishTime /= 2;
                if (punishTime < 3 * 1000L) {
                    punishTime = 3 * 1000L;
                }
            }
            if (triggerDuration < 4 * 1000L) {
                triggerDuration = 4 * 1000L;
            }

            long syncedTime = TimeUtil.getSyncedTimeMillis();
            // 都两分钟没有触发 那就恢复
            if ((syncedTime - lastSmartStartMillis) > 2 * 60 * 1000L + currentMaxPunishTime) {
                // Halves the ceiling but also caps it at 60 s. So 480000 drops straight to 60000,
                // and the next quiet period brings 60000 to 30000.
                currentMaxPunishTime = Math.min(currentMaxPunishTime / 2, 60 * 1000L);
                // 如果当前正在惩罚中 最大惩罚时间不小于这次惩罚
                if (blocking && currentMaxPunishTime < punishTime)
                    currentMaxPunishTime = punishTime;
                // Once the ceiling is back at its 30 s floor, decay stops. lastSmartStartMillis is
                // cleared so the next trigger sits far from it and is not counted as a repeat, and
                // the task returns without rescheduling.
                if (currentMaxPunishTime <= 30 * 1000L) {
                    currentMaxPunishTime = 30 * 1000L;
                    lastSmartStartMillis = 0L;
                    if (!TextUtils.isEmpty(fixReason)) {
                        // Zeroing lastCheckMillis makes saveState write now; this happens only
                        // when a fixed reason is set.
                        lastCheckMillis = 0L;
                        saveState();
                    }
                    if (Logger.isEnabled()) {
                        Logger.d("AntiUninstallMonitor", "recoverPunishTime after1, smartStartMillis=" + smartStartMillis);
                        Logger.d("AntiUninstallMonitor", "recoverPunishTime after1, lastSmartStartMillis=" + lastSmartStartMillis);
                        Logger.d("AntiUninstallMonitor", "recoverPunishTime after1, PUNISH_TIME=" + punishTime);
                        Logger.d("AntiUninstallMonitor", "recoverPunishTime after1, CURRENT_MAX_PUNISH_TIME=" + currentMaxPunishTime);
                        Logger.d("AntiUninstallMonitor", "recoverPunishTime after1, TRIGGER_DURATION=" + triggerDuration);
                    }
                    return;
                }
            }

            if (!TextUtils.isEmpty(fixReason)) {
                lastCheckMillis = 0L;
                saveState();
            }
            // 一分钟后再次恢复
            MonitorHandler.getInstance().removeFromHandler(recoverTask);
            MonitorHandler.getInstance().postDelayedToHandler(recoverTask, 60 * 1000L);
            if (Logger.isEnabled()) {
                Logger.d("AntiUninstallMonitor", "recoverPunishTime after2, smartStartMillis=" + smartStartMillis);
                Logger.d("AntiUninstallMonitor", "recoverPunishTime after2, lastSmartStartMillis=" + lastSmartStartMillis);
                Logger.d("AntiUninstallMonitor", "recoverPunishTime after2, PUNISH_TIME=" + punishTime);
                Logger.d("AntiUninstallMonitor", "recoverPunishTime after2, CURRENT_MAX_PUNISH_TIME=" + currentMaxPunishTime);
                Logger.d("AntiUninstallMonitor", "recoverPunishTime after2, TRIGGER_DURATION=" + triggerDuration);
            }
        }
    };

    public AntiUninstallMonitor() {
        context = GetAwayApplication.getInstance();
    }

    /**
     * Returns the instance created when InstanceHolder is first loaded.
     */
    public static AntiUninstallMonitor getInstance() {
        return AntiUninstallMonitor.InstanceHolder.getInstance();
    }

    /**
     * Exact match against three fixed reason texts. A fixReason matching one of them is left out
     * of saveState's fixed-window write, and loadState clears the forced and fixed windows when it
     * finds one.
     */
    public static boolean isPermissionWarning(String reason) {
        return TextUtils.equals("辅助服务权限未开启，点我重新检测", reason)
                || TextUtils.equals("VPN权限未开启，点我重新检测", reason)
                || TextUtils.equals("【最近任务列表】触发屏保，点击查看说明", reason);
    }

    public static class InstanceHolder {
        public static AntiUninstallMonitor instance = new AntiUninstallMonitor();

        public static AntiUninstallMonitor getInstance() {
            return AntiUninstallMonitor.InstanceHolder.instance;
        }
    }

    /**
     * Duration of the active mode, using the same priority as the flags: force, then smart, then
     * fixed.
     */
    public double getPunishDuration() {
        return forceMode ? forcePunishTime : (smartMode ? punishTime : fixPunishTime);
    }

    /**
     * Computed from start + duration rather than the stored end fields; the result goes negative
     * once the window is over.
     */
    public double getRemainingMillis() {
        return forceMode
                ? (forceStartMillis + forcePunishTime - TimeUtil.getSyncedTimeMillis())
                : (smartMode
                ? (smartStartMillis + punishTime - TimeUtil.getSyncedTimeMillis())
                : (fixStartMillis + fixPunishTime - TimeUtil.getSyncedTimeMillis()));
    }

    /**
     * Uses the forced reason only in force mode with a non-empty reason. Otherwise it picks one of
     * two resource strings depending on whether MonitorHandler reports access as open.
     */
    public String getTipMessage() {
        return forceMode && !TextUtils.isEmpty(forceReason) ? forceReason :
                MonitorHandler.getInstance().isAccessOpen()
                        ? context.getString(R.string.unproper_action_trigger_anti_uninstall)
                        : context.getString(R.string.unproper_action_trigger_anti_uninstall_lack_permission);
    }

    @Override
    public String getNotifyText() {
        return getTipMessage();
    }

    /**
     * Anti-uninstall runs no task of its own.
     */
    @Override
    public BaseSituationHandler getSituationHandler() {
        return null;
    }

    /**
     * Picks the short reason by the same mode priority as getPunishDuration; getReasonLong does
     * the same for the long text.
     */
    public String getReason() {
        return forceMode ? forceReason : (smartMode ? smartReason : fixReason);
    }

    public String getReasonLong() {
        return forceMode ? forceReasonLong : (smartMode ? smartReasonLong : fixReasonLong);
    }

    public long getTriggerDuration() {
        return triggerDuration;
    }

    @Override
    public boolean isPunishing() {
        return blocking;
    }

    /**
     * Must run on the monitor thread. It hides the access view when nothing is blocking, writes
     * state when both smart and fixed reasons are set (still subject to the 15 s throttle), and
     * returns blocking.
     */
    public boolean canSkip() {
        MonitorHandler.checkMonitorThread();
        if(!blocking) {
            PunishViewController.getInstance().hideAccessView();
        }
        if (!TextUtils.isEmpty(smartReason) && !TextUtils.isEmpty(fixReason)) {
            saveState();
        }
        return blocking;
    }

    /**
     * Stored in suppressed, which shouldPunish reads; stopBlockManually and force expiry in
     * updateState set it back to false.
     */
    public void setBypass(boolean suppressed) {
        this.suppressed = suppressed;
    }

    /**
     * The event is ignored; the answer depends only on whether a window is active.
     */
    public boolean shouldBlock(BlockEvent blockEvent) {
        return blocking;
    }

    public boolean isEnabled() {
        return true;
    }

    public void setUnused(boolean unused) {

    }

    /**
     * Polls every second while blocking so updateState can end a window close to its end time;
     * otherwise it checks once a day.
     */
    @Override
    public long getCheckInterval(boolean inWhiteList, boolean inBlackList, boolean supportMonitor, boolean useUsageStats) {
        return blocking ? 1000L : 24 * 60 * 60 * 1000L;
    }

    /**
     * Work runs later on the monitor thread, so the fields have not changed when this returns. A
     * maxMillis of -1 means a 2 h cap; otherwise the cap is the larger of maxMillis and the
     * punishTime read on the caller's thread.
     */
    public void startSmartPunish(final String reason, final String reasonLongMsg, final long smartStartMillis, long maxMillis) {
        if (Logger.isEnabled()) {
            Logger.d("AntiUninstallMonitor", "setStartMillisInSmart reason=" + reason + ", reasonLongMsg=" + reasonLongMsg + ", smartStartMillis=" + smartStartMillis + ", maxMillis=" + maxMillis);
        }
        final long realMaxMillis = maxMillis == -1L ? 2 * 60 * 60 * 1000L : Math.max(this.punishTime, maxMillis);
        MonitorHandler.getInstance().postToMonitor(new Runnable() {
            @Override
            public void run() {
                if (Logger.isEnabled()) {
                    Logger.d("AntiUninstallMonitor", "setStartMillisInSmart before, smartStartMillis=" + smartStartMillis);
                    Logger.d("AntiUninstallMonitor", "setStartMillisInSmart before, lastSmartStartMillis=" + AntiUninstallMonitor.this.lastSmartStartMillis);
                    Logger.d("AntiUninstallMonitor", "setStartMillisInSmart before, PUNISH_TIME=" + AntiUninstallMonitor.this.punishTime);
                    Logger.d("AntiUninstallMonitor", "setStartMillisInSmart before, CURRENT_MAX_PUNISH_TIME=" + AntiUninstallMonitor.this.currentMaxPunishTime);
                    Logger.d("AntiUninstallMonitor", "setStartMillisInSmart before, TRIGGER_DURATION=" + AntiUninstallMonitor.this.triggerDuration);
                }
                // A trigger within punishTime + 3 min of the last counted start raises the
                // ceiling. Example while idle: currentMaxPunishTime 30000 becomes punishTime
                // 30000, and the ceiling becomes 120000.
                if (smartStartMillis - AntiUninstallMonitor.this.lastSmartStartMillis < AntiUninstallMonitor.this.punishTime + 3 * 60 * 1000L) {
                    if (!blocking) {
                        AntiUninstallMonitor.this.punishTime = AntiUninstallMonitor.this.currentMaxPunishTime;
                        AntiUninstallMonitor.this.currentMaxPunishTime *= 4;
                    } else if(smartStartMillis - AntiUninstallMonitor.this.lastSmartStartMillis > 500){
                        AntiUninstallMonitor.this.punishTime = AntiUninstallMonitor.this.currentMaxPunishTime;
                        AntiUninstallMonitor.this.currentMaxPunishTime *= 2;
                    }
                    if (AntiUninstallMonitor.this.currentMaxPunishTime > 2 * 60 * 60 * 1000L) {
                        AntiUninstallMonitor.this.currentMaxPunishTime = 2 * 60 * 60 * 1000L;
                    }
                    // The toast reads the static ceiling 2 s later, after the clamps below have
                    // applied. recoverTask is then moved to a minute from now.
                    MonitorHandler.getInstance().postDelayedToHandler(()->showDoubledPunishToast(), 2 * 1000);
                    MonitorHandler.getInstance().removeFromHandler(recoverTask);
                    MonitorHandler.getInstance().postDelayedToHandler(recoverTask, 60 * 1000L);
                }
                AntiUninstallMonitor.this.smartStartMillis = smartStartMillis;
                // Set before the second-tier check and before updateState; updateState then
                // recomputes blocking from the new window.
                AntiUninstallMonitor.this.blocking = true;
                // Second tier, for a trigger within 60 s but more than 100 ms after the last:
                // punishTime ×4 capped at the ceiling (30000 → 120000 with ceiling 120000), and
                // triggerDuration doubles. Within 100 ms nothing changes, and lastSmartStartMillis
                // is left unchanged too.
                if (AntiUninstallMonitor.this.smartStartMillis - AntiUninstallMonitor.this.lastSmartStartMillis < 60 * 1000L) {
                    if (AntiUninstallMonitor.this.smartStartMillis - AntiUninstallMonitor.this.lastSmartStartMillis > 100L) {
                        AntiUninstallMonitor.this.punishTime *= 4;
                        if (AntiUninstallMonitor.this.punishTime > AntiUninstallMonitor.this.currentMaxPunishTime) {
                            AntiUninstallMonitor.this.punishTime = AntiUninstallMonitor.this.currentMaxPunishTime;
                        }
                        AntiUninstallMonitor.this.triggerDuration *= 2;
                        MonitorHandler.getInstance().removeFromHandler(recoverTask);
                        MonitorHandler.getInstance().postDelayedToHandler(recoverTask, 60 * 1000L);
                        AntiUninstallMonitor.this.lastSmartStartMillis = smartStartMillis;
                    }
                } else {
                    // After a gap of 60 s or more the trigger only becomes the new reference point
                    // for later gaps.
                    AntiUninstallMonitor.this.lastSmartStartMillis = smartStartMillis;
                }
                // The caller's cap is applied last, so it overrides both escalation tiers.
                if (AntiUninstallMonitor.this.punishTime > realMaxMillis) {
                    AntiUninstallMonitor.this.punishTime = realMaxMillis;
                }
                if (AntiUninstallMonitor.this.currentMaxPunishTime > realMaxMillis) {
                    AntiUninstallMonitor.this.currentMaxPunishTime = realMaxMillis;
                }
                // smartEndMillis is what updateState compares to choose the mode; the window's
                // expiry itself uses smartStartMillis + punishTime.
                smartEndMillis = smartStartMillis + AntiUninstallMonitor.this.punishTime;
                AntiUninstallMonitor.this.smartReason = reason;
                AntiUninstallMonitor.this.smartReasonLong = reasonLongMsg;
                // updateState comes first so the blocking flag and mode that get saved and
                // announced already reflect the new window; zeroing lastCheckMillis makes the save
                // happen.
                updateState();
                lastCheckMillis = 0L;
                saveState();
                postStateEvent();
                if (Logger.isEnabled()) {
                    Logger.d("AntiUninstallMonitor", "setStartMillisInSmart after, smartStartMillis=" + smartStartMillis);
                    Logger.d("AntiUninstallMonitor", "setStartMillisInSmart after, lastSmartStartMillis=" + AntiUninstallMonitor.this.lastSmartStartMillis);
                    Logger.d("AntiUninstallMonitor", "setStartMillisInSmart after, PUNISH_TIME=" + AntiUninstallMonitor.this.punishTime);
                    Logger.d("AntiUninstallMonitor", "setStartMillisInSmart after, CURRENT_MAX_PUNISH_TIME=" + AntiUninstallMonitor.this.currentMaxPunishTime);
                    Logger.d("AntiUninstallMonitor", "setStartMillisInSmart after, TRIGGER_DURATION=" + AntiUninstallMonitor.this.triggerDuration);
                }
            }
        });
    }

    /**
     * Static, and reads currentMaxPunishTime at the moment it runs, shown as whole seconds.
     */
    public static void showDoubledPunishToast() {
        ToastUtil2.show("检测到你反复触发屏蔽页面\n屏保时间上限加倍到" + TimeUtil.formatDurationSeconds((int) (currentMaxPunishTime / 1000L)));
    }

    /**
     * The window starts at the synced time when the posted task runs, not at the call. A new call
     * replaces any earlier fixed window, and a punishMillis of 0 ends it again in the same
     * updateState.
     */
    public void startFixedPunish(final String reason, final String reasonLongMsg, final long punishMillis) {
        if (Logger.isEnabled()) {
            Logger.d("AntiUninstallMonitor", "setStartMillisInFixTime reason=" + reason + ", reasonLongMsg=" + reasonLongMsg + ", punishMillis=" + punishMillis);
        }
        MonitorHandler.getInstance().postToMonitor(new Runnable() {
            @Override
            public void run() {
                blocking = true;
                long curTimeMillis = TimeUtil.getSyncedTimeMillis();
                fixReason = reason;
                fixReasonLong = reasonLongMsg;
                fixPunishTime = punishMillis;
                fixStartMillis = curTimeMillis;
                fixEndMillis = fixStartMillis + AntiUninstallMonitor.this.fixPunishTime;
                updateState();
                lastCheckMillis = 0L;
                saveState();
                postStateEvent();
            }
        });
    }

    /**
     * Same flow as startFixedPunish, but for the forced window, which wins the mode choice on
     * equal end times and is never persisted.
     */
    public void startForcePunish(final String reason, final String reasonLongMsg, final long punishMillis) {
        if (Logger.isEnabled()) {
            Logger.d("AntiUninstallMonitor", "setForceStartMillisInFixTime reason=" + reason + ", reasonLongMsg=" + reasonLongMsg + ", punishMillis=" + punishMillis);
        }
        MonitorHandler.getInstance().postToMonitor(new Runnable() {
            @Override
            public void run() {
                blocking = true;
                long curTimeMillis = TimeUtil.getSyncedTimeMillis();
                forceReason = reason;
                forceReasonLong = reasonLongMsg;
                forcePunishTime = punishMillis;
                forceStartMillis = curTimeMillis;
                forceEndMillis = forceStartMillis + AntiUninstallMonitor.this.forcePunishTime;
                updateState();
                lastCheckMillis = 0L;
                saveState();
                postStateEvent();
            }
        });
    }

    /**
     * Acts only when reason equals the current fixed or forced reason. The forced window is
     * cleared in memory, and loadState then reloads the persisted fields and reruns updateState
     * before the change is announced.
     */
    public void stopBlockManually(final String reason) {
        if (Logger.isEnabled()) {
            Logger.d("AntiUninstallMonitor", "stopBlockManually reason=" + reason);
        }
        MonitorHandler.getInstance().postToMonitor(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals(reason, fixReason) || TextUtils.equals(reason, forceReason)) {
                    suppressed = false;
                    resetForceState();
                    MonitorHandler.getInstance().refreshMonitorState();
                    loadState();
                    postStateEvent();
                    MonitorHandler.getInstance().onMonitorChanged(AntiUninstallMonitor.this);
                }
            }
        });
    }

    @Override
    public void startMonitor() {
        // Restoring persisted state and restarting recoverTask is the whole start-up; no separate
        // task is run.
        loadState();
    }

    /**
     * Called off the monitor thread, it reposts itself and returns at once, so the fields are not
     * yet loaded when the caller continues.
     */
    public void loadState() {
        if(!MonitorHandler.getInstance().isOnMonitorThread()){
            MonitorHandler.getInstance().postToMonitor(()->{
                loadState();
            });
            return;
        }
        // Defaults match the values used by the reset methods. forceMode and smartMode are not
        // stored; updateState below recomputes them.
        blocking = PreferenceHelper.getBoolean("monitor_tag_anti_uninstall_hasrun", false);
        fixStartMillis = PreferenceHelper.getLong("monitor_tag_anti_uninstall_startmillis", 0L);
        fixEndMillis = PreferenceHelper.getLong("monitor_tag_anti_uninstall_end_millis", 0L);
        smartStartMillis = PreferenceHelper.getLong("monitor_tag_anti_uninstall_smart_startmillis", 0L);
        smartEndMillis = PreferenceHelper.getLong("monitor_tag_anti_uninstall_smart_end_millis", 0L);
        lastSmartStartMillis = PreferenceHelper.getLong("monitor_tag_anti_uninstall_laststartmillis", 0L);
        punishTime = PreferenceHelper.getLong("monitor_tag_anti_uninstall_punish_time", 3000L);
        currentMaxPunishTime = PreferenceHelper.getLong("monitor_tag_anti_uninstall_current_max_punish_time", 30 * 1000L);
        triggerDuration = PreferenceHelper.getLong("monitor_tag_anti_uninstall_trigger_duration", 4000L);
        fixPunishTime = PreferenceHelper.getLong("monitor_tag_anti_uninstall_fixed_punish_time", 0L);
        fixReason = PreferenceHelper.getString("monitor_tag_anti_uninstall_reason", "");
        fixReasonLong = PreferenceHelper.getString("monitor_tag_anti_uninstall_reason_long", "");
        smartReason = PreferenceHelper.getString("monitor_tag_anti_uninstall_smart_reason", "");
        smartReasonLong = PreferenceHelper.getString("monitor_tag_anti_uninstall_smart_reason_long", "");
        if (Logger.isEnabled()) {
            Logger.d("AntiUninstallMonitor", "checkEffection hasRun=" + blocking);
            Logger.d("AntiUninstallMonitor", "checkEffection inSmartMode=" + smartMode);
            Logger.d("AntiUninstallMonitor", "checkEffection fixStartMillis=" + fixStartMillis);
            Logger.d("AntiUninstallMonitor", "checkEffection fixEndMillis=" + fixEndMillis);
            Logger.d("AntiUninstallMonitor", "checkEffection smartStartMillis=" + smartStartMillis);
            Logger.d("AntiUninstallMonitor", "checkEffection smartEndMillis=" + smartEndMillis);
            Logger.d("AntiUninstallMonitor", "checkEffection lastSmartStartMillis=" + lastSmartStartMillis);
            Logger.d("AntiUninstallMonitor", "checkEffection PUNISH_TIME=" + punishTime);
            Logger.d("AntiUninstallMonitor", "checkEffection CURRENT_MAX_PUNISH_TIME=" + currentMaxPunishTime);
            Logger.d("AntiUninstallMonitor", "checkEffection TRIGGER_DURATION=" + triggerDuration);
            Logger.d("AntiUninstallMonitor", "checkEffection FIXED_PUNISH_TIME=" + fixPunishTime);
            Logger.d("AntiUninstallMonitor", "checkEffection reason=" + fixReason);
            Logger.d("AntiUninstallMonitor", "checkEffection reasonLongMsg=" + fixReasonLong);
            Logger.d("AntiUninstallMonitor", "checkEffection smartReason=" + smartReason);
            Logger.d("AntiUninstallMonitor", "checkEffection smartReasonLongMsg=" + smartReasonLong);
        }

        // 原因为权限提示或为空时 清除强制与固定惩罚
        if (isPermissionWarning(fixReason)
                || TextUtils.isEmpty(fixReason)) {
            // The cleared values are written at once, because lastCheckMillis is zeroed to bypass
            // the save throttle.
            resetForceState();
            resetFixedState();
            lastCheckMillis = 0L;
            saveState();
        }
        // Caps a restored punishTime at 20 minutes, below the 2 h that escalation allows at
        // runtime.
        if (punishTime > 20 * 60 * 1000L) {
            punishTime = 20 * 60 * 1000L;
        }
        updateState();
        if (Logger.isEnabled()) {
            Logger.d("AntiUninstallMonitor", "checkEffection last hasRun=" + blocking);
            Logger.d("AntiUninstallMonitor", "checkEffection last inSmartMode=" + smartMode);
            Logger.d("AntiUninstallMonitor", "checkEffection last fixStartMillis=" + fixStartMillis);
            Logger.d("AntiUninstallMonitor", "checkEffection last fixEndMillis=" + fixEndMillis);
            Logger.d("AntiUninstallMonitor", "checkEffection last smartStartMillis=" + smartStartMillis);
            Logger.d("AntiUninstallMonitor", "checkEffection last smartEndMillis=" + smartEndMillis);
            Logger.d("AntiUninstallMonitor", "checkEffection last lastSmartStartMillis=" + lastSmartStartMillis);
            Logger.d("AntiUninstallMonitor", "checkEffection last PUNISH_TIME=" + punishTime);
            Logger.d("AntiUninstallMonitor", "checkEffection last CURRENT_MAX_PUNISH_TIME=" + currentMaxPunishTime);
            Logger.d("AntiUninstallMonitor", "checkEffection last TRIGGER_DURATION=" + triggerDuration);
            Logger.d("AntiUninstallMonitor", "checkEffection last FIXED_PUNISH_TIME=" + fixPunishTime);
            Logger.d("AntiUninstallMonitor", "checkEffection last reason=" + fixReason);
            Logger.d("AntiUninstallMonitor", "checkEffection last reasonLongMsg=" + fixReasonLong);
            Logger.d("AntiUninstallMonitor", "checkEffection last smartReason=" + smartReason);
            Logger.d("AntiUninstallMonitor", "checkEffection last smartReasonLongMsg=" + smartReasonLong);
        }
        MonitorHandler.getInstance().removeFromHandler(recoverTask);
        // recoverTask restarts in 60 s while blocking and in 1 s otherwise, so an idle restart
        // begins decaying the stored escalation almost at once.
        MonitorHandler.getInstance().postDelayedToHandler(recoverTask, blocking ? 60 * 1000L : 1000L);
    }

    public void onNotifyCleared(int state) {

    }

    public void onPunishDelayed(int delaySecond, String pkgName) {

    }


    /**
     * Ends only the smart window. punishTime, currentMaxPunishTime and lastSmartStartMillis stay
     * as they are, so escalation still counts from earlier triggers; resetSmartPunishTime is the
     * full reset.
     */
    public void resetSmartState() {
        smartReason = "";
        smartReasonLong = "";
        smartStartMillis = 0L;
        smartEndMillis = 0L;
        if (Logger.isEnabled()) {
            Logger.d("AntiUninstallMonitor", "resetCurrentSmartPunishTime");
        }
    }

    public void resetFixedState() {
        fixPunishTime = 0L;
        fixReason = "";
        fixReasonLong = "";
        fixStartMillis = 0L;
        fixEndMillis = 0L;
        if (Logger.isEnabled()) {
            Logger.d("AntiUninstallMonitor", "resetFixTimePunishTime");
        }
    }

    /**
     * Also clears forceMode, leaving smartMode as is until the next updateState picks a mode.
     */
    public void resetForceState() {
        forcePunishTime = 0L;
        forceReason = "";
        forceReasonLong = "";
        forceStartMillis = 0L;
        forceEndMillis = 0L;
        forceMode = false;
        if (Logger.isEnabled()) {
            Logger.d("AntiUninstallMonitor", "resetForceFixTimePunishTime");
        }
    }

    /**
     * The reset is posted to the monitor thread, so the log line is written before it runs.
     */
    public void resetPunishTime() {
        MonitorHandler.getInstance().postToMonitor(()->resetAllStates());
        if (Logger.isEnabled()) {
            Logger.d("AntiUninstallMonitor", "resetPunishTime");
        }
    }

    /**
     * Clears all three windows and the escalation values, marks not blocking, and forces a write.
     * Both mode flags end up false, so the getters report fixed mode until updateState runs.
     */
    private void resetAllStates() {
        resetFixedState();
        resetForceState();
        resetSmartPunishTime();
        blocking = false;
        lastCheckMillis = 0L;
        saveState();
        MonitorHandler.getInstance().onMonitorChanged(AntiUninstallMonitor.this);
    }

    public void resetSmartPunishTime() {
        punishTime = 3000L;
        triggerDuration = 4000L;
        currentMaxPunishTime = 30 * 1000L;
        smartReason = "";
        smartReasonLong = "";
        smartMode = false;
        smartStartMillis = 0L;
        smartEndMillis = 0L;
        lastSmartStartMillis = 0L;
        if (Logger.isEnabled()) {
            Logger.d("AntiUninstallMonitor", "resetSmartPunishTime");
        }
    }


    /**
     * Throttled to one write per 15 s of synced time; lastCheckMillis is updated only after a
     * write. Fixed fields are skipped while fixReason is a permission warning, so earlier stored
     * values stay, and force fields are never stored.
     */
    public final void saveState() {
        final long curTimeMillis = TimeUtil.getSyncedTimeMillis();
        // 距离上次保存不到15s不保存
        if(curTimeMillis - lastCheckMillis < 15 * 1000L){
            return ;
        }
        PreferenceHelper.putBoolean("monitor_tag_anti_uninstall_hasrun", blocking);
        if (!isPermissionWarning(fixReason)) {
            PreferenceHelper.putLong("monitor_tag_anti_uninstall_startmillis", fixStartMillis);
            PreferenceHelper.putLong("monitor_tag_anti_uninstall_end_millis", fixEndMillis);
            PreferenceHelper.putLong("monitor_tag_anti_uninstall_fixed_punish_time", fixPunishTime);
            PreferenceHelper.putString("monitor_tag_anti_uninstall_reason", fixReason);
            PreferenceHelper.putString("monitor_tag_anti_uninstall_reason_long", fixReasonLong);
        }
        PreferenceHelper.putLong("monitor_tag_anti_uninstall_smart_startmillis", smartStartMillis);
        PreferenceHelper.putLong("monitor_tag_anti_uninstall_smart_end_millis", smartEndMillis);
        PreferenceHelper.putLong("monitor_tag_anti_uninstall_laststartmillis", lastSmartStartMillis);
        PreferenceHelper.putLong("monitor_tag_anti_uninstall_punish_time", punishTime);
        PreferenceHelper.putLong("monitor_tag_anti_uninstall_current_max_punish_time", currentMaxPunishTime);
        PreferenceHelper.putLong("monitor_tag_anti_uninstall_trigger_duration", triggerDuration);
        PreferenceHelper.putString("monitor_tag_anti_uninstall_smart_reason", smartReason);
        PreferenceHelper.putString("monitor_tag_anti_uninstall_smart_reason_long", smartReasonLong);
        lastCheckMillis = curTimeMillis;
    }

    public void onEvent(String eventMsg) {
        MonitorHandler.checkMonitorThread();
    }

    /**
     * Each window is active while its elapsed time is less than its duration. An expired window
     * reports its elapsed whole minutes, is reset, forces the next save and posts an event, but
     * this method does not save anything itself.
     */
    public final void updateState() {
        long curTimeMillis = TimeUtil.getSyncedTimeMillis();
        boolean originForceMode = forceMode;
        boolean originSmartMode = smartMode;
        boolean originHasRun = blocking;
        boolean currentHasRun = false;
        // 三种情况 如果当前时间落在了区间内 就有惩罚
        if (forceStartMillis > 0) {
            if (curTimeMillis - forceStartMillis < forcePunishTime) {
                currentHasRun = true;
            } else {
                // Integer division: 150000 ms elapsed reports 2 minutes.
                MonitorState.getInstance().onOtherPunishOver((curTimeMillis - forceStartMillis) / (1000L * 60L));
                resetForceState();
                lastCheckMillis = 0L;
                suppressed = false;
                postStateEvent();
                MonitorHandler.getInstance().onMonitorChanged(AntiUninstallMonitor.this);
            }
        }
        if (smartStartMillis > 0) {
            if (curTimeMillis - smartStartMillis < punishTime) {
                currentHasRun = true;
            } else {
                MonitorState.getInstance().onOtherPunishOver((curTimeMillis - smartStartMillis) / (1000L * 60L));
                resetSmartState();
                lastCheckMillis = 0L;
                postStateEvent();
                MonitorHandler.getInstance().onMonitorChanged(AntiUninstallMonitor.this);
            }
        }
        if (fixStartMillis > 0) {
            if (curTimeMillis - fixStartMillis < fixPunishTime) {
                currentHasRun = true;
            } else {
                MonitorState.getInstance().onOtherPunishOver((curTimeMillis - fixStartMillis) / (1000L * 60L));
                resetFixedState();
                lastCheckMillis = 0L;
                postStateEvent();
            }
        }

        // 三种情况 选择结束时间最晚的那个作为当前的模式
        if (forceEndMillis >= smartEndMillis && forceEndMillis >= fixEndMillis) {
            forceMode = true;
            smartMode = false;
        } else if (smartEndMillis >= forceEndMillis && smartEndMillis >= fixEndMillis) {
            smartMode = true;
            forceMode = false;
        } else if (fixEndMillis >= forceEndMillis && fixEndMillis >= smartEndMillis) {
            smartMode = false;
            forceMode = false;
        }
        // Posts only when the mode changed; expiries above have already posted their own events.
        if ((originForceMode != forceMode) || originSmartMode != smartMode) {
            postStateEvent();
        }
        // Notifies when blocking turns off. blocking is assigned only afterwards, so code reached
        // from this call still sees it as true.
        if (originHasRun && !currentHasRun) {
            MonitorHandler.getInstance().onMonitorChanged(AntiUninstallMonitor.this);
        }
        blocking = currentHasRun;
    }

    /**
     * Every state change in this class is announced through this one event type on the default
     * EventBus, and it carries no data.
     */
    public final void postStateEvent(){
        EventBus.getDefault().post(new MonitorStateEvent());
    }

    //*********未使用接口**************
    public boolean isDelayPunish() {
        return false;
    }

    @Override
    public void delayPunish(int methodFlag) {

    }

    @Override
    public void skipPunish(String className) {

    }

    @Override
    public void onPunishFinished() {

    }

    /**
     * Must run on the monitor thread and refreshes windows first. The access view is shown only on
     * a home activity while blocking, not suppressed and not paused; otherwise it is hidden. The
     * return value is blocking either way.
     */
    @Override
    public boolean shouldPunish(boolean isHomeActivity,
                                        boolean isSysSystemPkg,
                                        boolean isPhoneSystemPkg,
                                        boolean isGetAway,
                                        ComponentName topActivity) {
        MonitorHandler.checkMonitorThread();
        updateState();
        if (blocking
                && isHomeActivity
                && !suppressed
                && !MonitorHandler.getInstance().isPunishPaused()) {
            PunishViewController.getInstance().requestShowAccess();
        } else {
            PunishViewController.getInstance().hideAccessView();
        }
        return blocking;
    }

    public int getPunishUnit() {
        return 0;
    }

    public int getPunishLevel() {
        return 1;
    }

    public int getSkipCount() {
        return 1;
    }

    public int getPunishCountRemain() { return 1; }

    public int getHandlerType() {
        return 1;
    }

    public int getPunishBlockCount() {
        return 1;
    }

    public int getNotifyFlag() {
        return 1;
    }

    /**
     * Fixed placeholder answers; this monitor has no ratio and no uninstall or white list.
     */
    @Override
    public double getPunishRatio() {
        return -1;
    }

    @Override
    public long getUninstallListId() {
        return -1L;
    }

    @Override
    public long getWhiteListId() {
        return -1L;
    }

    public boolean isIgnorable() {
        return false;
    }

    public boolean isAppFlagA() {
        return false;
    }
}
