package app.shared;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 跨进程的键值存储：由 GetAwayContentProvider 所在进程读写的一份 SharedPreferences。
 */
public class KeyValueStore {

    private static final String FILE_NAME = "GetAway_key_value_store";

    private static SharedPreferences prefs() {
        return ContextHolder.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return prefs().contains(key);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public static void clear() {
        prefs().edit().clear().apply();
    }

    /**
     * Stores booleans, ints, longs and floats as themselves and anything else as its text.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * The stored value read as the given type ("boolean", "int", "long", "float" or "string");
     * null when the key is missing or holds another type.
     */
    public static Object getValue(String key, String type) {
        SharedPreferences prefs = prefs();
        if (!prefs.contains(key)) {
            return null;
        }
        try {
            switch (type) {
                case "boolean":
                    return prefs.getBoolean(key, false);
                case "int":
                    return prefs.getInt(key, 0);
                case "long":
                    return prefs.getLong(key, 0L);
                case "float":
                    return prefs.getFloat(key, 0f);
                default:
                    return prefs.getAll().get(key);
            }
        } catch (ClassCastException e) {
            return null;
        }
    }
}
