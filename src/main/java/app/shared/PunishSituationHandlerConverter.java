package app.shared;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.situation.punish.PunishSituationHandler;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a PunishSituationHandler as its JSON text, the same form the cloud saver uses.
 */
public class PunishSituationHandlerConverter implements PropertyConverter<PunishSituationHandler, String> {
    @Override
    public PunishSituationHandler convertToEntityProperty(String databaseValue) {
        return JSON.parseObject(databaseValue, PunishSituationHandler.class);
    }

    @Override
    public String convertToDatabaseValue(PunishSituationHandler entityProperty) {
        return entityProperty.toJson();
    }
}
