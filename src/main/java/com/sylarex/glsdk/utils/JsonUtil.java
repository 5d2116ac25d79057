/*
 * Serializes any object to a JSON string using a fresh Gson instance.
 */
package com.sylarex.glsdk.utils;

import com.google.gson.Gson;

public class JsonUtil {
    /**
     * java对象转json
     */
    public static String toJson2(Object object){
        String json = new Gson().toJson(object);
        return  json;
    }
}
