/*
 * Lancet @Proxy hooks on getSystemService for Context and ContextWrapper call sites. Both return
 * null for the sensor service while GetAwayApplication.policyConfirmed is false. Every other name,
 * and sensors after confirmation, are forwarded: the Context variant to
 * application.getSystemService and the ContextWrapper variant to
 * DealBreakChecker.getSystemService.
 */
package com.pl.getaway.component.Activity.user.deal;

import android.content.Context;
import android.text.TextUtils;

import com.pl.getaway.component.GetAwayApplication;

import app.shared.Logger;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class PrivacySystemServiceHooker {
    @Proxy("getSystemService")
    @TargetClass(value = "android.content.Context", scope = Scope.ALL)
    public static Object hookSystemService(GetAwayApplication application, String name) {
        // Callers must handle a null result for SENSOR_SERVICE until the policy is confirmed.
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker", "getSystemService name=" + name);
            return null;
        }
        return application.getSystemService(name);
    }

    @Proxy("getSystemService")
    @TargetClass(value = "android.content.ContextWrapper", scope = Scope.ALL)
    public static Object hookWrapperSystemService(GetAwayApplication application, String name) {
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker", "getSystemService1 name=" + name);
            return null;
        }
        return DealBreakChecker.getSystemService(application, name);
    }
}
