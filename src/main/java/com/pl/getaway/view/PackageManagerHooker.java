/*
 * Intercepts PackageManager.queryIntentActivities calls that the Lancet proxy annotations redirect
 * here. Until GetAwayApplication.policyConfirmed is set, it logs the call and returns an empty
 * list; once the flag is set, it forwards to the real query.
 */
package com.pl.getaway.view;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.pl.getaway.component.GetAwayApplication;

import app.shared.Logger;

import java.util.Collections;
import java.util.List;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class PackageManagerHooker {
    @Proxy("queryIntentActivities")
    @TargetClass("android.content.pm.PackageManager")
    public static List queryActivities(PackageManager packageManager,Intent intent,int flags) {
        if (!GetAwayApplication.policyConfirmed) {
            // The Throwable is only logged for its stack trace and is never thrown.
            Logger.e("PrivacyHooker", "queryIntentActivities", new Throwable());
            return Collections.emptyList();
        } else {
            return  packageManager.queryIntentActivities(intent,flags);
        }
    }
}
