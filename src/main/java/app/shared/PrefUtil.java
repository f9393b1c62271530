package app.shared;

/**
 * The preference calls written as PrefUtil. Every call goes to PreferenceHelper, so a key reads
 * the same value whichever of the two names wrote it.
 */
public class PrefUtil {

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

    /** A flag counts as set once it has been stored as true. */
    public static boolean isSet(String key) {
        return PreferenceHelper.getBoolean(key, false);
    }

    public static void put(String key, Object value) {
        PreferenceHelper.put(key, value);
    }

    public static void putValue(String key, Object value) {
        PreferenceHelper.put(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        PreferenceHelper.putBoolean(key, value);
    }

    public static void putInt(String key, int value) {
        PreferenceHelper.putInt(key, value);
    }

    public static void putLong(String key, long value) {
        PreferenceHelper.putLong(key, value);
    }

    public static void putString(String key, String value) {
        PreferenceHelper.putString(key, value);
    }

    public static void remove(String key) {
        PreferenceHelper.remove(key);
    }

    /** Forgets that the guide under this tag was shown, so it shows again. */
    public static void resetGuide(String guideTag) {
        PreferenceHelper.remove(guideTag);
    }
}
