/*
 * Mutable holder for an entry's enabled flag, name and extra JSONObject, exposed both as public
 * fields and through plain getters and setters that read and write them directly.
 */
package app.shared;

import org.json.JSONObject;

public class ConfigEntry {

    public boolean enabled;
    public String name;
    public JSONObject extras;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public JSONObject getExtras() {
        return extras;
    }

    public void setTag(String tag) {

    }
}
