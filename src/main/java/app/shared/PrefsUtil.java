/*
 * Passes each preference call straight to PreferenceHelper, which picks the file from the key's
 * prefix ("main_tag_", "monitor_tag_", or the shared file for all other keys) and writes with
 * apply.
 */
package app.shared;

/**
 * The preference calls written as PrefsUtil; each goes to PreferenceHelper.
 */
public class PrefsUtil {

    public static boolean getBoolean(String key, boolean defValue) {
        return PreferenceHelper.getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return PreferenceHelper.getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return PreferenceHelper.getLong(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return PreferenceHelper.getString(key, defValue);
    }

    /**
     * This is true for any stored value, even one equal to the default a getter would return.
     */
    public static boolean contains(String key) {
        return PreferenceHelper.contains(key);
    }

    /**
     * A null value removes the key. A Boolean, Integer, Long, Float or Set keeps its type, and
     * anything else is stored as its string form.
     */
    public static void put(String key, Object value) {
        PreferenceHelper.put(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        PreferenceHelper.putBoolean(key, value);
    }

    public static void putInt(String key, int value) {
        PreferenceHelper.putInt(key, value);
    }

    public static void putString(String key, String value) {
        PreferenceHelper.putString(key, value);
    }

    public static void remove(String key) {
        PreferenceHelper.remove(key);
    }
}
