package app.shared;

import android.app.ActivityManager;

import com.pl.getaway.component.GetAwayApplication;

import java.util.Collections;
import java.util.List;

/**
 * ActivityManager queries behind the privacy policy, like RunningProcessHooker: until the policy is
 * confirmed they return an empty list instead of querying.
 */
public class ActivityManagerUtil {

    public static List<ActivityManager.RunningTaskInfo> getRunningTasks(ActivityManager activityManager, int maxNum) {
        if (!GetAwayApplication.policyConfirmed) {
            Logger.errorPair("PrivacyHooker", "getRunningTasks");
            return Collections.emptyList();
        }
        return activityManager.getRunningTasks(maxNum);
    }
}
