/*
 * Uses a Lancet proxy to send calls to PendingIntent.getActivity through
 * SleepNoticeTask.getActivityProxy instead of the platform method.
 */
package com.pl.getaway.component.Activity.notify;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.shared.PendingIntentHook;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class PendingIntentGetActivityHookC {
    @TargetClass(value = "android.app.PendingIntent")
    @Proxy("getActivity")
    public static PendingIntent hookGetActivity(Context context, int requestCode, Intent intent, int flags) {
        // The flags go through fixPendingIntentFlags first, which also sees the intent, so the
        // delegate receives only the returned flags.
        flags = PendingIntentHook.fixPendingIntentFlags(intent, flags);
        return SleepNoticeTask.getActivityProxy(context, requestCode, intent, flags);
    }
}
