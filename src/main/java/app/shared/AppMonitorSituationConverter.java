package app.shared;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.situation.appmonitor.AppMonitorSituation;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores an AppMonitorSituation as its JSON text, the same form the cloud saver uses.
 */
public class AppMonitorSituationConverter implements PropertyConverter<AppMonitorSituation, String> {
    @Override
    public AppMonitorSituation convertToEntityProperty(String databaseValue) {
        return JSON.parseObject(databaseValue, AppMonitorSituation.class);
    }

    @Override
    public String convertToDatabaseValue(AppMonitorSituation entityProperty) {
        return entityProperty.toJson();
    }
}
