// Stand-in for the ADSuyi ad SDK core's ADSuyiPackageUtil: the app's label.
package cn.zalretro.adsuyi.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class ADSuyiPackageUtil {

    public static String getAppName(Context context) {
        if (context == null) {
            return null;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }
}
