/*
 * Lancet proxies. One sends PendingIntent.getActivity through NoticeScheduler.getActivityProxy
 * after the flags are adjusted. Two others answer getSystemService calls made on
 * GetAwayApplication. Until GetAwayApplication.policyConfirmed becomes true, a request for the
 * sensor service gets null. Every other request, and sensor requests after confirmation, are
 * forwarded to that.getSystemService.
 */
package com.pl.getaway.component.Activity.notify;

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

public class PrivacyHooker {
    @TargetClass(value = "android.app.PendingIntent")
    @Proxy("getActivity")
    public static PendingIntent hookGetActivity(Context context, int requestCode, Intent intent, int flags) {
        flags = PendingIntentHook.fixPendingIntentFlags(intent, flags);
        return NoticeScheduler.getActivityProxy(context, requestCode, intent, flags);
    }

    @TargetClass(value = "android.content.Context", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object hookSystemService(GetAwayApplication that, String name) {
        // TextUtils.equals accepts null, so a null name skips this block and is forwarded like any
        // other name.
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.debug("PrivacyHooker", "getSystemService name=" + name);
            return null;
        }
        Object result = that.getSystemService(name);
        return result;
    }

    @TargetClass(value = "android.content.ContextWrapper", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object hookContextWrapperSystemService(GetAwayApplication that, String name) {
        // Same gate as the Context proxy. The different log text shows which of the two proxies
        // answered.
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.debug("PrivacyHooker", "getSystemService1 name=" + name);
            return null;
        }
        Object result = that.getSystemService(name);
        return result;
    }
}
