/*
 * Uses Lancet proxies on Context, ContextWrapper and Activity to intercept getSystemService calls
 * made on a BaseDialogActivity, so the sensor service is withheld until the privacy policy is
 * confirmed. All three methods apply one rule. While GetAwayApplication.policyConfirmed is false
 * and the name equals Context.SENSOR_SERVICE, they log and return null. Any other name, or any
 * call after confirmation, goes straight to the activity's own getSystemService.
 */
package com.pl.getaway.component.Activity;

import android.content.Context;
import android.text.TextUtils;

import com.pl.getaway.component.GetAwayApplication;

import app.shared.Logger;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class BaseDialogSensorHook {
    @TargetClass(value = "android.content.Context", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object hookContextService(BaseDialogActivity _this, String name) {
        // TextUtils.equals treats a null name as unequal to SENSOR_SERVICE, so null passes
        // through. A caller asking for sensors before confirmation gets null and must cope without
        // a SensorManager.
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker", "getSystemService name=" + name);
            return null;
        }
        return _this.getSystemService(name);
    }

    @TargetClass(value = "android.content.ContextWrapper", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object hookContextWrapperService(BaseDialogActivity _this, String name) {
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker", "getSystemService1 name=" + name);
            return null;
        }
        return _this.getSystemService(name);
    }

    @TargetClass(value = "android.app.Activity", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object hookActivityService(BaseDialogActivity _this, String name) {
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker", "getSystemService2 name=" + name);
            return null;
        }
        return _this.getSystemService(name);
    }
}
