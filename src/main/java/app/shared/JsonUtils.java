/*
 * Helpers for org.json that parse strings with a fallback value instead of throwing, and merge one
 * array or object into another in place.
 */
package app.shared;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static JSONArray parseArray(String jsonStr, JSONArray defaultValue) {

        // Null or empty text returns the fallback without parsing. Malformed text also returns it,
        // silently here but with a printed stack trace in parseObject.
        if (TextUtils.isEmpty(jsonStr)) {
            return defaultValue;
        }

        try {
            return new JSONArray(jsonStr);

        } catch (JSONException je) {
            return defaultValue;
        }
    }

    public static JSONObject parseObject(String jsonStr, JSONObject defaultValue){

        if (TextUtils.isEmpty(jsonStr)) {
            return defaultValue;
        }

        try {
            return new JSONObject(jsonStr);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        return defaultValue;
    }

    public static void mergeArrays(JSONArray from, JSONArray to) {

        // Appends each non-null element of the second array onto the first, so the first argument
        // is the one that grows; a null or empty second array changes nothing.
        if (to == null || to.length() <= 0) {
            return;
        }

        if (from == null) {
            from = new JSONArray();
        }

        for (int i = 0; i < to.length(); i++) {
            Object tmp = to.opt(i);
            if (tmp != null) {
                from.put(tmp);
            }
        }
    }

    public static void mergeObjects(JSONObject from, JSONObject to) {
        if (from == null || to == null) {
            return;
        }

        // Copies every key of from into to, overwriting keys that to already has.
        Iterator<String> fromIt = from.keys();
        while (fromIt.hasNext()) {
            String fromKey = fromIt.next();

            try {
                to.put(fromKey, from.opt(fromKey));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
