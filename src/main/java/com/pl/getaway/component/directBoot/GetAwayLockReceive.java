/*
 * Reacts to boot and start-up broadcasts by starting BootService and forwarding query results to
 * its boot steps. Two gates come first: with FeatureFlags off, or on API 24+ with the locked-boot
 * config not ready, it only schedules a cancel of boot work 2 seconds later. LOCKED_BOOT_COMPLETED
 * always starts the service. BOOT_COMPLETED and any other action start it only when no "monitor"
 * process is found, and the two query-result actions map to step 1 and step 2.
 */
package com.pl.getaway.component.directBoot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pl.getaway.component.GetAwayApplication;
import com.pl.getaway.util.AppInstallUtil;

import app.shared.BootManager;
import app.shared.BootWorkScheduler;
import app.shared.DelayedRunner;
import app.shared.FeatureFlags;
import app.shared.LockedBootConfig;
import app.shared.Logger;

public class GetAwayLockReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Logger.isDebugEnabled())
            Logger.logInfo("GetAwayLockReceive", intent.getAction());
        if (!FeatureFlags.enabled) {
            DelayedRunner.postDelayed(GetAwayLockReceive::retryWithLock, 2000);
            return;
        }
        if (Build.VERSION.SDK_INT >= 24 && !LockedBootConfig.isReady(context)) {
            DelayedRunner.postDelayed(GetAwayLockReceive::retryWithUnlock, 2000);
            return;
        }
        if ("android.intent.action.LOCKED_BOOT_COMPLETED".equals(intent.getAction())) {
            if (BootService.isScreenUnlocked())
                BootManager.getInstance().startLockedBoot();
            BootService.startBootService();
        } else if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
            // Marks the policy as confirmed before probing processes, which lifts the sensor block
            // in SystemServiceHooker.
            GetAwayApplication.policyConfirmed = true;
            boolean hasRecord = AppInstallUtil.isProcessRunning(GetAwayApplication.getInstance(), "monitor");
            if (!hasRecord){
                BootManager.getInstance().startLockedBoot();
                BootService.startBootService();
            }
        } else if ("fast.com.pl.getaway.action_query_start_complete_result".equals(intent.getAction())) {
            // Each step returns at once until BootService.isBootWindowOpen is true.
            BootService.startBootStep1();
        } else if ("fast.com.pl.getaway.action_query_start_complete_result_2".equals(intent.getAction())) {
            BootService.startBootStep2();
        }
        else {
            GetAwayApplication.policyConfirmed = true;
            boolean hasRecord = AppInstallUtil.isProcessRunning(GetAwayApplication.getInstance(), "monitor");
            if (!hasRecord)
                BootService.startBootService();
        }
    }

    /**
     * Both retries only cancel scheduled boot work; neither re-delivers the broadcast.
     */
    public static void retryWithUnlock() {
        BootWorkScheduler.cancel();
    }

    public static void retryWithLock() {
        BootWorkScheduler.cancel();
    }
}
