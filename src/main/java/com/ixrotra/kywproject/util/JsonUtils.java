/*
 * Thin Gson wrappers. fromJson takes a TypeToken so generic types such as lists keep their element
 * type, and each call builds a new Gson.
 */
package com.ixrotra.kywproject.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;

/**
 * JSON 解析工具类
 */

public class JsonUtils implements Serializable {

    private static final long serialVersionUID = -7609521898676321656L;

    public static final <T> T fromJson(TypeToken<T> typeToken, String data) {
        return new Gson().fromJson(data, typeToken.getType());
    }

    public static final String toJson(Object object) {
        return new Gson().toJson(object);
    }

}
