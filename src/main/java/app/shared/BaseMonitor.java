package app.shared;

import android.content.ComponentName;

import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.situation.BaseSituationHandler;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;
import com.pl.getaway.situation.punish.PunishSituationHandler;
import com.pl.getaway.situation.sleep.SleepSituationHandler;
import com.pl.getaway.util.ScheduleUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * One supervised task: the supervise job (MonitorState), a pomodoro (PomodoroMonitor,
 * PositivePomodoroMonitor), the sleep plan (SleepMonitor) and anti-uninstall
 * (AntiUninstallMonitor). MonitorHandler asks each registered monitor on every check whether it
 * punishes now and when it wants to be asked again; the one that punishes is shown in front.
 */
public abstract class BaseMonitor {

    /**
     * Called once when the monitor service starts, to load the task's state and resume it. A task
     * that is only started by the user (the positive pomodoro) has nothing to resume.
     */
    public void startMonitor() {
    }

    /**
     * Whether this task punishes now, given the screen state, a call in progress, a forced check,
     * whether the app in front is white listed, and the component in front (null when the screen
     * is off).
     */
    public abstract boolean shouldPunish(boolean screenOn, boolean pauseDuringCall, boolean force,
                                         boolean topWhiteListed, ComponentName top);

    /**
     * How many millis until this task wants the next check.
     */
    public abstract long getCheckInterval(boolean screenOn, boolean pauseDuringCall, boolean hasTop,
                                          boolean fast);

    public abstract boolean isPunishing();

    /**
     * The id of the punish white list that applies now, or -1 for none.
     */
    public abstract long getWhiteListId();

    /**
     * The id of the page-uninstall list that applies now, or -1 for none.
     */
    public abstract long getUninstallListId();

    /**
     * The text the punish screen and the notification show for this task.
     */
    public abstract String getNotifyText();

    public abstract void onPunishFinished();

    public abstract void delayPunish(int minutes);

    public abstract void skipPunish(String reason);

    /**
     * How far the punishment has gone, from 0 to 1; -1 where the task has no such measure.
     */
    public abstract double getPunishRatio();

    /**
     * The task (situation) this monitor runs now, or null when none runs.
     */
    public abstract BaseSituationHandler getSituationHandler();

    /**
     * The running task's own VPN mode (0, 1 or 2); -1, and no task, means the global mode.
     */
    public int getVpnMode() {
        BaseSituationHandler handler = getSituationHandler();
        return handler == null ? -1 : handler.getDiyVPNSetting();
    }

    /**
     * In VPN mode 2: the task's setting for apps under app monitoring, -1 for the global one.
     */
    public int getInAppVpnMode() {
        BaseSituationHandler handler = getSituationHandler();
        return handler == null ? -1 : handler.getDiyAppMonitorVPNSetting();
    }

    /**
     * In VPN mode 2: the task's setting for the punish white list, -1 for the global one.
     */
    public int getPunishVpnMode() {
        BaseSituationHandler handler = getSituationHandler();
        return handler == null ? -1 : handler.getDiyPunishWhiteVPNSetting();
    }

    /**
     * The running task's own notice-filter mode (0, 1 or 2); -1, and no task, means the global mode.
     */
    public int getFilterMode() {
        BaseSituationHandler handler = getSituationHandler();
        return handler == null ? -1 : handler.getFilterNotice();
    }

    /**
     * In filter mode 2: the task's setting for apps under app monitoring, -1 for the global one.
     */
    public int getLaunchFilterMode() {
        BaseSituationHandler handler = getSituationHandler();
        return handler == null ? -1 : handler.getDiyAppMonitorFilterNoticeSetting();
    }

    /**
     * In filter mode 2: the task's setting for the punish white list, -1 for the global one.
     */
    public int getWhiteFilterMode() {
        BaseSituationHandler handler = getSituationHandler();
        return handler == null ? -1 : handler.getDiyPunishWhiteFilterNoticeSetting();
    }

    /**
     * A task with no strictness of its own (pause, skip and punish type all -1, as the task editor
     * writes them) punishes with the global strictness setting.
     */
    public static boolean isFollowingGlobalSetting(BaseSituationHandler handler) {
        return handler.getPauseMin() == -1 && handler.getUseSkip() == -1 && handler.getPunishType() == -1;
    }

    /**
     * Packages the running task no longer treats as white (removed while it runs); they are kept
     * for the white list they were removed from and dropped when the task's list changes.
     */
    public final Set<String> excludedPackages = new LinkedHashSet<>();
    public long excludedForWhiteListId = Long.MIN_VALUE;

