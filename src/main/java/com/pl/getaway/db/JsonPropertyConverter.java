package com.pl.getaway.db;

import com.alibaba.fastjson.JSON;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores an object, or a list of objects, in one TEXT column as fastjson JSON. The DAOs keep one
 * instance per column, so writing and reading use the same element class.
 */
public class JsonPropertyConverter<T> implements PropertyConverter<T, String> {

    private final Class<?> elementClass;
    private final boolean isList;

    /**
     * @param elementClass the stored class, or the element class when isList is set
     * @param isList       true when the property is a List of elementClass
     */
    public JsonPropertyConverter(Class<?> elementClass, boolean isList) {
        this.elementClass = elementClass;
        this.isList = isList;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        if (isList) {
            return (T) JSON.parseArray(databaseValue, elementClass);
        }
        return (T) JSON.parseObject(databaseValue, elementClass);
    }

    @Override
    public String convertToDatabaseValue(T entityProperty) {
        if (entityProperty == null) {
            return null;
        }
        return JSON.toJSONString(entityProperty);
    }
}
