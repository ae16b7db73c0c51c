/*
 * Wraps one shared Gson instance, which Gson allows several threads to use, and turns parse errors
 * into a null result.
 */
package com.alleno.txutils.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

/**
 * 一个共享的 Gson 实例上的 JSON 转换。
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * null、空串或解析不了的返回 null。
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        // Wrapping the class in a TypeToken sends both overloads through the same parse and error
        // handling.
        return fromJson(json, TypeToken.get(cls));
    }

    /**
     * 泛型类型用法：fromJson(json, new TypeToken&lt;List&lt;String&gt;&gt;() {})。
     */
    public static <T> T fromJson(String json, TypeToken<T> typeToken) {
        try {
            return GSON.fromJson(json, typeToken.getType());
        } catch (JsonParseException e) {
            return null;
        }
    }
}
