/*
 * Three static proxies intercept getSystemService calls on Context, ContextWrapper and Activity
 * receivers. Each one reads the application-wide policyConfirmed flag. While that flag is false, a
 * request for the sensor service is logged and answered with null. Any other service name, or any
 * name once the flag is true, goes on to the receiver's own getSystemService.
 */
package com.pl.getaway.component.fragment.labs.page;

import android.content.Context;
import android.text.TextUtils;

import com.pl.getaway.component.GetAwayApplication;

import app.shared.Logger;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class PrivacyServiceHooker {
    /**
     * With Scope.ALL, Lancet sends getSystemService calls on Context to this method; the log tag
     * suffix (none, 1, 2) tells the three paths apart.
     */
    @TargetClass(value = "android.content.Context", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object hookContextGetSystemService(DiyUninstallListActivity context, String name) {
        if (!GetAwayApplication.policyConfirmed) {
            // the sensor service is withheld until the privacy policy is confirmed
            if (TextUtils.equals(name, Context.SENSOR_SERVICE)) {
                Logger.d("PrivacyHooker", "getSystemService name=" + name);
                // The caller gets null instead of a sensor manager, so code using it must handle a
                // missing service.
                return null;
            }
        }
        return context.getSystemService(name);
    }

    @TargetClass(value = "android.content.ContextWrapper", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object hookContextWrapperGetSystemService(DiyUninstallListActivity context, String name) {
        if (!GetAwayApplication.policyConfirmed) {
            if (TextUtils.equals(name, Context.SENSOR_SERVICE)) {
                Logger.d("PrivacyHooker", "getSystemService1 name=" + name);
                return null;
            }
        }
        // The original lookup; the same check guards every proxied path.
        return context.getSystemService(name);
    }

    @TargetClass(value = "android.app.Activity", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object hookActivityGetSystemService(DiyUninstallListActivity context, String name) {
        if (!GetAwayApplication.policyConfirmed) {
            if (TextUtils.equals(name, Context.SENSOR_SERVICE)) {
                Logger.d("PrivacyHooker", "getSystemService2 name=" + name);
                return null;
            }
        }
        return context.getSystemService(name);
    }

}
