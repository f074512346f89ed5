/*
 * Lets greenDAO keep a list of CoordinationHandle records in one text column, turning the list
 * into JSON with Gson and back.
 */
package com.cynelia.gsp.db;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class CoordinationConverter implements PropertyConverter<List<CoordinationHandle>, String> {
    @Override
    public List<CoordinationHandle> convertToEntityProperty(String databaseValue) {
        // A null column reads back as a new empty list, not null.
        if (databaseValue == null) {
            return new ArrayList<>();
        }
        Type listType = new TypeToken<List<CoordinationHandle>>() {
        }.getType();
        List<CoordinationHandle> list = new Gson().fromJson(databaseValue, listType);
        return list;
    }

    @Override
    public String convertToDatabaseValue(List<CoordinationHandle> entityProperty) {
        // Null and empty lists both store as null, so an empty list comes back as a new empty
        // list.
        if (entityProperty == null || entityProperty.size() == 0) {
            return null;
        }
        String json = new Gson().toJson(entityProperty);
        return json;
    }
}
