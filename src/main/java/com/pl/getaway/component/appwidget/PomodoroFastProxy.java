/*
 * Adjusts PendingIntent flags for the fast pomodoro widget, for both activity and broadcast
 * intents. Each method runs the caller's flags through PendingIntentHook and hands the result to
 * the matching PomodoroFastWidgetProvider factory. The two methods share no state, so they can be
 * called in any order.
 */
package com.pl.getaway.component.appwidget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.shared.PendingIntentHook;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class PomodoroFastProxy {
    /**
     * Passes the flags through {@link PendingIntentHook} before creating the PendingIntent.
     */
    @Proxy("getActivity")
    @TargetClass("android.app.PendingIntent")
    public static PendingIntent activityPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        // The adjusted flags go to the provider's activity factory, and the other arguments are
        // left as given.
        return PomodoroFastWidgetProvider.getActivityPendingIntent(context, requestCode, intent, PendingIntentHook.fixPendingIntentFlags(intent, flags));
    }

    /**
     * Passes the flags through {@link PendingIntentHook} before creating the PendingIntent.
     */
    @Proxy("getBroadcast")
    @TargetClass("android.app.PendingIntent")
    public static PendingIntent broadcastPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        // This applies the same flag adjustment as the activity path, but the provider's broadcast
        // factory builds the result.
        return PomodoroFastWidgetProvider.getBroadcastPendingIntent(context, requestCode, intent, PendingIntentHook.fixPendingIntentFlags(intent, flags));
    }
}
