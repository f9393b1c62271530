/*
 * Routes calls to PendingIntent.getActivity and getService, marked by Lancet proxy annotations,
 * through WhiteNoisePlayListService factory methods. Before that, the flags are passed through
 * PendingIntentHook.fixPendingIntentFlags.
 */
package com.pl.getaway.whitenoise;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.shared.PendingIntentHook;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class PendingIntentProxy {

    /**
     * Stands in for PendingIntent.getActivity with the same four parameters, so a replaced call
     * keeps its signature.
     */
    @Proxy("getActivity")
    @TargetClass("android.app.PendingIntent")
    public static PendingIntent getActivityProxy(Context context, int requestCode, Intent intent, int flags) {
        // The intent goes to the flag fixer and to the factory, so the fixer can choose flags from
        // the intent.
        return WhiteNoisePlayListService.activityPendingIntent(context, requestCode, intent, PendingIntentHook.fixPendingIntentFlags(intent, flags));
    }

    /**
     * Stands in for PendingIntent.getService in the same way as the activity variant.
     */
    @Proxy("getService")
    @TargetClass("android.app.PendingIntent")
    public static PendingIntent getServiceProxy(Context context, int requestCode, Intent intent, int flags) {
        return WhiteNoisePlayListService.servicePendingIntent(context, requestCode, intent, PendingIntentHook.fixPendingIntentFlags(intent, flags));
    }
}
