/*
 * Intercepts getSystemService calls made on Context, ContextWrapper and Activity receivers
 * anywhere in the app, using Lancet @Proxy hooks. While GetAwayApplication.policyConfirmed is
 * false, a request for the sensor service is logged and answered with null. Every other request,
 * and every request once the flag is set, goes to the receiver's own getSystemService.
 */
package com.pl.getaway.component.fragment.labs.page;

import android.content.Context;
import android.text.TextUtils;

import app.shared.LogUtil2;

import com.pl.getaway.component.GetAwayApplication;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class SensorHookProxy {
    @TargetClass(scope = Scope.ALL, value = "android.content.Context")
    @Proxy("getSystemService")
    public static Object hookContextGetSystemService(SelectPresetPageUninstallActivity context, String name) {
        // Both tests must hold to block the call, so callers asking for the sensor service before
        // confirmation get null and must cope with it.
        if(!GetAwayApplication.policyConfirmed &&  TextUtils.equals(name, Context.SENSOR_SERVICE)){
            LogUtil2.d("PrivacyHooker", "getSystemService name=" + name);
            return null;
        }

        return context.getSystemService(name);
    }

    @TargetClass(scope = Scope.ALL, value = "android.content.ContextWrapper")
    @Proxy("getSystemService")
    public static Object hookContextWrapperGetSystemService(SelectPresetPageUninstallActivity context, String name) {
        // Same rule as the Context hook; only the log message differs, which shows which receiver
        // type matched.
        if(!GetAwayApplication.policyConfirmed &&  TextUtils.equals(name, Context.SENSOR_SERVICE)){
            LogUtil2.d("PrivacyHooker", "getSystemService1 name=" + name);
            return null;
        }

        return context.getSystemService(name);
    }

    @TargetClass(scope = Scope.ALL, value = "android.app.Activity")
    @Proxy("getSystemService")
    public static Object hookActivityGetSystemService(SelectPresetPageUninstallActivity context, String name) {
        if(!GetAwayApplication.policyConfirmed &&  TextUtils.equals(name, Context.SENSOR_SERVICE)){
            LogUtil2.d("PrivacyHooker", "getSystemService2 name=" + name);
            return null;
        }

        return context.getSystemService(name);
    }
}
