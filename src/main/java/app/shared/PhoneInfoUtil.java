package app.shared;

import android.telephony.TelephonyManager;

/**
 * The device id lookup written as PhoneInfoUtil; it is TelephonyHelper's.
 */
public class PhoneInfoUtil {

    public static String getDeviceId(TelephonyManager telephonyManager) {
        return TelephonyHelper.getDeviceId(telephonyManager);
    }
}
