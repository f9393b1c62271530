/*
 * Wraps the default SharedPreferences in static calls: booleans are written synchronously and read
 * with a caller-supplied default, and putNonNull fills a plain map only when all its arguments are
 * present.
 */
package app.shared;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Map;

public abstract class PrefsHelper {

    public static void putBooleanPref(Context context, String key, boolean val) {
        init(context);
        // commit() writes before returning, and its success result is discarded.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, val).commit();
    }

    public static void putNonNull(Map<String, String> prefs, String key, String val) {
        // A null map, key or value is skipped silently instead of being stored.
        if (prefs != null && key != null && val != null) {
            prefs.put(key, val);
        }
    }

    public static void init(Context context) {

    }

    public static boolean getBooleanPref(Context context, String prefsName, boolean defaultVal) {
        init(context);
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(prefsName, defaultVal);
    }
}
