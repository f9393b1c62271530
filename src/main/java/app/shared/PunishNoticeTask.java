/*
 * Carries the left-time and left-launch values computed by checkUsageLimits. When the foreground
 * package has just changed, it posts a PunishToastRunnable to show them; otherwise it does
 * nothing.
 */
package app.shared;

import android.content.ComponentName;

/**
 * Description: 切换到受监督的应用时提示剩余可用时间和次数
 */
public class PunishNoticeTask implements Callback {
    public final AppMonitorHelper helper;
    public final boolean packageChanged;
    public final ComponentName name;
    /**
     * Seconds left for the current app, or -1 when unset.
     */
    public final long leftSeconds;

    /**
     * Launches left for the current app, or -1 when unset.
     */
    public final long leftTimes;

    public PunishNoticeTask(AppMonitorHelper helper, boolean packageChanged, ComponentName name, long leftSeconds, long leftTimes) {
        this.helper = helper;
        this.packageChanged = packageChanged;
        this.name = name;
        this.leftSeconds = leftSeconds;
        this.leftTimes = leftTimes;
    }

    @Override
    public void call() {
        // Staying in the same app posts nothing, so the toast appears once per switch.
        if (packageChanged) {
            String packageName = name.getPackageName();
            DelayedRunner.post(new PunishToastRunnable(this, packageName));
        }
    }
}
