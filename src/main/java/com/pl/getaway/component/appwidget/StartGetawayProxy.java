/*
 * Routes activity PendingIntent creation for the start widget through PendingIntentHook, so the
 * flags are adjusted before StartGetawayProvider builds the intent.
 */
package com.pl.getaway.component.appwidget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.shared.PendingIntentHook;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class StartGetawayProxy {
    /**
     * Passes the flags through {@link PendingIntentHook} before creating the PendingIntent.
     */
    @Proxy("getActivity")
    @TargetClass("android.app.PendingIntent")
    public static PendingIntent activityPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        // Only the flags change; the other three arguments are forwarded untouched.
        return StartGetawayProvider.getActivityPendingIntent(context, requestCode, intent, PendingIntentHook.fixPendingIntentFlags(intent, flags));
    }
}
