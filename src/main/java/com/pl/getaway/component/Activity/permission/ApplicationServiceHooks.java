/*
 * Applies the same sensor-service gate as ActivityServiceHooks to a GetAwayApplication receiver,
 * for the Context and ContextWrapper targets. While policyConfirmed is false, a request for
 * Context.SENSOR_SERVICE is logged under PrivacyHooker and answered with null. Every other lookup
 * is forwarded to the application's own getSystemService.
 */
package com.pl.getaway.component.Activity.permission;

import android.content.Context;
import android.text.TextUtils;

import com.pl.getaway.component.GetAwayApplication;

import app.shared.Logger;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class ApplicationServiceHooks {

    @TargetClass(value = "android.content.Context", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object getSystemServiceForApplication(GetAwayApplication context, String serviceName) {
        // 隐私政策未同意时，不能使用sensor服务
        if(!GetAwayApplication.policyConfirmed && TextUtils.equals(serviceName, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker", "getSystemService name=" + serviceName);
            // The flag is read on every call, so sensor lookups start succeeding as soon as
            // policyConfirmed becomes true, with nothing to reset here.
            return null;
        }
        return context.getSystemService(serviceName);    
    }

    @TargetClass(value = "android.content.ContextWrapper", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object getWrapperServiceForApplication(GetAwayApplication context, String serviceName) {
        // 隐私政策未同意时，不能使用sensor服务
        if(!GetAwayApplication.policyConfirmed && TextUtils.equals(serviceName, Context.SENSOR_SERVICE)) {
            Logger.d("PrivacyHooker", "getSystemService1 name=" + serviceName);
            return null;
        }
        return context.getSystemService(serviceName);
    }

}
