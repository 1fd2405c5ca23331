/*
 * Converts a ConfigValue's raw string into the requested reflective type. Absent values give the
 * caller's default, String targets get the raw text, primitives and their wrappers are parsed by
 * covertPrimitives, and everything else is parsed as JSON with fastjson. Any parse failure is
 * printed and the default returned.
 */
package com.calverex.smart.android.tangram.reflect;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.tangram.model.ConfigValue;
import com.calverex.smart.android.tangram.utils.Primitives;

import java.lang.reflect.Type;

/**
 * Value Convert
 */
public final class ValueConvert {

    public static <T> T convert(ConfigValue value, Type type, T defaultValue) {
        if (!value.exist()) {
            return defaultValue;
        }
        // Returned as is, so an empty string stays empty rather than becoming the default.
        if (type == String.class) {
            return (T) value.rawData();
        }
        if (Primitives.isWrapperType(type) || Primitives.isPrimitive(type)) {
            return covertPrimitives(value.rawData(), type, defaultValue);
        }

        if (TextUtils.isEmpty(value.rawData())) {
            return defaultValue;
        }

        String result = value.rawData();
        try {
            // Reuses defaultValue as the result so a parse exception leaves the caller's default
            // in place.
            defaultValue = (T) JSON.parseObject(result, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }


    public static <T> T covertPrimitives(String rawData, Type type, T defaultValue) {
        if (TextUtils.isEmpty(rawData)) {
            return defaultValue;
        }
        try {
            if (type == Boolean.class || type == boolean.class) {
                // Boolean parsing is case-insensitive "true" to true and anything else to false,
                // so it never fails.
                return (T) new Boolean(rawData);
            } else if (type == Integer.class || type == int.class) {
                //fix 1.00 -> 1
                String[] ints = rawData.split("\\.");
                if (TextUtils.isEmpty(ints[0])) {
                    return (T) new Integer(0);
                }
                return (T) new Integer(ints[0]);
            } else if (type == Long.class || type == long.class) {
                //fix 1.00 -> 1
                String[] ints = rawData.split("\\.");
                if (TextUtils.isEmpty(ints[0])) {
                    return (T) new Long(0);
                }
                return (T) new Long(ints[0]);
            } else if (type == Float.class || type == float.class) {
                return (T) new Float(rawData);
            } else if (type == Double.class || type == double.class) {
                return (T) new Double(rawData);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Reached on parse errors and for any type outside these five number and boolean pairs.
        return defaultValue;
    }

}
