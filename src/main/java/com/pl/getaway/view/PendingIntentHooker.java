/*
 * Replaces PendingIntent.getActivity calls, through the Lancet proxy annotations, with
 * PunishView.getActivityPendingIntent. The context, request code and intent pass through
 * unchanged, but the flags are first run through PendingIntentHook.adjustFlags together with that
 * intent.
 */
package com.pl.getaway.view;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.shared.PendingIntentHook;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class PendingIntentHooker {
    @Proxy("getActivity")
    @TargetClass("android.app.PendingIntent")
    public static PendingIntent getActivity(
            Context context, int requestCode, Intent intent,
            int flags) {
        return PunishView.getActivityPendingIntent(context, requestCode, intent, PendingIntentHook.adjustFlags(intent, flags));
    }
}
