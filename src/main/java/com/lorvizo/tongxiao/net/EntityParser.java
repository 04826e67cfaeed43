/*
 * Turns JSON text into an instance of the given BaseEntity subtype with a new Gson. It returns
 * null for null text, for text of two characters or fewer such as {} or [], and for any parse or
 * cast failure.
 */
package com.lorvizo.tongxiao.net;

import com.google.gson.Gson;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.util.Logger;

public class EntityParser {

    public static BaseEntity fromJson(String jsonString, Class<?> entityClass) {
        if (jsonString == null || jsonString.length() <= 2) return null;
        Gson json = new Gson();
        try {
            return (BaseEntity) json.fromJson(jsonString, entityClass);
        } catch (Exception e) {

            e.printStackTrace();
            Logger.log("Entity parse error:" + e.getMessage());
            return null;
        }
    }
}
