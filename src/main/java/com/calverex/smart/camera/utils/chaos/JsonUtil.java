/*
 * Static helpers only; toMap reads one level and leaves nested values as org.json objects.
 */
package com.calverex.smart.camera.utils.chaos;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * JSON helpers of the camera SDK.
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    /**
     * The top-level keys of a JSON object with their values, in the order given; null or empty
     * text gives an empty map; text that is no JSON object throws JSONException.
     */
    public static Map<String, Object> toMap(String json) throws JSONException {
        Map<String, Object> map = new LinkedHashMap<>();
        if (json == null || json.isEmpty()) {
            return map;
        }
        // Nested objects and arrays stay JSONObject and JSONArray in the map; they are not turned
        // into maps or lists.
        JSONObject object = new JSONObject(json);
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.get(key);
            // JSONObject.NULL becomes Java null, so a key with a JSON null is present with a null
            // value.
            map.put(key, value == JSONObject.NULL ? null : value);
        }
        return map;
    }
}
