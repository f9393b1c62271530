/*
 * Lancet hooks that make privacy-sensitive system calls depend on
 * GetAwayApplication.policyConfirmed. Until the flag is true, asking for the "sensor" system
 * service through Context, ContextWrapper or Activity returns null, and
 * PackageManager.queryIntentActivities returns an empty list. Once it is set, each hook passes the
 * call through with the same arguments.
 */
package com.pl.getaway.component.Activity.punishwhiteList;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.pl.getaway.component.GetAwayApplication;

import app.shared.Logger;

import java.util.Collections;
import java.util.List;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class SystemServiceHooks {
    /**
     * The three getSystemService hooks target different declaring classes, so calls resolved
     * against any of them are caught. They differ only in their log text.
     */
    @TargetClass(value = "android.content.Context", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object hookContextService(PunishWhiteListActivity context, String str) {
        // Only the "sensor" name is blocked. Callers must handle a null service before consent.
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(str, "sensor")) {
            Logger.d("PrivacyHooker", "getSystemService name=" + str);
            return null;
        }
        return context.getSystemService(str);
    }

    @TargetClass(value = "android.content.ContextWrapper", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object hookContextWrapperService(PunishWhiteListActivity context, String str) {
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(str, "sensor")) {
            Logger.d("PrivacyHooker", "getSystemService1 name=" + str);
            return null;
        }
        return context.getSystemService(str);
    }

    @TargetClass(value = "android.app.Activity", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object hookActivityService(PunishWhiteListActivity context, String str) {
        if (!GetAwayApplication.policyConfirmed && TextUtils.equals(str, "sensor")) {
            Logger.d("PrivacyHooker", "getSystemService2 name=" + str);
            return null;
        }
        return context.getSystemService(str);
    }

    @TargetClass("android.content.pm.PackageManager")
    @Proxy("queryIntentActivities")
    public static List hookQueryIntentActivities(PackageManager packageManager, Intent intent, int i) {
        if (!GetAwayApplication.policyConfirmed) {
            // The Throwable makes the log carry the caller's stack trace, which shows who queried
            // activities early.
            Logger.e("PrivacyHooker", "queryIntentActivities", new Throwable());
            return Collections.emptyList();
        }
        return packageManager.queryIntentActivities(intent, i);
    }
}
