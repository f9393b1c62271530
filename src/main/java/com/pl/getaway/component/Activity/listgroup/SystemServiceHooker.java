/*
 * Holds Lancet proxy methods that intercept getSystemService on Context, ContextWrapper and
 * Activity across the app, withholding the sensor service until GetAwayApplication.policyConfirmed
 * is set. Each hook logs and returns null for SENSOR_SERVICE before confirmation. Otherwise it
 * passes the name on to the lookup that hook forwards to.
 */
package com.pl.getaway.component.Activity.listgroup;

import android.content.Context;
import android.text.TextUtils;

import com.pl.getaway.component.GetAwayApplication;

import app.shared.Logger;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class SystemServiceHooker {
    @Proxy("getSystemService")
    @TargetClass(value = "android.content.Context", scope = Scope.ALL)
    public static Object hookContextGetSystemService(SelectAppToSetBaseActivity that, String name) {
        // Only SENSOR_SERVICE is blocked, and only before confirmation. TextUtils.equals accepts a
        // null name, so every other name goes straight through.
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker", "getSystemService name=" + name);
            // Until confirmation, code asking for the sensor service receives null and must handle
            // a null result.
            return null;
        }
        return that.getSystemService(name);
    }

    @Proxy("getSystemService")
    @TargetClass(value = "android.content.ContextWrapper", scope = Scope.ALL)
    public static Object hookContextWrapperGetSystemService(SelectAppToSetBaseActivity that, String name) {
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker", "getSystemService1 name=" + name);
            return null;
        }
        // This hook forwards to SelectAppToSetBaseActivity.findService instead of calling
        // getSystemService directly.
        return SelectAppToSetBaseActivity.findService(that, name);
    }

    @Proxy("getSystemService")
    @TargetClass(value = "android.app.Activity", scope = Scope.ALL)
    public static Object hookActivityGetSystemService(SelectAppToSetBaseActivity that, String name) {
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker", "getSystemService2 name=" + name);
            return null;
        }
        // This hook forwards to findServiceOrNull, so the result may be null even after
        // confirmation.
        return SelectAppToSetBaseActivity.findServiceOrNull(that, name);
    }
}
