package app.shared;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * Boot settings kept in device-protected storage, so they can be read before the user unlocks
 * the phone after a reboot.
 */
public class LockedBootConfig {

    public static final String PREFS_NAME = "locked_boot_config";
    public static final String KEY_TIMEOUT_SECONDS = "boot_timeout_seconds";
    public static final int DEFAULT_TIMEOUT_SECONDS = 120;

    public static SharedPreferences getPrefs(Context context) {
        Context storageContext = context;
        if (Build.VERSION.SDK_INT >= 24 && !context.isDeviceProtectedStorage()) {
            storageContext = context.createDeviceProtectedStorageContext();
        }
        return storageContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** True once the device-protected storage can be opened. */
    public static boolean isReady(Context context) {
        try {
            return getPrefs(context) != null;
        } catch (Throwable t) {
            return false;
        }
    }

    public static int getTimeoutSeconds(Context context) {
        try {
            return getPrefs(context).getInt(KEY_TIMEOUT_SECONDS, DEFAULT_TIMEOUT_SECONDS);
        } catch (Throwable t) {
            return DEFAULT_TIMEOUT_SECONDS;
        }
    }
}
