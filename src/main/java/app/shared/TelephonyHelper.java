package app.shared;

import android.annotation.SuppressLint;
import android.telephony.TelephonyManager;

/**
 * The phone's device id (IMEI), or "" when there is no telephony service or the app may not read
 * it (Android 10 and later never let ordinary apps read it).
 */
public class TelephonyHelper {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    @SuppressWarnings("deprecation")
    public static String getDeviceId(TelephonyManager telephonyManager) {
        if (telephonyManager == null) {
            return "";
        }
        try {
            String id = telephonyManager.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }
}
