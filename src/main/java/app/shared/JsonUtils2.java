/*
 * Converts a list of strings to and from JSON array text with fastjson. A parse failure is
 * reported to the application and yields null instead of throwing.
 */
package app.shared;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.component.GetAwayApplication;

import java.util.List;

public class JsonUtils2 {
    public String toJson(List<String> urls){
        return JSON.toJSONString(urls);
    }
    public List<String> fromJsonArray(String jsonArray){
        try {
            return JSON.parseArray(jsonArray, String.class);
        } catch (Exception e) {
            GetAwayApplication.getInstance()
                            .reportError(e);
        }
        return null;
    }
}
