package app.shared;

import com.alibaba.fastjson.JSON;

import cn.leancloud.AVFile;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.Map;

/**
 * Stores a cloud file reference as the JSON text of its server data (id, name, url, ...), and
 * rebuilds an AVFile holding the same data when read.
 */
public class AvFileConverter implements PropertyConverter<AVFile, String> {
    @Override
    public AVFile convertToEntityProperty(String databaseValue) {
        Map<String, Object> data = JSON.parseObject(databaseValue);
        AVFile file = new AVFile();
        file.resetServerData(data);
        return file;
    }

    @Override
    public String convertToDatabaseValue(AVFile entityProperty) {
        return JSON.toJSONString(entityProperty.getServerData());
    }
}
