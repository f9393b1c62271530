/*
 * Returns a device identifier for the context, taking the value from the reflective lookup when
 * that call succeeds and otherwise reading it from TelephonyManager via PhoneInfoUtil.
 */
package app.shared;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceIdHelper {

    public static String getDeviceId(Context context) {

        // try MzTelephonyManager first, then fall back to TelephonyManager
        Result result = ReflectUtil2.forClass("android.telephony.MzTelephonyManager").method("getDeviceId").invoke();
        if (result.success) {
            return (String) result.value;
        }

        return PhoneInfoUtil.getDeviceId((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
    }

}
