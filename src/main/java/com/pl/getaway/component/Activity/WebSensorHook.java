/*
 * Withholds the sensor service from WebActivity until the privacy policy is confirmed, using
 * Lancet proxies on Context, ContextWrapper and Activity. The three proxies form a chain.
 * hookActivityService hands non-sensor requests to WebActivity.hookGetActivityService, which
 * reaches hookContextWrapperService. That method goes through WebActivity.hookGetSystemService to
 * hookContextService, the only one that calls the activity's getSystemService. Every link repeats
 * the policyConfirmed and SENSOR_SERVICE check.
 */
package com.pl.getaway.component.Activity;

import android.content.Context;
import android.text.TextUtils;

import com.pl.getaway.component.GetAwayApplication;

import app.shared.Logger;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class WebSensorHook {
    @TargetClass(value = "android.content.Context", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object hookContextService(WebActivity _this, String name) {
        // While policyConfirmed is false, a sensor request gets null. The log tag suffix shows
        // which proxy caught it.
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker", "getSystemService name=" + name);
            return null;
        }
        return _this.getSystemService(name);
    }

    @TargetClass(value = "android.content.ContextWrapper", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object hookContextWrapperService(WebActivity _this, String name) {
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker", "getSystemService1 name=" + name);
            return null;
        }
        return WebActivity.hookGetSystemService(_this, name);
    }

    @TargetClass(value = "android.app.Activity", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object hookActivityService(WebActivity _this, String name) {
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker", "getSystemService2 name=" + name);
            return null;
        }
        return WebActivity.hookGetActivityService(_this, name);
    }
}
