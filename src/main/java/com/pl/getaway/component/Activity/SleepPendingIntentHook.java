/*
 * Lancet proxy for PendingIntent.getActivity. It adjusts the flags with
 * PendingIntentHook.fixPendingIntentFlags, then hands creation to
 * SleepManuallyStartActivity.getActivityPendingIntent instead of calling PendingIntent.getActivity
 * itself.
 */
package com.pl.getaway.component.Activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.shared.PendingIntentHook;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class SleepPendingIntentHook {
    @TargetClass("android.app.PendingIntent")
    @Proxy("getActivity")
    public static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
        int newFlag = PendingIntentHook.fixPendingIntentFlags(intent, flags);
        return  SleepManuallyStartActivity.getActivityPendingIntent(context, requestCode, intent, newFlag);
    }
}
