/*
 * Converts a list of UsageOfApps records to a JSON array string and back with fastjson's
 * JSON.toJSONString and JSON.parseArray.
 */
package app.shared;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.db.statistics.UsageOfApps;

import java.util.List;

public class UsageJsonConverter {
    public String toJson(List<UsageOfApps> usageOfApps) {
        return JSON.toJSONString(usageOfApps);
    }

    public List<UsageOfApps> fromJson(String jsonString) {
        return JSON.parseArray(jsonString, UsageOfApps.class);
    }
}
