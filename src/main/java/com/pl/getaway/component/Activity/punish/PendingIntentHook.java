/*
 * Redirects calls to PendingIntent.getActivity, through the Lancet @Proxy and @TargetClass
 * annotations, here. Each such call first has its flags adjusted by PendingIntentFlags, using the
 * intent, and is then built by PunishActivity.createActivityPendingIntent.
 */
package com.pl.getaway.component.Activity.punish;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import app.shared.PendingIntentFlags;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class PendingIntentHook {

    @Proxy("getActivity")
    @TargetClass("android.app.PendingIntent")
    public static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
        return PunishActivity.createActivityPendingIntent(context, requestCode, intent, PendingIntentFlags.fixPendingIntentFlags(intent, flags));
    }
}
