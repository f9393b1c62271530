/*
 * Lancet proxies for getSystemService on Context and ContextWrapper. Until
 * GetAwayApplication.policyConfirmed is set, a SENSOR_SERVICE request is logged and answered with
 * null; every other name passes through. The wrapper hook goes through
 * PhoneAndVoiceCallHelper.getSystemService back into getSystemServiceHook, so a sensor request
 * meets the same check twice.
 */
package com.pl.getaway.monitor;

import android.content.Context;
import android.text.TextUtils;

import com.pl.getaway.component.GetAwayApplication;

import app.shared.Logger;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class SystemServiceHooker {

    @TargetClass(value = "android.content.Context", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object getSystemServiceHook(GetAwayApplication thiz, String name) {
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.debug("PrivacyHooker", "getSystemService name=" + name);
            // Callers must handle a null sensor manager before the policy is confirmed.
            return null;
        }
        return thiz.getSystemService(name);
    }

    @TargetClass(value = "android.content.ContextWrapper", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object getSystemServiceFromWrapperHook(GetAwayApplication thiz, String name) {
        // before policy confirmed block
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.debug("PrivacyHooker", "getSystemService1 name=" + name);
            return null;
        }
        return PhoneAndVoiceCallHelper.getSystemService(thiz, name);
    }
}
