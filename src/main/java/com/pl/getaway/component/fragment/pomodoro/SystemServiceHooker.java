/*
 * Lancet proxies replace getSystemService calls made on Context and ContextWrapper across all
 * scopes. Until GetAwayApplication.policyConfirmed is set, a request for the sensor service is
 * logged and answered with null. Every other name, and every request once the policy is confirmed,
 * goes on to the context's own getSystemService.
 */
package com.pl.getaway.component.fragment.pomodoro;

import android.content.Context;
import android.text.TextUtils;

import com.pl.getaway.component.GetAwayApplication;

import app.shared.Logger;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class SystemServiceHooker {
    @Proxy("getSystemService")//要hook的函数
    @TargetClass(value = "android.content.Context", scope = Scope.ALL)//被hook的类
    public static Object hookGetSystemService(GetAwayApplication context, String name) {
        // Before the policy is confirmed, callers asking for the sensor service get null, so they
        // must cope with a missing sensor manager.
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker", "getSystemService name=" + name);
            return null;
        }
        final Object systemServiceBeforeHook = context.getSystemService(name);
        return systemServiceBeforeHook;
    }

    @Proxy("getSystemService")//要hook的函数
    @TargetClass(value = "android.content.ContextWrapper", scope = Scope.ALL)//被hook的类
    public static Object hookContextWrapperGetSystemService(GetAwayApplication context,String name){
        // Applies the same policy check as the Context proxy above; the two differ only in their
        // target class and log text.
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker", "getSystemService1 name=" + name);
            return null;
        }

        final Object systemServiceBeforeHook = context.getSystemService(name);//原本的调用
        return systemServiceBeforeHook;
    }
}
