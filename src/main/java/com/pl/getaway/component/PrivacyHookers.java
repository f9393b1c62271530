/*
 * Lancet proxies for GetAwayNotificationListenerService and GetAwayApplication receivers: one
 * Settings.Secure.getString hook plus four getSystemService hooks, one for Context and one for
 * ContextWrapper per receiver type. All five share one gate: before confirmation, ANDROID_ID and
 * the sensor service come back null. After confirmation, ANDROID_ID is read once through
 * GetAwayNotificationListenerService and then served from HookResultCache. Other names go to the
 * receiver or to the listener service's lookup helpers.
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

public class PrivacyHookers {
    /**
     * Before policy confirmation, ANDROID_ID reads return null; afterwards the value is cached in
     * HookResultCache.
     */
    @Proxy("getString")
    @me.ele.lancet.base.annotations.TargetClass("android.provider.Settings$Secure")
    public static String hookSettingsGetString(ContentResolver contentResolver, String name) {
        if (TextUtils.equals(Settings.Secure.ANDROID_ID, name)) {
            if (!GetAwayApplication.policyConfirmed) {
                Logger.warn("PrivacyHooker",  "getString name=" + name);
                return null;
            }
            // The cache key is "getString" plus the setting name. A true first value triggers a
            // fresh read that is stored for later calls; otherwise the cached second value is
            // returned unchanged.
            String methodKey = "getString"+name;
            Pair<Boolean, String> privacyData = HookResultCache.lookup(methodKey);
            String result = privacyData.second;
            if (privacyData.first) {
                result = GetAwayNotificationListenerService.getSecureSetting(contentResolver, name);
                HookResultCache.store(methodKey, result);
            }
            return result;
        }
        // Settings other than ANDROID_ID bypass both the policy check and the cache.
        return GetAwayNotificationListenerService.getSecureSetting(contentResolver, name);
    }

    /**
     * Declares the same target, scope and receiver type as
     * ApplicationPrivacyHooks.hookContextGetSystemService.
     */
    @Proxy("getSystemService")
    @me.ele.lancet.base.annotations.TargetClass(value = "android.content.Context", scope = Scope.ALL)
    public static Object hookApplicationGetSystemService(GetAwayApplication service, String name) {
        // Only Context.SENSOR_SERVICE is gated; every other name resolves normally even before
        // confirmation.
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.warn("PrivacyHooker",  "getSystemService name=" + name);
            return null;
        }
        return service.getSystemService(name);
    }

    /**
     * Context-level gate for the notification listener service; permitted names go to its own
     * getSystemService.
     */
    @Proxy("getSystemService")
    @me.ele.lancet.base.annotations.TargetClass(value = "android.content.Context", scope = Scope.ALL)
    public static Object hookServiceGetSystemService(GetAwayNotificationListenerService service, String name) {
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.warn("PrivacyHooker",  "getSystemService name=" + name);
            return null;
        }
        return service.getSystemService(name);
    }

    /**
     * ContextWrapper gate for the application; permitted names resolve through
     * GetAwayNotificationListenerService.lookupAppService.
     */
    @Proxy("getSystemService")
    @me.ele.lancet.base.annotations.TargetClass(value = "android.content.ContextWrapper", scope = Scope.ALL)
    public static Object hookApplicationWrapperGetSystemService(GetAwayApplication service, String name) {
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.warn("PrivacyHooker",  "getSystemService1 name=" + name);
            return null;
        }
        return GetAwayNotificationListenerService.lookupAppService(service, name);
    }

    /**
     * ContextWrapper gate for the listener service. The check is an exact match on
     * Context.SENSOR_SERVICE, so all other names go to lookupListenerService, even before
     * confirmation.
     */
    @Proxy("getSystemService")
    @me.ele.lancet.base.annotations.TargetClass(value = "android.content.ContextWrapper", scope = Scope.ALL)
    public static Object hookServiceWrapperGetSystemService(GetAwayNotificationListenerService service, String name) {
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(name, Context.SENSOR_SERVICE)) {
            Logger.warn("PrivacyHooker",  "getSystemService1 name=" + name);
            return null;
        }
        return GetAwayNotificationListenerService.lookupListenerService(service, name);
    }
}
