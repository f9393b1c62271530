/*
 * Lancet proxy hooks that intercept getSystemService calls on Context and ContextWrapper in every
 * scope. Until GetAwayApplication.policyConfirmed is true, a request for the sensor service is
 * logged and answered with null. Every other name, and any name after confirmation, goes to the
 * normal lookup.
 */
package app.shared;

import android.content.Context;
import android.text.TextUtils;

import com.pl.getaway.component.GetAwayApplication;

import me.ele.lancet.base.Origin;
import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class SystemServiceHooker2 {

    @Proxy("getSystemService")
    @TargetClass(scope = Scope.ALL, value = "android.content.Context")
    public static Object getSystemServiceHook(GetAwayApplication context, String name) {
        if (!GetAwayApplication.policyConfirmed) {
            if (TextUtils.equals(name, Context.SENSOR_SERVICE)) {
                LogUtil2.errorPair("PrivacyHooker", "getSystemService name=" + name);
                return null;
            }
        }
        // This hook calls getSystemService directly on the context, while the ContextWrapper hook
        // uses Origin.call to run the intercepted original call.
        return context.getSystemService(name);
    }

    @Proxy("getSystemService")
    @TargetClass(scope = Scope.ALL, value = "android.content.ContextWrapper")
    public static Object getSystemServiceWrapperHook(GetAwayApplication context, String name) {
        if (!GetAwayApplication.policyConfirmed) {
            if (TextUtils.equals(name, Context.SENSOR_SERVICE)) {
                LogUtil2.errorPair("PrivacyHooker", "getSystemService1 name=" + name);
                return null;
            }
        }
        return Origin.call();
    }
}
