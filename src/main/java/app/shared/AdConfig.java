/*
 * Holds a key string set once at construction and read back through getKey.
 */
package app.shared;

import android.content.Context;

public class AdConfig {

    private String key;

    public AdConfig(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public com.bytedance.adsdk.ugeno.a.v.dk createView(Context context) {
        return null;
    }
}
