/*
 * Lancet @Proxy hooks that stand in for calls to PackageManager.getInstalledApplications and
 * queryIntentActivities, with the receiver passed in as self. Once the policy flag is set, they
 * pass straight through to the real call.
 */
package com.pl.getaway.util;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.pl.getaway.component.GetAwayApplication;

import app.shared.LogUtil;

import java.util.Collections;
import java.util.List;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * Package queries return an empty list while GetAwayApplication.policyConfirmed is false.
 */
public class PrivacyHooker {
    @TargetClass("android.content.pm.PackageManager")
    @Proxy("getInstalledApplications")
    public static List getInstalledApplicationsHook(PackageManager self, int flags) {
        if(!GetAwayApplication.policyConfirmed){
            LogUtil.info("PrivacyHooker","getInstalledApplications");
            return Collections.emptyList();
        }
        return self.getInstalledApplications(flags);
    }

    @TargetClass("android.content.pm.PackageManager")
    @Proxy("queryIntentActivities")
    public static List queryIntentActivitiesHook(PackageManager self,Intent intent, int flags) {
        if(!GetAwayApplication.policyConfirmed){
            // Logs as an error with a new Throwable so the calling stack is recorded, whereas the
            // other hook only logs an info line.
            LogUtil.error("PrivacyHooker","queryIntentActivities",new Throwable());
            return Collections.emptyList();
        }
        return self.queryIntentActivities(intent, flags);
    }
}
