/*
 * Lancet proxies that replace calls to PendingIntent.getActivity and getBroadcast and to
 * getSystemService on Context and ContextWrapper. The PendingIntent proxies adjust the flags and
 * delegate to GetAwayNotice. The getSystemService proxies return null for the sensor service until
 * GetAwayApplication.policyConfirmed is set, and otherwise forward the call.
 */
package com.pl.getaway.notice;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pl.getaway.component.GetAwayApplication;

import app.shared.Logger;
import app.shared.PendingIntentHook;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class PendingIntentHooker {
    @Proxy("getActivity")
    @TargetClass(value = "android.app.PendingIntent")
    public static PendingIntent proxyGetActivity(Context context, int requestCode, Intent intent, int flags) {
        // The flags are first passed, together with the intent, through
        // PendingIntentHook.fixPendingIntentFlags; the broadcast proxy below does the same before
        // delegating.
        return GetAwayNotice.getActivity(context, requestCode, intent, PendingIntentHook.fixPendingIntentFlags(intent, flags));
    }

    @Proxy("getBroadcast")
    @TargetClass(value = "android.app.PendingIntent")
    public static PendingIntent proxyGetBroadcast(Context context, int requestCode, Intent intent, int flags) {
        return GetAwayNotice.getBroadcast(context, requestCode, intent, PendingIntentHook.fixPendingIntentFlags(intent, flags));
    }

    // The sensor service is withheld until the privacy policy has been confirmed
    @Proxy("getSystemService")
    @TargetClass(value = "android.content.Context", scope = Scope.ALL)
    public static Object proxyGetSystemService(GetAwayApplication context, String name) {
        // TextUtils.equals treats a null name as different from the sensor service, so a null name
        // is forwarded, as is every name once the policy is confirmed.
        if ((!GetAwayApplication.policyConfirmed) && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker", "getSystemService name=" + name);
            return null;
        }
        return context.getSystemService(name);
    }
    @Proxy("getSystemService")
    @TargetClass(value = "android.content.ContextWrapper", scope = Scope.ALL)
    public static Object proxyGetWrapperSystemService(GetAwayApplication context, String name) {
        if ((!GetAwayApplication.policyConfirmed) && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker", "getSystemService1 name=" + name);
            return null;
        }
        // Unlike the Context proxy above, this one forwards through GetAwayNotice instead of
        // calling getSystemService on the context itself.
        return GetAwayNotice.getSystemService(context, name);
    }
}
