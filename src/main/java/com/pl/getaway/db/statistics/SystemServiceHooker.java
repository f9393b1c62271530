/*
 * Lancet proxies for getSystemService calls made through Context and ContextWrapper. Until
 * GetAwayApplication.policyConfirmed is set, a request for the sensor service is logged and
 * answered with null. Other requests pass through: the Context hook calls getSystemService on
 * that, and the ContextWrapper hook delegates to SystemUsageStatistics.getSystemService.
 */
package com.pl.getaway.db.statistics;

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
    public static Object getSystemServiceHook(GetAwayApplication that, String name) {
        // Before confirmation, callers get null instead of a sensor manager and must cope with
        // that.
        if(!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker", "getSystemService name=" + name);
            return null;
        } else {
            return that.getSystemService(name);
        }
    }

    @TargetClass(value = "android.content.ContextWrapper", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object getSystemServiceWrapperHook(GetAwayApplication that, String name) {
        // Same check as the Context hook; only the log text differs.
        if(!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker", "getSystemService1 name=" + name);
            return null;
        } else {
            return SystemUsageStatistics.getSystemService(that, name);
        }
    }
}
