/*
 * Passes an activity query straight to the given PackageManager, returning the activities that can
 * handle the intent under the given flags.
 */
package app.shared;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Package manager queries.
 */
public class PackageManagerUtils {

    public static List<ResolveInfo> queryIntentActivities(PackageManager packageManager, Intent intent, int flags) {
        return packageManager.queryIntentActivities(intent, flags);
    }
}
