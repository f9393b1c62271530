/*
 * Lancet hooks that stand in for selected framework calls until the user confirms the privacy
 * policy. Before GetAwayApplication.policyConfirmed is set, getAppTasks yields an empty list and a
 * sensor-service lookup yields null, and each is logged. Other service names, and all calls after
 * confirmation, pass through. The static wrappers at the end let HideTaskUtil reach the same
 * checks.
 */
package app.shared;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.pl.getaway.component.GetAwayApplication;

import java.util.Collections;
import java.util.List;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class SystemServices {

    @TargetClass("android.app.ActivityManager")
    @Proxy("getAppTasks")
    public static List hookGetAppTasks(ActivityManager activityManager) {
        if (!GetAwayApplication.policyConfirmed) {
            LogUtil2.errorPair("PrivacyHooker", "getAppTasks");
            // Returns an empty list rather than null so callers can iterate without a check.
            return Collections.emptyList();
        }

        return activityManager.getAppTasks();
    }

    @TargetClass(value = "android.content.Context", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object hookGetSystemService(GetAwayApplication application, String name) {
        if (!GetAwayApplication.policyConfirmed) {
            // Only SENSOR_SERVICE is withheld, so callers must handle a null result before
            // confirmation.
            if (TextUtils.equals(name, Context.SENSOR_SERVICE)) {
                LogUtil2.errorPair("PrivacyHooker", "getSystemService name=" + name);
                return null;
            }
        }

        return application.getSystemService(name);
    }

    @TargetClass(value = "android.content.ContextWrapper", scope = Scope.ALL)
    @Proxy("getSystemService")
    public static Object hookContextWrapperSystemService(GetAwayApplication application, String name) {
        if (!GetAwayApplication.policyConfirmed) {
            if (TextUtils.equals(name, Context.SENSOR_SERVICE)) {
                LogUtil2.errorPair("PrivacyHooker", "getSystemService1 name=" + name);
                return null;
            }
        }

        // After the check, the lookup is delegated to HideTaskUtil instead of being called on the
        // application directly.
        return HideTaskUtil.getSystemService(application, name);
    }

    // The forms HideTaskUtil calls, each going through the privacy check above.

    public static Object getService(GetAwayApplication application, String name) {
        return hookGetSystemService(application, name);
    }

    public static Object getSystemService(GetAwayApplication application, String name) {
        return hookGetSystemService(application, name);
    }

    public static List getAppTasks(ActivityManager activityManager) {
        return hookGetAppTasks(activityManager);
    }
}
