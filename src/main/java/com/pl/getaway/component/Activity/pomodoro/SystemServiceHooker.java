/*
 * Lancet proxies replace getSystemService calls made through Context, ContextWrapper and Activity
 * across every scope. Until GetAwayApplication.policyConfirmed is set, a request for the sensor
 * service is logged and answered with null. Any other name, or any request after confirmation, is
 * passed on to activity.getSystemService(name).
 */
package com.pl.getaway.component.Activity.pomodoro;

import android.content.Context;
import android.text.TextUtils;

import com.pl.getaway.component.GetAwayApplication;

import app.shared.Logger;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class SystemServiceHooker {
    @Proxy("getSystemService")
    @TargetClass(scope = Scope.ALL, value = "android.content.Context")
    public static Object hookContextService(PomodoroActivity activity, String name) {
        // Callers asking for SENSOR_SERVICE before confirmation must cope with null; the three
        // hooks differ only in target class and log tag.
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker", "getSystemService name=" + name);
            return null;
        }
        return activity.getSystemService(name);
    }

    @Proxy("getSystemService")
    @TargetClass(scope = Scope.ALL, value = "android.content.ContextWrapper")
    public static Object hookContextWrapperService(PomodoroActivity activity, String name) {
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker", "getSystemService1 name=" + name);
            return null;
        }
        return activity.getSystemService(name);
    }

    @Proxy("getSystemService")
    @TargetClass(scope = Scope.ALL, value = "android.app.Activity")
    public static Object hookActivityService(PomodoroActivity activity, String name) {
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker", "getSystemService2 name=" + name);
            return null;
        }
        return activity.getSystemService(name);
    }
}
