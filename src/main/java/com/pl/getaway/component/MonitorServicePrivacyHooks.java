/*
 * Lancet proxies for a MonitorTaskService receiver: one hook for Settings.Secure.getString and two
 * for getSystemService on Context and ContextWrapper. Before the policy is confirmed, ANDROID_ID
 * reads and sensor-service requests return null. After confirmation, ANDROID_ID is read through
 * MonitorTaskService and cached in HookResultCache. Every other setting or service name passes
 * through without gating.
 */
package com.pl.getaway.component;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.util.Pair;

import app.shared.HookResultCache;
import app.shared.Logger;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;

/**
 * <p>隐私hook逻辑</p>
 *
 */

public class MonitorServicePrivacyHooks {
    @Proxy("getString")
    @me.ele.lancet.base.annotations.TargetClass("android.provider.Settings$Secure")
    public static String hookSettingsGetString(ContentResolver contentResolver, String name) {
        if (TextUtils.equals(Settings.Secure.ANDROID_ID, name)) {
            if (!GetAwayApplication.policyConfirmed) {
                Logger.warn("PrivacyHooker",  "getString name=" + name);
                return null;
            }
            // The cache key is "getString" plus the setting name.
            String methodKey = "getString"+name;
            Pair<Boolean, String> privacyData = HookResultCache.lookup(methodKey);
            String result = privacyData.second;
            // A true first value means a fresh read is needed, and that read is stored; otherwise
            // the cached second value is returned as is.
            if (privacyData.first) {
                result = MonitorTaskService.getSecureSetting(contentResolver, name);
                HookResultCache.store(methodKey, result);
            }
            return result;
        }
        // Any other secure setting is read directly, without the cache and regardless of policy
        // state.
        return MonitorTaskService.getSecureSetting(contentResolver, name);
    }

    @Proxy("getSystemService")
    @me.ele.lancet.base.annotations.TargetClass(value = "android.content.Context", scope = Scope.ALL)
    public static Object hookServiceGetSystemService(MonitorTaskService service, String name) {
        // Only the sensor service is gated, and only before confirmation.
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.warn("PrivacyHooker",  "getSystemService name=" + name);
            return null;
        }
        return service.getSystemService(name);
    }

    @Proxy("getSystemService")
    @me.ele.lancet.base.annotations.TargetClass(value = "android.content.ContextWrapper", scope = Scope.ALL)
    public static Object hookWrapperGetSystemService(MonitorTaskService service, String name) {
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.warn("PrivacyHooker",  "getSystemService1 name=" + name);
            return null;
        }
        // The ContextWrapper variant resolves permitted names through
        // MonitorTaskService.getServiceByName instead of the receiver's own method.
        return MonitorTaskService.getServiceByName(service, name);
    }

}
