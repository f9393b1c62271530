/*
 * Intercepts broadcast PendingIntent creation for the lock screen widget: a call matched by the
 * annotations lands here, has its flags adjusted by PendingIntentHook, and is then built by
 * LockScreenProvider.
 */
package com.pl.getaway.component.appwidget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.shared.PendingIntentHook;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class LockScreenBroadcastProxy {
    /**
     * Passes the flags through {@link PendingIntentHook} before creating the PendingIntent.
     */
    @Proxy("getBroadcast")
    @TargetClass("android.app.PendingIntent")
    public static PendingIntent broadcastPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        // Only the flags change; context, request code and intent reach the provider exactly as
        // the caller passed them.
        return LockScreenProvider.getBroadcastPendingIntent(context, requestCode, intent, PendingIntentHook.fixPendingIntentFlags(intent, flags));
    }

}
