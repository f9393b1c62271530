/*
 * Lancet proxy hooks that stand in for getSystemService calls on Context, ContextWrapper and
 * Activity anywhere in scope. While GetAwayApplication.policyConfirmed is false, a request for the
 * "sensor" service is logged and answered with null. Every other request, and every request after
 * the flag is set, is forwarded to getSystemService on the passed object. The three hooks differ
 * only in target class and log text.
 */
package com.pl.getaway.component.Activity.points;

import android.text.TextUtils;

import com.pl.getaway.component.GetAwayApplication;

import app.shared.Logger;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class SensorServiceHooker {
    /**
     * Scope.ALL with the Context target covers getSystemService calls made on a Context-typed
     * receiver.
     */
    @Proxy("getSystemService")
    @TargetClass(scope = Scope.ALL, value = "android.content.Context")
    public static Object hookContextSystemService(LearnToUseActivity learnToUseActivity, String name) {
        // "sensor" is the value of Context.SENSOR_SERVICE; TextUtils.equals also tolerates a null
        // name, which then is forwarded like any other name.
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, "sensor")) {
            Logger.d("PrivacyHooker", "getSystemService name=" + name);
            return null; // 返回null表示系统服务不可用
        } else {
            return learnToUseActivity.getSystemService(name);
        }
    }

    @Proxy("getSystemService")
    @TargetClass(scope = Scope.ALL, value = "android.content.ContextWrapper")
    public static Object hookContextWrapperSystemService(LearnToUseActivity learnToUseActivity, String name) {
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, "sensor")) {
            Logger.d("PrivacyHooker", "getSystemService1 name=" + name);
            return null; // 返回null表示系统服务不可用
        } else {
            return learnToUseActivity.getSystemService(name);
        }
    }

    @Proxy("getSystemService")
    @TargetClass(scope = Scope.ALL, value = "android.app.Activity")
    public static Object hookActivitySystemService(LearnToUseActivity learnToUseActivity, String name) {
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, "sensor")) {
            Logger.d("PrivacyHooker", "getSystemService2 name=" + name);
            return null; // 返回null表示系统服务不可用
        } else {
            return learnToUseActivity.getSystemService(name);
        }
    }
}
