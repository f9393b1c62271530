package app.shared;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Column converter for String properties stored in TEXT columns; the text is kept as it is.
 */
public class StringConverter implements PropertyConverter<String, String> {
    @Override
    public String convertToEntityProperty(String databaseValue) {
        return databaseValue;
    }

    @Override
    public String convertToDatabaseValue(String entityProperty) {
        return entityProperty;
    }
}
