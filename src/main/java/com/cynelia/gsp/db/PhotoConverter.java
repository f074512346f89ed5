/*
 * Lets greenDAO keep a list of LocalMedia items in one text column, converting the list to JSON
 * with Gson on write and back on read.
 */
package com.cynelia.gsp.db;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.entity.LocalMedia;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

public class PhotoConverter implements PropertyConverter<List<LocalMedia>, String> {
    @Override
    public List<LocalMedia> convertToEntityProperty(String databaseValue) {
        // A null column yields a new empty list rather than null.
        if (databaseValue == null) {
            return new ArrayList<>();
        }
        Type listType = new TypeToken<List<LocalMedia>>() {
        }.getType();
        List<LocalMedia> list = new Gson().fromJson(databaseValue, listType);
        return list;
    }

    @Override
    public String convertToDatabaseValue(List<LocalMedia> entityProperty) {
        // Null and empty lists are both stored as null, so the two cases cannot be told apart
        // after reloading.
        if (entityProperty == null || entityProperty.size() == 0) {
            return null;
        }
        String json = new Gson().toJson(entityProperty);
        return json;
    }
}
