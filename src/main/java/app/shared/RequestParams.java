/*
 * Collects request identity values and an extra string map, and returns each one either raw or
 * URL-encoded. Every string field starts empty, and isValid checks only the required subset. clone
 * gives a copy whose extra map can be changed without affecting the original.
 */
package app.shared;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParams implements Cloneable {
    public String appKey = "";
    public String appVersion = "";
    public String channel = "";
    public String imei = "";
    public String osVersion = "";
    public String model = "";
    /**
     * Extra key/value pairs that getParamsJson serializes; clone copies this map rather than
     * sharing it.
     */
    public HashMap<String, String> params = new HashMap<>();
    public Context appContext;

    public Context getAppContext() {
        return appContext;
    }

    public String getAppKey(boolean encode) {
        if (encode) {
            return urlEncode(appKey);
        }
        return appKey;
    }

    /**
     * An empty map yields an empty string rather than {}, and a JSONException on any entry also
     * ends in an empty string. Example: {a=1} gives {"a":"1"}, or %7B%22a%22%3A%221%22%7D when
     * encoded.
     */
    public String getParamsJson(boolean encode) {
        if (params.isEmpty()) return "";
        JSONObject object = new JSONObject();
        for (Map.Entry<String, String> stringStringEntry : params.entrySet()) {
            try {
                object.put(stringStringEntry.getKey(), stringStringEntry.getValue());
            } catch (JSONException e) {
                return "";
            }
        }
        if (encode) {
            return urlEncode(object.toString());
        }
        return object.toString();
    }

    public String getChannel(boolean encode) {
        if (encode) {
            return urlEncode(channel);
        }
        return channel;
    }

    public String getOsVersion(boolean encode) {
        if (encode) {
            return urlEncode(osVersion);
        }
        return osVersion;
    }

    public String getAppVersion(boolean encode) {
        if (encode) {
            return urlEncode(appVersion);
        }
        return appVersion;
    }

    public String getModel(boolean encode) {
        if (encode) {
            return urlEncode(model);
        }
        return model;
    }

    public String getImei(boolean encode) {
        if (encode) {
            return urlEncode(imei);
        }
        return imei;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Stores the application context, not the context passed in; a null argument throws
     * NullPointerException.
     */
    public void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * Uses form-style UTF-8 encoding, so a space becomes + and & becomes %26; an unsupported
     * charset falls back to an empty string.
     */
    public final String urlEncode(String str) {

        try {
            return URLEncoder.encode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return "";
    }

    /**
     * Requires a context and a non-empty appKey, channel and imei; appVersion, osVersion, model
     * and params are not checked.
     */
    public boolean isValid() {

        return appContext != null && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(channel) && !TextUtils.isEmpty(imei);
    }

    /**
     * super.clone copies fields shallowly, so the context is shared. params is then replaced with
     * a fresh map holding the same entries. Null is returned if cloning throws.
     */
    @Override
    public Object clone() {
        RequestParams requestParams = null;
        try {
            requestParams = (RequestParams) super.clone();
            HashMap<String, String> h = new HashMap<>();
            for (Map.Entry<String, String> e : requestParams.params.entrySet()) {
                h.put(e.getKey(), e.getValue());
            }
            requestParams.params = h;
        } catch (CloneNotSupportedException e) {
            return null;
        }
        return requestParams;
    }
}
