/*
 * Intercepts, at compile time through Lancet proxies, calls to getSystemService made on Context,
 * ContextWrapper and Activity, so that sensor access can be held back until the privacy policy is
 * accepted. All three hooks share one gate: while GetAwayApplication.policyConfirmed is false, a
 * request for Context.SENSOR_SERVICE is logged and answered with null. Every other request, or any
 * request once the flag is set, is handed on to the receiver or to a BaseSelectAppActivity helper.
 */
package com.pl.getaway.component.fragment.usage;

import android.content.Context;
import android.text.TextUtils;

import com.pl.getaway.component.GetAwayApplication;

import app.shared.Logger;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * 用Lancet拦截获取传感器服务的调用：GetAwayApplication.policyConfirmed为false时返回null
 */

public class SystemServiceHooker {

    @Proxy("getSystemService")
    @TargetClass(scope = Scope.ALL, value = "android.content.Context")
    public static Object hookContextService(BaseSelectAppActivity context,String name) {
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker","getSystemService name="+name);
            return null;
        }
        // Names other than the sensor service, and every name after the flag is set, go to the
        // receiver's own getSystemService.
        return (context.getSystemService(name));
    }
    @Proxy("getSystemService")
    @TargetClass(scope = Scope.ALL, value = "android.content.ContextWrapper")
    public static Object hookContextWrapperService(BaseSelectAppActivity context,String name) {
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker","getSystemService1 name="+name);
            return null;
        }
        // The ContextWrapper hook hands on through fetchUsageValue instead of a direct call.
        return BaseSelectAppActivity.fetchUsageValue(context,name);
    }
    @Proxy("getSystemService")
    @TargetClass(scope = Scope.ALL, value = "android.app.Activity")
    public static Object hookActivityService(BaseSelectAppActivity context,String name) {
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker","getSystemService2 name="+name);
            return null;
        }
        // The Activity hook uses fetchUsageValueAlt, so each of the three targets has its own
        // pass-through.
        return BaseSelectAppActivity.fetchUsageValueAlt(context,name);
    }

}
