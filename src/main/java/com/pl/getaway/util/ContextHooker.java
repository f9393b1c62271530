/*
 * Intercepts getSystemService calls on Context, ContextWrapper and Activity receivers through
 * Lancet proxy methods. Until GetAwayApplication.policyConfirmed is set, a request for the sensor
 * service is logged and answered with null, and every other request is forwarded. The direct
 * proxies call getSystemService on the receiver. The wrapper and Activity proxies forward through
 * DeviceUtil's call* bridges, which lead back into the direct proxies, so one request can pass the
 * same check at two or three levels. PendingIntent.getActivity calls are also rerouted so their
 * flags go through PendingIntentHook.adjustFlags first.
 */
package com.pl.getaway.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.pl.getaway.component.GetAwayApplication;

import app.shared.Logger;
import app.shared.PendingIntentHook;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * lancet框架进行javaAop getSystemService
 */
public class ContextHooker {
    /**
     * The TargetClass/Proxy pair binds this method to getSystemService calls on the named class
     * and its subclasses (Scope.ALL); the receiver arrives as _this.
     */
    @TargetClass(value = "android.content.Context", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object getSystemServiceFromActivity(Activity _this, String name) {
        // Callers of any proxy here must tolerate null for SENSOR_SERVICE while the policy is
        // unconfirmed; for any other name, or after confirmation, the real service is returned.
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.info("PrivacyHooker", "getSystemService name=" + name);
            return null;
        }
        return _this.getSystemService(name);
    }

    @TargetClass(value = "android.content.Context", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object getSystemServiceFromAppCompat(AppCompatActivity _this, String name) {
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.info("PrivacyHooker", "getSystemService name=" + name);
            return null;
        }
        return _this.getSystemService(name);
    }

    /**
     * Chain: this goes to callAppCompatWrapperSystemService, then
     * wrapperGetSystemServiceFromAppCompat, then callAppCompatSystemService, then
     * getSystemServiceFromAppCompat, so the log tag ("2", "1" or none) shows the outermost layer
     * that blocked.
     */
    @TargetClass(value = "android.app.Activity", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object activityGetSystemServiceFromAppCompat(AppCompatActivity _this, String name) {
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.info("PrivacyHooker", "getSystemService2 name=" + name);
            return null;
        }
        return DeviceUtil.callAppCompatWrapperSystemService(_this, name);
    }

    @TargetClass(value = "android.content.Context", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object getSystemServiceFromApplication(GetAwayApplication _this, String name) {
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.info("PrivacyHooker", "getSystemService name=" + name);
            return null;
        }
        return _this.getSystemService(name);
    }

    @TargetClass(value = "android.content.ContextWrapper", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object wrapperGetSystemServiceFromActivity(Activity _this, String name) {
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.info("PrivacyHooker", "getSystemService1 name=" + name);
            return null;
        }
        return DeviceUtil.callActivitySystemService(_this, name);
    }

    @TargetClass(value = "android.content.ContextWrapper", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object wrapperGetSystemServiceFromAppCompat(AppCompatActivity _this, String name) {
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.info("PrivacyHooker", "getSystemService1 name=" + name);
            return null;
        }
        return DeviceUtil.callAppCompatSystemService(_this, name);
    }

    /**
     * DeviceUtil uses this as its standard way to reach the application's services (alarm, audio),
     * so those lookups pass the same gate.
     */
    @TargetClass(value = "android.content.ContextWrapper", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object wrapperGetSystemServiceFromApplication(GetAwayApplication _this, String name) {
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.info("PrivacyHooker", "getSystemService1 name=" + name);
            return null;
        }
        return DeviceUtil.callApplicationSystemService(_this, name);
    }

    @TargetClass("android.app.PendingIntent")
    @Proxy("getActivity")
    public static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flag) {
        // The flags are rewritten by PendingIntentHook.adjustFlags from the intent and the
        // caller's flag before the real PendingIntent.getActivity runs in
        // DeviceUtil.createActivityPendingIntent.
        return DeviceUtil.createActivityPendingIntent(context, requestCode, intent, PendingIntentHook.adjustFlags(intent, flag));
    }
}
