// Stand-in for the ADSuyi ad SDK core's ADSuyiLogUtil: logs under the tag ADSuyi.
package cn.zalretro.adsuyi.util;

import android.util.Log;

public class ADSuyiLogUtil {
    private static final String TAG = "ADSuyi";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
