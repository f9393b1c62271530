/*
 * Lancet proxy for ActivityManager.getRecentTasks: until GetAwayApplication.policyConfirmed is
 * set, the call is logged and answered with an empty list; after that it passes straight through.
 */
package com.pl.getaway.monitor;

import android.app.ActivityManager;

import com.pl.getaway.component.GetAwayApplication;

import app.shared.Logger;

import java.util.Collections;
import java.util.List;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class ActivityManagerHooker {
    @TargetClass("android.app.ActivityManager")
    @Proxy("getRecentTasks")
    public static List getRecentTasksHook(ActivityManager am, int maxNum, int flags) {
        if (!GetAwayApplication.policyConfirmed) {
            Logger.debug("PrivacyHooker", "getRecentTasks:" + maxNum + "," + flags);
            return Collections.emptyList();
        }
        return am.getRecentTasks(maxNum, flags);
    }
}
