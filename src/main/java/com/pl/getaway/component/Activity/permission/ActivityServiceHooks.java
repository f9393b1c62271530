/*
 * Gates getSystemService lookups on the privacy-policy flag. Each static method carries Lancet
 * @TargetClass/@Proxy annotations for getSystemService on Activity, ContextWrapper or Context.
 * While GetAwayApplication.policyConfirmed is false, each one answers a request for
 * Context.SENSOR_SERVICE with null; otherwise it forwards the name to the given context. Three
 * methods take a CheckPermissionActivity and two take a GetAwayApplication. Apart from the
 * receiver type and the log text they are identical, so a change to the gating rule has to be
 * repeated in each of them and in ApplicationServiceHooks.
 */
package com.pl.getaway.component.Activity.permission;

import android.content.Context;
import android.text.TextUtils;

import com.pl.getaway.component.GetAwayApplication;

import app.shared.Logger;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class ActivityServiceHooks {

    /**
     * The Activity-targeted variant logs "getSystemService2", the ContextWrapper ones
     * "getSystemService1" and the Context ones plain "getSystemService", so the PrivacyHooker log
     * shows which target was hit.
     */
    @TargetClass(value = "android.app.Activity", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object getActivityServiceForActivity(CheckPermissionActivity context, String serviceName) {
        // 隐私政策未同意时，不能使用sensor服务
        if(!GetAwayApplication.policyConfirmed && TextUtils.equals(serviceName, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker", "getSystemService2 name=" + serviceName);
            // The caller gets null instead of a sensor manager, so code reached through this path
            // must cope with a missing service until the policy is accepted.
            return null;
        }
        // Every other service name, and the sensor service once policyConfirmed is true, passes
        // straight through to the context.
        return context.getSystemService(serviceName);
    }

    @TargetClass(value = "android.content.ContextWrapper", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object getWrapperServiceForActivity(CheckPermissionActivity context, String serviceName) {
        // 隐私政策未同意时，不能使用sensor服务
        if(!GetAwayApplication.policyConfirmed && TextUtils.equals(serviceName, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker", "getSystemService1 name=" + serviceName);
            return null;
        }
        return context.getSystemService(serviceName);
    }


    /**
     * This shares its log text with getSystemServiceForApp, so only the receiver type tells the
     * two apart.
     */
    @TargetClass(value = "android.content.Context", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object getSystemServiceForActivity(CheckPermissionActivity context, String serviceName) {
        // 隐私政策未同意时，不能使用sensor服务
        if(!GetAwayApplication.policyConfirmed && TextUtils.equals(serviceName, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker", "getSystemService name=" + serviceName);
            return null;
        }
        return context.getSystemService(serviceName);
    }

    @TargetClass(value = "android.content.Context", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object getSystemServiceForApp(GetAwayApplication context, String serviceName) {
        // 隐私政策未同意时，不能使用sensor服务
        if(!GetAwayApplication.policyConfirmed && TextUtils.equals(serviceName, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker", "getSystemService name=" + serviceName);
            return null;
        }
        return context.getSystemService(serviceName);    
    }

    @TargetClass(value = "android.content.ContextWrapper", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object getWrapperServiceForApp(GetAwayApplication context, String serviceName) {
        // 隐私政策未同意时，不能使用sensor服务
        if(!GetAwayApplication.policyConfirmed && TextUtils.equals(serviceName, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker", "getSystemService1 name=" + serviceName);
            return null;
        }
        return context.getSystemService(serviceName);
    }

}
