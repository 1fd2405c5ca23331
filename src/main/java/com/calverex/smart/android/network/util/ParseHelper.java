/*
 * Parses the JSON "result" text of a BusinessResponse with fastjson into one object, a list, a
 * list of lists, a page, or a map of fields. Each method returns null when the response or its
 * result is null. There are also helpers that decode body bytes as UTF-8 and flatten OkHttp
 * headers into ordered entries.
 */
package com.calverex.smart.android.network.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.bean.PageList;
import com.calverex.smart.android.network.http.BusinessResponse;

import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;

/**
 * Turns the "result" of a cloud answer into the objects the callers ask for.
 */
public class ParseHelper {

    public static <T> T parser(BusinessResponse bizResponse, Class<T> clazz) {
        return parser(bizResponse, clazz, null);
    }

    /**
     * @param key when set, the field of the result object to parse instead of the whole result
     */
    @SuppressWarnings("unchecked")
    public static <T> T parser(BusinessResponse bizResponse, Class<T> clazz, String key) {
        // Null response, class or result all give null rather than an exception.
        if (bizResponse == null || clazz == null) {
            return null;
        }
        String result = bizResponse.getResult();
        if (result == null) {
            return null;
        }
        Object value;
        if (TextUtils.isEmpty(key)) {
            if (clazz == String.class) {
                // a string result is kept as its plain text, which need not be JSON
                return (T) result;
            }
            // JSON.parse yields a JSONObject, a JSONArray or a plain value, depending on the text.
            value = JSON.parse(result);
        } else {
            // With a key, the result must be a JSON object; fastjson returns null for an empty
            // text, which ends with a null result.
            JSONObject object = JSON.parseObject(result);
            value = object == null ? null : object.get(key);
        }
        if (value == null) {
            return null;
        }
        if (clazz == String.class) {
            // A non-string value is re-serialised; for example, key "n" on {"n":{"k":1}} asked for
            // as String gives the text {"k":1}.
            return (T) (value instanceof String ? value : JSON.toJSONString(value));
        }
        // When the parsed value already has the requested type, such as JSONObject or Object, it
        // is returned without conversion.
        if (clazz.isInstance(value)) {
            return (T) value;
        }
        // Otherwise the value is turned back into text and bound to clazz by fastjson.
        return JSON.parseObject(value instanceof String ? (String) value : JSON.toJSONString(value), clazz);
    }

    public static <T> ArrayList<T> parse2ArrayList(BusinessResponse bizResponse, Class<T> clazz, String listKey) {
        if (bizResponse == null || bizResponse.getResult() == null) {
            return null;
        }
        JSONArray array = toArray(bizResponse.getResult(), listKey);
        // When the result, or the keyed field, is not an array, the method returns an empty list
        // rather than null.
        return array == null ? new ArrayList<T>() : new ArrayList<>(array.toJavaList(clazz));
    }

    public static <T> ArrayList<ArrayList<T>> parse2ArrayLists(BusinessResponse bizResponse, Class<T> clazz, String listKey) {
        if (bizResponse == null || bizResponse.getResult() == null) {
            return null;
        }
        ArrayList<ArrayList<T>> lists = new ArrayList<>();
        JSONArray array = toArray(bizResponse.getResult(), listKey);
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                JSONArray inner = array.getJSONArray(i);
                // A null inner element becomes an empty list, so the outer list keeps one entry
                // per element.
                lists.add(inner == null ? new ArrayList<T>() : new ArrayList<>(inner.toJavaList(clazz)));
            }
        }
        return lists;
    }

    /**
     * @param listKey  field of the result holding the items ("list" when null)
     * @param totalKey field of the result holding the total ("totalCount" when null)
     */
    public static <T> PageList<T> parse2PageList(BusinessResponse bizResponse, Class<T> clazz, String listKey, String totalKey) {
        if (bizResponse == null || bizResponse.getResult() == null) {
            return null;
        }
        PageList<T> pageList = new PageList<>();
        Object parsed = JSON.parse(bizResponse.getResult());
        // A bare array result is the whole page, and its size is the total count.
        if (parsed instanceof JSONArray) {
            pageList.setList(new ArrayList<>(((JSONArray) parsed).toJavaList(clazz)));
            pageList.setTotalCount(pageList.getList().size());
        } else if (parsed instanceof JSONObject) {
            JSONObject object = (JSONObject) parsed;
            JSONArray array = object.getJSONArray(TextUtils.isEmpty(listKey) ? "list" : listKey);
            if (array != null) {
                pageList.setList(new ArrayList<>(array.toJavaList(clazz)));
            }
            String total = TextUtils.isEmpty(totalKey) ? "totalCount" : totalKey;
            // A missing total field falls back to the number of items parsed.
            pageList.setTotalCount(object.containsKey(total) ? object.getIntValue(total) : pageList.getList().size());
        }
        // A result that is neither an array nor an object gives an empty PageList.
        return pageList;
    }

    /**
     * @param keys the fields of the result object to parse; all fields when null
     */
    public static <T> Map<String, T> parse2HashMap(BusinessResponse bizResponse, Class<T> clazz, String[] keys) {
        if (bizResponse == null || bizResponse.getResult() == null) {
            return null;
        }
        Map<String, T> map = new HashMap<>();
        JSONObject object = JSON.parseObject(bizResponse.getResult());
        if (object == null) {
            return map;
        }
        // Requested keys missing from the object get no entry, rather than a null value.
        Iterable<String> names = keys == null ? object.keySet() : java.util.Arrays.asList(keys);
        for (String name : names) {
            if (object.containsKey(name)) {
                // getObject converts each field to clazz.
                map.put(name, object.getObject(name, clazz));
            }
        }
        return map;
    }

    /**
     * Without a listKey, the result itself must be an array; otherwise the method returns null.
     */
    private static JSONArray toArray(String result, String listKey) {
        if (TextUtils.isEmpty(listKey)) {
            Object parsed = JSON.parse(result);
            return parsed instanceof JSONArray ? (JSONArray) parsed : null;
        }
        JSONObject object = JSON.parseObject(result);
        return object == null ? null : object.getJSONArray(listKey);
    }

    public static String responseByteToString(byte[] bytes) {
        // Always decodes as UTF-8, whatever charset the response declared.
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * A list of entries keeps the header order and repeated names, which a Map would merge.
     */
    public static List<Map.Entry<String, String>> swapToMapList(Headers headers) {
        List<Map.Entry<String, String>> list = new ArrayList<>();
        if (headers != null) {
            for (int i = 0; i < headers.size(); i++) {
                list.add(new AbstractMap.SimpleImmutableEntry<>(headers.name(i), headers.value(i)));
            }
        }
        return list;
    }
}
