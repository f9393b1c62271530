/*
 * Returns the element of a JSON array at an Integer index wrapped by the array length. It returns
 * null for fewer than two parameters, mismatched types or an empty array.
 */
package app.shared;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonArrayIndexFunction implements JsonFunction {
    @Override
    public Object call(JSONObject data, Object[] params) {
        if (params != null && params.length >= 2) {
            Object param1 = params[0];
            Object param2 = params[1];
            if (param1 instanceof JSONArray && param2 instanceof Integer) {
                JSONArray array = (JSONArray) param1;
                if (array.length() > 0) {
                    // With length 3, index 7 reads element 1. A negative index stays negative
                    // under %, and opt returns null for it.
                    return array.opt(((Integer) param2) % array.length());
                }
                return null;
            }
        }
        return null;
    }
}
