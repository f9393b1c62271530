/*
 * Builds and shows the left-usage toast for a package from a PunishNoticeTask's values. It adds
 * network and notification status when the VPN lock or notification filter is on, and shows the
 * toast only if its preference allows.
 */
package app.shared;

import com.pl.getaway.monitor.MonitorHandler;
import com.pl.getaway.util.AppListHelper;

public class PunishToastRunnable implements Runnable {
    public final PunishNoticeTask task;
    public final String packageName;

    public PunishToastRunnable(PunishNoticeTask task, String packageName) {
        this.task = task;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        //time left view on
        if (task.leftSeconds > -1 || task.leftTimes > -1) {
            // Runs only when at least one of the two values is set (not -1).
            String appName = AppListHelper.getAppLabel(task.helper.context, packageName);

            // The base text is used alone only when both values are unset. With 300 seconds and 2
            // launches the text gets the formatted duration followed by "【2次】".
            String longValues = "还能使用";
            if (task.leftSeconds != -1)
                longValues = "还能使用【" + TimeUtil.formatDurationSeconds((int) task.leftSeconds) + "】 ";
            if (task.leftTimes != -1)
                longValues += "【" + task.leftTimes + "次】 ";

            // The network note appears only while the VPN lock is on, and says whether this
            // package is blocked from the network.
            if (MonitorHandler.getInstance().isVpnLocked()) {
                if (MonitorHandler.getInstance().isInFilterList(packageName)) {
                    longValues += ",禁止联网";
                } else {
                    longValues += ",允许联网";
                }
            }

            // The notification note appears only while notification filtering is in use.
            if (MonitorHandler.getInstance().filterNoticeHelper.isUseFilterNotice()) {
                if (MonitorHandler.getInstance().isFilteredNotice(packageName)) {
                    longValues += ",禁止发通知";
                } else {
                    longValues += ",允许发通知";
                }
            }

            // The preference defaults to true when it was never set.
            if (PreferenceHelper.getBoolean("both_tag_app_monitor_punish_toast", true)) {
                ToastUtil2.show(appName + ":" + longValues);
            }
        }
    }
}