    /**
     * Stops treating the package as white in the running task: it leaves the white list in use
     * now and is left out when the list is loaded again.
     */
    public void removeWhiteListApp(String packageName) {
        synchronized (excludedPackages) {
            long whiteListId = getWhiteListId();
            if (whiteListId != excludedForWhiteListId) {
                excludedPackages.clear();
                excludedForWhiteListId = whiteListId;
            }
            excludedPackages.add(packageName);
        }
        MonitorHandler.getInstance().whiteList.remove(packageName);
    }

    /**
     * The packages removed from the running task's white list; empty after the list changed.
     */
    public List<String> getExcludedPackages() {
        synchronized (excludedPackages) {
            if (getWhiteListId() != excludedForWhiteListId) {
                excludedPackages.clear();
                excludedForWhiteListId = getWhiteListId();
            }
            return new ArrayList<>(excludedPackages);
        }
    }

    /**
     * When the running task started: its start time today, or yesterday for a task that runs
     * over midnight and started before now; the start of today without a task.
     */
    public long getMonitorStartTime() {
        long todayStart = TimeUtil.getTodayStart();
        BaseSituationHandler handler = getSituationHandler();
        if (handler == null) {
            return todayStart;
        }
        long start = todayStart + ScheduleUtils.parseValidHour(handler.getStart()) * 3600000L
                + ScheduleUtils.parseValidMinute(handler.getStart()) * 60000L;
        if (start > TimeUtil.getSyncedTimeMillis()) {
            start -= 86400000L;
        }
        return start;
    }

    /**
     * The task's type as a bit flag, as the skip setting uses it: pomodoro 1, supervise 2,
     * sleep 4; 0 without a task.
     */
    public static int handlerTypeOf(BaseSituationHandler handler) {
        if (handler instanceof PomodoroSituationHandler) {
            return 1;
        } else if (handler instanceof PunishSituationHandler) {
            return 2;
        } else if (handler instanceof SleepSituationHandler) {
            return 4;
        }
        return 0;
    }

    /**
     * The supervise job's play interval in minutes (the unit after which it punishes); 0 when the
     * interval rule is off or there is no job.
     */
    public static int punishUnitOf(PunishSituationHandler handler) {
        if (handler == null || !handler.isUseIntervalPunishTime()) {
            return 0;
        }
        return parseMinutes(handler.getInterval());
    }

    /**
     * The job's strictness (punish type); -1 means the global strictness setting.
     */
    public static int punishLevelOf(PunishSituationHandler handler) {
        return handler == null ? -1 : handler.getPunishType();
    }

    /**
     * How many of the job's time rules are on: the play interval, the total play time and the
     * longest punishment.
     */
    public static int handlerTypeCountOf(PunishSituationHandler handler) {
        if (handler == null) {
            return 0;
        }
        int count = 0;
        if (handler.isUseIntervalPunishTime()) count++;
        if (handler.isUseTotalPunishTime()) count++;
        if (handler.isUseMaxPunishTime()) count++;
        return count;
    }

    /**
     * The job's skip setting: 1 may skip, 0 may not, -1 follows the global setting.
     */
    public static int skipCountOf(PunishSituationHandler handler) {
        return handler == null ? -1 : handler.getUseSkip();
    }

    /**
     * Minutes of one punishment of the job; 0 without a job.
     */
    public static int punishBlockCountOf(PunishSituationHandler handler) {
        return handler == null ? 0 : parseMinutes(handler.getPunish());
    }

    /**
     * The job's notice-filter mode; -1 means the global one.
     */
    public static int notifyFlagOf(PunishSituationHandler handler) {
        return handler == null ? -1 : handler.getFilterNotice();
    }

    public static boolean defaultWhiteListModeOf(PunishSituationHandler handler) {
        return handler != null && handler.isUsingSelectedDefaultWhiteList();
    }

    /**
     * The job is switched on and its time applies now.
     */
    public static boolean situationActiveOf(PunishSituationHandler handler) {
        return handler != null && handler.isIsusing() && handler.canHandleNow(TimeUtil.getSyncedTimeMillis(), false);
    }

    public static boolean punishTotalActiveOf(PunishSituationHandler handler) {
        return handler != null && handler.isUseTotalPunishTime();
    }

    public static boolean punishIntervalActiveOf(PunishSituationHandler handler) {
        return handler != null && handler.isUseIntervalPunishTime();
    }

    public static int parseMinutes(String minutes) {
        try {
            return Integer.parseInt(minutes);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
