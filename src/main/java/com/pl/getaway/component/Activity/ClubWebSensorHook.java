/*
 * Applies the same gate as the dialog hooks, here for ClubWebActivity. Lancet proxies on Context,
 * ContextWrapper and Activity intercept getSystemService. While GetAwayApplication.policyConfirmed
 * is false, they return null for Context.SENSOR_SERVICE and log which proxy caught it. Every other
 * request, and every request after confirmation, is answered by the activity's own
 * getSystemService.
 */
package com.pl.getaway.component.Activity;

import android.content.Context;
import android.text.TextUtils;

import com.pl.getaway.component.GetAwayApplication;

import app.shared.Logger;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class ClubWebSensorHook {
    @TargetClass(value = "android.content.Context", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object hookContextService(ClubWebActivity _this, String name) {
        // The flag is read on every call and not cached, so sensors become available as soon as
        // policyConfirmed turns true. Until then the caller receives null.
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker", "getSystemService name=" + name);
            return null;
        }
        return _this.getSystemService(name);
    }

    @TargetClass(value = "android.content.ContextWrapper", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object hookContextWrapperService(ClubWebActivity _this, String name) {
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker", "getSystemService1 name=" + name);
            return null;
        }
        return _this.getSystemService(name);
    }

    @TargetClass(value = "android.app.Activity", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object hookActivityService(ClubWebActivity _this, String name) {
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker", "getSystemService2 name=" + name);
            return null;
        }
        return _this.getSystemService(name);
    }
}
