package app.shared;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Column converter for int properties stored in TEXT columns. A null or unparsable text reads as 0.
 */
public class IntegerConverter implements PropertyConverter<Integer, String> {
    @Override
    public Integer convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return 0;
        }
        try {
            return Integer.parseInt(databaseValue.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String convertToDatabaseValue(Integer entityProperty) {
        return entityProperty == null ? null : String.valueOf(entityProperty);
    }
}
