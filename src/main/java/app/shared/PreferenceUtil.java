/*
 * Forwards five preference reads and writes to PreferenceHelper, so the key's prefix picks the
 * file and a value written here reads the same through any other wrapper.
 */
package app.shared;

/**
 * The preference calls written as PreferenceUtil; each goes to PreferenceHelper.
 */
public class PreferenceUtil {

    public static boolean getBoolean(String key, boolean defValue) {
        return PreferenceHelper.getBoolean(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return PreferenceHelper.getLong(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return PreferenceHelper.getString(key, defValue);
    }

    /**
     * The write uses apply, so it returns before the value reaches disk.
     */
    public static void putLong(String key, long value) {
        PreferenceHelper.putLong(key, value);
    }

    public static void putString(String key, String value) {
        PreferenceHelper.putString(key, value);
    }
}
