package app.shared;

import android.content.ComponentName;

import com.pl.getaway.situation.BaseSituationHandler;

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
}
