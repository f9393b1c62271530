/*
 * Reads the Android id and the telephony identifiers (IMEI, MEID, IMSI, SIM serial) and turns
 * every failure into an empty string, so callers never see null or an exception. All four
 * telephony reads go through telephony(), which gives null unless a context exists and
 * READ_PHONE_STATE is granted. IMEI and MEID also need API 26. A SecurityException thrown by the
 * system at read time is caught and turned into the same empty result.
 */
package app.shared;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备标识。Telephony ids need the phone-state permission and are not given to ordinary apps from
 * Android 10 on, so "" is returned whenever the system refuses.
 */
public class DeviceIds2 {

    /**
     * Settings.Secure needs no runtime permission here, so only a missing context or a null value
     * yields the empty string.
     */
    public static String getAndroidId() {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getImei() {
        // -1 means no slot, so imei picks the slotless getImei overload; getImei1 and getImei2
        // pass slot indexes 0 and 1.
        return imei(-1);
    }

    public static String getImei1() {
        return imei(0);
    }

    public static String getImei2() {
        return imei(1);
    }

    public static String getMeid() {
        return meid(-1);
    }

    public static String getMeid1() {
        return meid(0);
    }

    public static String getMeid2() {
        return meid(1);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi() {
        TelephonyManager tm = telephony();
        if (tm == null) {
            return "";
        }
        try {
            return nonNull(tm.getSubscriberId());
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSsn() {
        TelephonyManager tm = telephony();
        if (tm == null) {
            return "";
        }
        try {
            return nonNull(tm.getSimSerialNumber());
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String imei(int slot) {
        TelephonyManager tm = telephony();
        // TelephonyManager.getImei and getMeid exist only from API 26, so older systems return the
        // empty string before calling them.
        if (tm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return "";
        }
        try {
            // Any negative slot, not just -1, chooses the default-slot call.
            return nonNull(slot < 0 ? tm.getImei() : tm.getImei(slot));
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String meid(int slot) {
        TelephonyManager tm = telephony();
        if (tm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return "";
        }
        try {
            return nonNull(slot < 0 ? tm.getMeid() : tm.getMeid(slot));
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * Null without the phone-state permission.
     */
    private static TelephonyManager telephony() {
        Context context = ContextHolder.getContext();
        // A permission that was never granted and one that was revoked both make every telephony
        // getter return the empty string.
        if (context == null || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
