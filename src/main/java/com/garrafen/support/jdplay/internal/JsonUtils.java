/*
 * Wraps fastjson parsing and serialization so that callers get null or an empty string instead of
 * an exception; failures are only printed.
 */
package com.garrafen.support.jdplay.internal;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class JsonUtils {

    /**
     * json转为指定 类型list
     */
    public static <T> List<T> jsonToArrayList(String json, Class<T> tclass) {
        // A literal "[]" returns null rather than an empty list, so callers must treat null as
        // meaning no items.
        if (TextUtils.isEmpty(json) || "[]".equals(json)) {
            return null;
        }
        List<T> cqrList = null;
        try {
            cqrList = JSON.parseArray(json, tclass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cqrList;
    }

    /**
     * json转为指定 对象
     */
    public static <T> T jsonToObject(String json, Class<T> tClass) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        T t = null;
        try {
            t = JSON.parseObject(json, tClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 任何对象转json
     */
    public static String objectToJson(Object object) {
        // A null object and a serialization failure both give "", so the result cannot tell them
        // apart.
        if (object == null) {
            return "";
        }
        String json = "";
        try {
            json = JSON.toJSONString(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
