/*
 * Handles system and app broadcasts, but acts only once the policy is confirmed in this process.
 * Boot completion creates the monitor handler, and a start-complete query calls its
 * sendStartCompleteBroadcast. Shutdown records a power_off usage entry at the synced time.
 */
package com.pl.getaway.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pl.getaway.db.statistics.UsageStatistics;
import com.pl.getaway.monitor.MonitorHandler;

import app.shared.Logger;
import app.shared.TimeUtil;

/**
  * <p>开机完成广播接收</p>
  *
  */

public class GetAwayReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Logger.isDebug()) {
            Logger.debug("GetAwayReceive", intent.getAction());
        }
        //如果没通过用户协议审核，不处理
        if (!GetAwayApplication.policyConfirmed) {
            return;
        }
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_BOOT_COMPLETED)) {
            // Called only for the side effect of creating the singleton; the result is discarded.
            MonitorHandler.getInstance();
        } else if (TextUtils.equals(intent.getAction(), "fast.com.pl.getaway.action_query_start_complete")){
            MonitorHandler.getInstance().sendStartCompleteBroadcast();
        } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_SHUTDOWN)) {
            // 监听到关机广播，补上关机时间
            UsageStatistics.updateUsage(TimeUtil.getSyncedTimeMillis(), context.getPackageName(), "power_off",  MonitorHandler.getInstance().isPunishAndAccessible());
        }
    }
}
