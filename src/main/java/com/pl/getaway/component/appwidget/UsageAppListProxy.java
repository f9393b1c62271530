/*
 * Adjusts PendingIntent flags for the usage list widget. UsageAppListWidgetProvider.updateWidgets
 * calls these methods directly. Each method passes the flags through PendingIntentHook and then
 * hands them to the provider's plain factory, which calls PendingIntent.getActivity or
 * getBroadcast with them.
 */
package com.pl.getaway.component.appwidget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.shared.PendingIntentHook;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class UsageAppListProxy {
    /**
     * Passes the flags through {@link PendingIntentHook} before creating the PendingIntent.
     */
    @Proxy("getActivity")
    @TargetClass("android.app.PendingIntent")
    public static PendingIntent activityPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        // The provider's activityPendingIntent receives the hook's flags in place of the caller's.
        return UsageAppListWidgetProvider.activityPendingIntent(context, requestCode, intent, PendingIntentHook.fixPendingIntentFlags(intent, flags));
    }

    /**
     * Passes the flags through {@link PendingIntentHook} before creating the PendingIntent.
     */
    @Proxy("getBroadcast")
    @TargetClass("android.app.PendingIntent")
    public static PendingIntent broadcastPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        // This is the broadcast counterpart; request code and intent are passed on unchanged.
        return UsageAppListWidgetProvider.broadcastPendingIntent(context, requestCode, intent, PendingIntentHook.fixPendingIntentFlags(intent, flags));
    }
}
