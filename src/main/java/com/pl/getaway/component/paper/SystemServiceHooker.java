/*
 * Lancet proxy methods for getSystemService calls on Context and ContextWrapper. Until
 * GetAwayApplication.policyConfirmed is true, a request for the sensor service is logged and
 * answered with null; every other name passes through.
 */
package com.pl.getaway.component.paper;

import android.content.Context;
import android.text.TextUtils;

import com.pl.getaway.component.GetAwayApplication;

import app.shared.Logger;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class SystemServiceHooker {
    @TargetClass(value = "android.content.Context", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object hookGetSystemService(GetawayPaperService me, String name) {
        if(!GetAwayApplication.policyConfirmed
                && TextUtils.equals(name, Context.SENSOR_SERVICE)){
            Logger.d("PrivacyHooker","getSystemService name="+name);
            return null;
        }
        return me.getSystemService(name);
    }

    @TargetClass(value = "android.content.ContextWrapper", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object hookContextWrapperService(GetawayPaperService me, String name){
        if(!GetAwayApplication.policyConfirmed
                && TextUtils.equals(name, Context.SENSOR_SERVICE)){
            Logger.d("PrivacyHooker","getSystemService1 name="+name);
            return null;
        }
        // Routes through PaperEngine.callGetSystemService, which calls hookGetSystemService, so
        // the same sensor check runs a second time.
        return GetawayPaperService.PaperEngine.callGetSystemService(me, name);
    }
}
