package app.shared;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.situation.sleep.SleepSituationHandler;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a SleepSituationHandler as its JSON text, the same form the cloud saver uses.
 */
public class SleepSituationHandlerConverter implements PropertyConverter<SleepSituationHandler, String> {
    @Override
    public SleepSituationHandler convertToEntityProperty(String databaseValue) {
        return JSON.parseObject(databaseValue, SleepSituationHandler.class);
    }

    @Override
    public String convertToDatabaseValue(SleepSituationHandler entityProperty) {
        return entityProperty.toJson();
    }
}
