/*
 * Lancet proxy for PendingIntent.getActivity. It passes the intent and flags through
 * PendingIntentHook.fixPendingIntentFlags, then builds the real PendingIntent with the original
 * context, request code and intent.
 */
package com.pl.getaway.component.Activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.shared.PendingIntentHook;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class PomoPendingIntentHook {
    @TargetClass("android.app.PendingIntent")
    @Proxy("getActivity")
    public static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
        int newFlag = PendingIntentHook.fixPendingIntentFlags(intent, flags);
        return PendingIntent.getActivity(context, requestCode, intent, newFlag);
    }
}
