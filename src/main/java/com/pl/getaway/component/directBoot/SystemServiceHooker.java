/*
 * Uses Lancet Proxy annotations to replace getSystemService calls on Context and ContextWrapper
 * with a check that returns null for the sensor service while GetAwayApplication.policyConfirmed
 * is false. The ContextWrapper variant routes through BootService.getSystemServiceFor back into
 * the Context variant, so both paths end in the same check and in app.getSystemService.
 * BootService.isReadyToBoot and GetAwayLockReceive set policyConfirmed to true.
 */
package com.pl.getaway.component.directBoot;

import android.content.Context;
import android.text.TextUtils;

import com.pl.getaway.component.GetAwayApplication;

import app.shared.Logger;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

// Withholds the sensor service until the privacy policy has been confirmed.
public class SystemServiceHooker {

    @Proxy("getSystemService")
    @TargetClass(scope = Scope.ALL, value = "android.content.Context")
    public static Object getSystemServiceHooked(GetAwayApplication app, String name) {
        // Only SENSOR_SERVICE is gated; every other name passes through, even before confirmation.
        if (!GetAwayApplication.policyConfirmed &&
                (TextUtils.equals(name, Context.SENSOR_SERVICE))) {
            Logger.logDebug("PrivacyHooker", "getSystemService name=" + name);
            return null;
        } else {
            return app.getSystemService(name);
        }
    }

    @Proxy("getSystemService")
    @TargetClass(scope = Scope.ALL, value = "android.content.ContextWrapper")
    public static Object getSystemServiceWrapperHooked(GetAwayApplication app, String name) {
        if (!GetAwayApplication.policyConfirmed &&
                (TextUtils.equals(name, Context.SENSOR_SERVICE))) {
            Logger.logDebug("PrivacyHooker", "getSystemService1 name=" + name);
            return null;
        } else {
            return BootService.getSystemServiceFor(app, name);
        }
    }

}
