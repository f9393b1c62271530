/*
 * Converts a DailyClick object to and from a JSON string through fastjson's static JSON helper,
 * with no extra settings.
 */
package app.shared;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.db.dailyClick.DailyClick;

public class DailyClickJsonConverter {
    /**
     * 转换成json
     */
    public String toJson(DailyClick listMap) {
        return JSON.toJSONString(listMap);
    }

    /**
     * 解析json
     */
    public DailyClick fromJson(String data) {
        return JSON.parseObject(data, DailyClick.class);
    }
}
