/*
 * Lancet proxies replace getSystemService calls made through ContextWrapper and Context across the
 * whole build scope. Until GetAwayApplication.policyConfirmed is set, a request for the sensor
 * service is logged and answered with null. Every other name, and every name after confirmation,
 * is passed on.
 */
package com.pl.getaway.handler;

import android.content.Context;
import android.text.TextUtils;

import com.pl.getaway.component.GetAwayApplication;

import app.shared.Logger;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class ContextServiceHooker {

    @TargetClass(value = "android.content.ContextWrapper", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object getWrapperSystemServiceGuarded(GetAwayApplication context, String name) {
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.info("PrivacyHooker", "getSystemService1 name=" + name);
            return null;
        }
        // The ContextWrapper hook hands names that are not blocked to
        // ConnectivityReceiver.getService instead of calling getSystemService directly.
        return ConnectivityReceiver.getService(context, name);
    }

    @TargetClass(value = "android.content.Context", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object getSystemServiceGuarded(GetAwayApplication context, String name) {
        // 隐私政策未确认时，不返回传感器服务
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.info("PrivacyHooker", "getSystemService name=" + name);
            return null;
        }
        return context.getSystemService(name);
    }
}
