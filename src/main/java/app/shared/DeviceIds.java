/*
 * Builds device identifiers and reads app version codes from Android system services. getImei
 * caches the telephony device id in the static field imei, which starts as the sentinel "360imei",
 * and returns its MD5 in lowercase. getDeviceId hashes the device id, ANDROID_ID and the serial
 * from getSystemSerial together, and stores the digest in default shared preferences under
 * "app_store_imei" so later calls reuse it. Each method catches its own exceptions: stack traces
 * print only when LogConfig.isDebug() is true, and a fallback value is returned.
 */
package app.shared;

import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceIds {

    /**
     * Sentinel value: while imei still equals it, getImei queries telephony; once replaced, later
     * calls reuse the stored id.
     */
    public static String imei = "360imei";

    public static String getSystemSerial() {
        // Stays "" when the reflective lookup or the call throws, so callers get an empty serial
        // rather than an exception.
        String serial = "";
        Class<?> clazz;
        try {
            clazz = Class.forName("android.os.SystemProperties");
            // Calls the static method getResponse(String) on android.os.SystemProperties through
            // reflection with key "ro.serialno"; the null receiver argument is ignored for static
            // methods.
            serial = (String) clazz.getMethod("getResponse", String.class).invoke(clazz, "ro.serialno");
        } catch (Exception e) {
        }
        return serial;
    }

    public static String getImei(Context mContext) {
        try {
            if ("360imei".equals(imei)) {
                imei = TelephonyHelper.getDeviceId((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).toLowerCase();
                if (imei == null) {
                    imei = "360_DEFAULT_IMEI";
                }
            }
        } catch (Exception e) {
            if (LogConfig.isDebug()) {
                e.printStackTrace();
            }
        }
        // Hashed on every call. If the telephony lookup threw, imei still holds the sentinel, so
        // the digest of "360imei" is returned.
        return Md5Utils.getStringMd5(imei).toLowerCase();
    }

    /**
     * Shared static holder for the last id that getDeviceId read or computed.
     */
    public static String storedImei;

    // 由IMEI、ANDROID_ID与序列号拼接后取MD5，并缓存到偏好设置中
    public static String getDeviceId(Context context) {
        try {
            // A non-empty stored value short-circuits the hashing, so the id stays stable across
            // calls and process restarts.
            storedImei = PreferenceManager.getDefaultSharedPreferences(context).getString("app_store_imei", "");
            if (!TextUtils.isEmpty(storedImei)) {
                return storedImei;
            }
            // The three parts are joined as plain strings with no separator before hashing.
            storedImei = Md5Utils.getStringMd5(TelephonyHelper.getDeviceId((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                    + Settings.System.getString(context.getContentResolver(), "android_id") + getSystemSerial()).toLowerCase();
            // commit() writes synchronously, so the value is on disk before returning.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("app_store_imei", storedImei).commit();
        } catch (Exception e) {
            if (LogConfig.isDebug()) {
                e.printStackTrace();
            }
        }
        // On an exception this is whatever the preference read left behind, possibly "", or a
        // value from an earlier call.
        return storedImei;
    }
    public static int getAppVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            if (LogConfig.isDebug()) {
                e.printStackTrace();
            }

            // -1 means packageName is not installed.
            return -1;
        }
    }

}
