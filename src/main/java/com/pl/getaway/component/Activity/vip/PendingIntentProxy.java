/*
 * Uses Lancet's @Proxy and @TargetClass weaving to redirect PendingIntent.getActivity calls to
 * MemberRenewActivity.getActivityPendingIntent. PendingIntentHook.fixPendingIntentFlags first
 * adjusts the flags for the intent, while the context, request code and intent pass through
 * unchanged.
 */
package com.pl.getaway.component.Activity.vip;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.shared.PendingIntentHook;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class PendingIntentProxy {

    @Proxy("getActivity")
    @TargetClass("android.app.PendingIntent")
    public static PendingIntent proxyGetActivity(Context context, int requestCode, Intent intent, int flags) {
        return MemberRenewActivity.getActivityPendingIntent(context, requestCode, intent, PendingIntentHook.fixPendingIntentFlags(intent, flags));
    }

}
