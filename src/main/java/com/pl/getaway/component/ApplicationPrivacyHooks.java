/*
 * Lancet proxy methods that intercept getSystemService on Context and on ContextWrapper when the
 * receiver is a GetAwayApplication. Until the policy is confirmed, a request for the sensor
 * service returns null. Every other name, and every request after confirmation, is passed on.
 */
package com.pl.getaway.component;

import com.pl.getaway.util.DeviceUtil;
import android.content.Context;
import android.text.TextUtils;

import app.shared.Logger;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;

/**
 * <p>隐私hook逻辑</p>
 *
 */

public class ApplicationPrivacyHooks {

    @Proxy("getSystemService")
    @me.ele.lancet.base.annotations.TargetClass(value = "android.content.Context", scope = Scope.ALL)
    public static Object hookContextGetSystemService(GetAwayApplication service, String name) {
        // Only Context.SENSOR_SERVICE is gated, and only while policyConfirmed is false.
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.warn("PrivacyHooker",  "getSystemService name=" + name);
            return null;
        }
        return service.getSystemService(name);
    }

    @Proxy("getSystemService")
    @me.ele.lancet.base.annotations.TargetClass(value = "android.content.ContextWrapper", scope = Scope.ALL)
    public static Object hookContextWrapperGetSystemService(GetAwayApplication service, String name) {
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.warn("PrivacyHooker",  "getSystemService1 name=" + name);
            return null;
        }
        // The ContextWrapper path resolves permitted names through DeviceUtil instead of calling
        // the receiver's own getSystemService.
        return DeviceUtil.callApplicationSystemService(service, name);
    }
}
