/*
 * Lancet @Proxy hook: calls to PendingIntent.getActivity are redirected to getActivityHook, which
 * forwards the same context, request code and intent, but first passes the flags through
 * PendingIntentHook.fixPendingIntentFlags.
 */
package com.pl.getaway.component.Activity.user.deal;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.shared.PendingIntentHook;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class DealBreakPendingIntentHooker {
    @Proxy("getActivity")
    @TargetClass("android.app.PendingIntent")
    public static PendingIntent getActivityHook(Context context, int requestCode, Intent intent, int flags){
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntentHook.fixPendingIntentFlags(intent, flags));
    }
}
