package app.shared;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.db.setting.WhiteNoiseList;

/**
 * Converts a WhiteNoiseList to and from fastjson JSON text.
 */
public class WhiteNoiseJsonConverter {
    public String toJson(WhiteNoiseList whiteNoiseList) {
        return JSON.toJSONString(whiteNoiseList);
    }

    public WhiteNoiseList fromJson(String data) {
        return JSON.parseObject(data, WhiteNoiseList.class);
    }
}
