/*
 * Holds a status code and body text, and renders both as JSON for logging.
 */
package app.shared;

import org.json.JSONException;
import org.json.JSONObject;

public class NetResponse {

    public int code;
    public String body;

    public NetResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    @Override
    public String toString() {
        // A JSONException only prints its trace; the prefix and the fields already put are still
        // returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "[NetResponse] " + jsonObject.toString();
    }
}
