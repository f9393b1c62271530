package app.shared;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * Static access to the app's SharedPreferences. The key's prefix picks the file: "main_tag_" keys
 * live in GetAway_sp_main, "monitor_tag_" keys in GetAway_sp_monitor, and all others ("both_tag_"
 * and the unprefixed ones) in GetAway_sp_both, the file the legacy savers still read directly.
 * Writes use apply, so they return at once and reads in this process see them immediately.
 */
public class PreferenceHelper {
    public static final String SP_MAIN = "GetAway_sp_main";
    public static final String SP_MONITOR = "GetAway_sp_monitor";
    public static final String SP_BOTH = "GetAway_sp_both";

    public static String fileNameOf(String key) {
        if (key != null && key.startsWith("main_tag_")) {
            return SP_MAIN;
        }
        if (key != null && key.startsWith("monitor_tag_")) {
            return SP_MONITOR;
        }
        return SP_BOTH;
    }

    /**
     * The files are shared by the app's processes (the UI and the monitor), so each lookup asks the
     * system to reload a file another process has changed since it was read.
     */
    @SuppressWarnings("deprecation")
    public static SharedPreferences getPreferences(String key) {
        return ApplicationHolder.application.getSharedPreferences(fileNameOf(key), Context.MODE_MULTI_PROCESS);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences(key).getBoolean(key, defValue);
    }

    public static boolean get(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getPreferences(key).getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getPreferences(key).getLong(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        return getPreferences(key).getFloat(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return getPreferences(key).getString(key, defValue);
    }

    public static boolean contains(String key) {
        return getPreferences(key).contains(key);
    }

    public static boolean hasKey(String key) {
        return contains(key);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences(key).edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        getPreferences(key).edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        getPreferences(key).edit().putLong(key, value).apply();
    }

    public static void putFloat(String key, float value) {
        getPreferences(key).edit().putFloat(key, value).apply();
    }

    public static void putString(String key, String value) {
        getPreferences(key).edit().putString(key, value).apply();
    }

    /**
     * Stores the value under the preference type of its boxed class. A null value removes the key;
     * any other type is stored as its string form.
     */
    @SuppressWarnings("unchecked")
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(key).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static void putValue(String key, Object value) {
        put(key, value);
    }

    public static void remove(String key) {
        getPreferences(key).edit().remove(key).apply();
    }
}
