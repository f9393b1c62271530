package app.shared;

import com.alibaba.fastjson.JSON;
import com.pl.getaway.situation.pomodoro.PomodoroSituationHandler;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a PomodoroSituationHandler as its JSON text, the same form the cloud saver uses.
 */
public class PomodoroSituationHandlerConverter implements PropertyConverter<PomodoroSituationHandler, String> {
    @Override
    public PomodoroSituationHandler convertToEntityProperty(String databaseValue) {
        return JSON.parseObject(databaseValue, PomodoroSituationHandler.class);
    }

    @Override
    public String convertToDatabaseValue(PomodoroSituationHandler entityProperty) {
        return entityProperty.toJson();
    }
}
