package app.shared;

import android.content.ComponentName;

/**
 * One supervised task: the supervise job (MonitorState), a pomodoro (PomodoroMonitor,
 * PositivePomodoroMonitor), the sleep plan (SleepMonitor) and anti-uninstall
 * (AntiUninstallMonitor). MonitorHandler asks each registered monitor on every check whether it
 * punishes now and when it wants to be asked again; the one that punishes is shown in front.
 */
public abstract class BaseMonitor {

    /**
     * Called once when the monitor service starts, to load the task's state and resume it.
     */
    public abstract void startMonitor();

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

    /**
     * Puts this task's text in the notification; false when the task does not run.
     */
    public abstract boolean updateNotifyText(BaseMonitor monitor);

    public abstract void onPunishFinished();

    public abstract void delayPunish(int minutes);

    public abstract void skipPunish(String reason);

    /**
     * The share of the punishment already served, from 0 to 1.
     */
    public abstract double getPunishRatio();
}
