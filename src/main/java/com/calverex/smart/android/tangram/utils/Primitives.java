/*
 * Tells whether a reflected Type is a primitive class or one of its wrapper classes, using two
 * read-only lookup tables filled once in the static block. Each of the nine pairs, void and Void
 * included, goes into both tables through add.
 */
package com.calverex.smart.android.tangram.utils;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Primitives {

    private static final Map<Class<?>, Class<?>> PRIMITIVE_TYPE;
    private static final Map<Class<?>, Class<?>> WRAPPER_TYPE;

    static {
        Map<Class<?>, Class<?>> primitiveToWrapper = new HashMap<>(16);
        Map<Class<?>, Class<?>> wrapperToPrimitive = new HashMap<>(16);
        add(primitiveToWrapper, wrapperToPrimitive, Boolean.TYPE, Boolean.class);
        add(primitiveToWrapper, wrapperToPrimitive, Integer.TYPE, Integer.class);
        add(primitiveToWrapper, wrapperToPrimitive, Long.TYPE, Long.class);
        add(primitiveToWrapper, wrapperToPrimitive, Byte.TYPE, Byte.class);
        add(primitiveToWrapper, wrapperToPrimitive, Double.TYPE, Double.class);
        add(primitiveToWrapper, wrapperToPrimitive, Float.TYPE, Float.class);
        add(primitiveToWrapper, wrapperToPrimitive, Short.TYPE, Short.class);
        add(primitiveToWrapper, wrapperToPrimitive, Character.TYPE, Character.class);
        add(primitiveToWrapper, wrapperToPrimitive, Void.TYPE, Void.class);
        PRIMITIVE_TYPE  = Collections.unmodifiableMap(primitiveToWrapper);
        WRAPPER_TYPE = Collections.unmodifiableMap(wrapperToPrimitive);
    }

    private static void add(Map<Class<?>, Class<?>> forward,
                            Map<Class<?>, Class<?>> backward, Class<?> key, Class<?> value) {
        // The forward table is keyed by the primitive class and the backward one by the wrapper,
        // so isPrimitive(int.class) is true while isPrimitive(Integer.class) is false.
        forward.put(key, value);
        backward.put(value, key);
    }

    /**
     * Only Class keys can match; a ParameterizedType or other Type gives false.
     */
    public static boolean isPrimitive(Type key) {
        return PRIMITIVE_TYPE.containsKey(key);
    }

    public static boolean isWrapperType(Type key) {
        return WRAPPER_TYPE.containsKey(key);
    }
}
