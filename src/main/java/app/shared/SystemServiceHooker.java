/*
 * Lancet's Proxy and TargetClass annotations redirect getSystemService calls made on Context and
 * ContextWrapper across the app to these methods. Until GetAwayApplication.policyConfirmed is
 * true, a request for the sensor service returns null. Every other request, and any request after
 * confirmation, is passed on to getSystemService.
 */
package app.shared;

import android.text.TextUtils;

import com.pl.getaway.component.GetAwayApplication;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class SystemServiceHooker {
    // PrivacyHooker
    @Proxy("getSystemService")
    @TargetClass(scope = Scope.ALL, value = "android.content.Context")
    public static Object hookContextService(GetAwayApplication mContext, String name) {
        if (!GetAwayApplication.policyConfirmed
                && TextUtils.equals(name, "sensor")) {
            // Logs each blocked request with its service name under the PrivacyHooker tag.
            LogUtil2.d("PrivacyHooker", "getSystemService name=" + name);
            return null;
        }
        return mContext.getSystemService(name);
    }

    // PrivacyHooker
    @Proxy("getSystemService")
    @TargetClass(scope = Scope.ALL, value = "android.content.ContextWrapper")
    public static Object hookContextWrapperService(GetAwayApplication mBase, String name) {
        if (!GetAwayApplication.policyConfirmed
                && TextUtils.equals(name, "sensor")) {
            LogUtil2.d("PrivacyHooker", "getSystemService1 name=" + name);
            return null;
        }
        return mBase.getSystemService(name);
    }
}
