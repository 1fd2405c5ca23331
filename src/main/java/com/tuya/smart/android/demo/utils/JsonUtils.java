/*
 * Wraps one shared Gson instance, which can be reused across threads; malformed JSON makes
 * fromJson throw Gson's JsonSyntaxException.
 */
package com.tuya.smart.android.demo.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * Turns JSON (a Gson tree, e.g. a JsonArray into an array class) into objects.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(JsonElement json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }
}
