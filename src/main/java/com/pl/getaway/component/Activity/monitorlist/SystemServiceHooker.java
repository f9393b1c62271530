/*
 * Uses Lancet Proxy annotations to intercept getSystemService calls on Context, ContextWrapper and
 * Activity, across all classes in scope. Until GetAwayApplication.policyConfirmed is true, a
 * request for the sensor service returns null and is logged. Every other request is forwarded
 * unchanged to getSystemService on the receiver.
 */
package com.pl.getaway.component.Activity.monitorlist;

import android.content.Context;
import android.text.TextUtils;

import com.pl.getaway.component.GetAwayApplication;

import app.shared.Logger;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class SystemServiceHooker {
    @TargetClass(value = "android.content.Context", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object proxyContextService(MonitorBlackListActivity activity, String name) {
        // Only the sensor service is withheld, and only before the policy is confirmed.
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker", "getSystemService name=" + name);
            return null;
        }
        return activity.getSystemService(name);
    }

    @TargetClass(value = "android.content.ContextWrapper", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object proxyContextWrapperService(MonitorBlackListActivity activity, String name) {
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker", "getSystemService1 name=" + name);
            return null;
        }
        return activity.getSystemService(name);
    }

    @TargetClass(value = "android.app.Activity", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object proxyActivityService(MonitorBlackListActivity activity, String name) {
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker", "getSystemService2 name=" + name);
            return null;
        }
        return activity.getSystemService(name);
    }
}
