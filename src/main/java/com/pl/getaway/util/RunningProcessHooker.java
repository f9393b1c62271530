/*
 * Stands in for ActivityManager.getRunningAppProcesses: the Lancet @Proxy and @TargetClass
 * annotations route calls to that method through here. Until GetAwayApplication.policyConfirmed is
 * true, each call is logged and answered with an empty immutable list instead of querying the
 * system.
 */
package com.pl.getaway.util;

import android.app.ActivityManager;

import com.pl.getaway.component.GetAwayApplication;

import app.shared.Logger;

import java.util.Collections;
import java.util.List;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class RunningProcessHooker {
    @Proxy("getRunningAppProcesses")
    @TargetClass("android.app.ActivityManager")
    public static List getRunningProcesses(ActivityManager activityManager) {
        if (!GetAwayApplication.policyConfirmed) {
            Logger.errorPair("PrivacyHooker", "getRunningAppProcesses");
            return Collections.emptyList();
        } else {
            return activityManager.getRunningAppProcesses();
        }
    }
}
