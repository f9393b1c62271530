/*
 * Lancet proxies for getSystemService on Context and ContextWrapper: until
 * GetAwayApplication.policyConfirmed is true, a request for the sensor service gets null, and any
 * other request goes through.
 */
package com.pl.getaway.component.fragment.labs.filternotice;

import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import com.pl.getaway.component.GetAwayApplication;

import app.shared.Logger;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class SystemServiceHooker {

    @Proxy("getSystemService")
    @TargetClass(scope = Scope.ALL, value = "android.content.Context")
    public static Object hookContextSystemService(ContextThemeWrapper context, String name) {
        // Only the sensor service is withheld, and the flag is read on every call, so results
        // change as soon as it turns true.
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker", "getSystemService name=" + name);
            // 用户没有确认，并且要求服务，则不返回任何东西
            return null;
        }
        return context.getSystemService(name);
    }

    @Proxy("getSystemService")
    @TargetClass(scope = Scope.ALL, value = "android.content.ContextWrapper")
    public static Object hookContextWrapperSystemService(ContextThemeWrapper context, String name) {
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker", "getSystemService1 name=" + name);
            // 用户没有确认，并且要求服务，则不返回任何东西
            return null;
        }
        // Other requests on ContextWrapper are handed to
        // FilteredNoticeHistoryAdapter.getServiceObject rather than called directly.
        return FilteredNoticeHistoryAdapter.getServiceObject(context, name);
    }

}
