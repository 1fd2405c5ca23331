/*
 * Resolves theme colors by reflection on the ThingTheme class and its static INSTANCE field, so
 * callers need no compile-time link to it. getThemeColor calls a no-argument get<key> method on
 * the instance. getColorWithAlpha calls a theme method named by the part before the dot, then
 * calls get<second part> from ColorTextBlender on the object that method returns. The class,
 * instance and blender class are cached in static fields on first use, and a caught reflection
 * failure prints a stack trace and yields 0.
 */
package com.calverex.smart.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * If not depend on ThingTheme, use this util class to get theme colors.
 */
class ThemeColorMethodUtils {

    /**
     * Lazily filled caches; mThemeInstance stays null if INSTANCE cannot be read.
     */
    private static Class mThemeClazz;
    private static Class mBlenderClazz;
    private static Object mThemeInstance;

    static int getColorWithAlpha(String textColor) {
        // split takes a regex, so the dot is escaped: "B1.N2" gives {"B1", "N2"}, while "a.b.c" or
        // "a" fail the length check and return 0.
        String[] colors = textColor.split("\\.");
        if (colors.length == 2) {
            String color = colors[0];
            // The first part is used as the method name as it stands, with no "get" prefix added.
            Method method = getMethod(color);
            if (method != null && mThemeInstance != null) {
                try {
                    Object blender = method.invoke(mThemeInstance);
                    if (mBlenderClazz == null) {
                        mBlenderClazz = Class.forName("com.calverex.smart.theme.core.color.ColorTextBlender");
                    }
                    String func = "get" + colors[1];
                    //Use ColorTextBlender from blender object.
                    Method funcMethod = mBlenderClazz.getDeclaredMethod(func);
                    return (int) funcMethod.invoke(blender);
                } catch (IllegalAccessException | ClassNotFoundException | NoSuchMethodException | InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    private static void initReflectParams() {
        // Only a call with mThemeClazz still null does the lookup; once the class is found, later
        // calls skip this block even if INSTANCE was not read.
        if (mThemeClazz == null) {
            try {
                mThemeClazz = Class.forName("com.calverex.smart.theme.ThingTheme");
                Field field =mThemeClazz.getDeclaredField("INSTANCE");
                if (mThemeInstance == null) {
                    // For a static field the object passed to get is ignored.
                    mThemeInstance = field.get(mThemeClazz);
                }
            } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    private static Method getMethod(String method) {
        initReflectParams();
        if (mThemeClazz == null || mThemeInstance == null) {
            return null;
        }

        try {
            // getDeclaredMethod finds only methods declared on ThingTheme itself, not inherited
            // ones.
            return mThemeClazz.getDeclaredMethod(method);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    static int getThemeColor(String key) {
        try {
            initReflectParams();
            Method m = getMethod("get" + key);
            if (m != null && mThemeInstance != null) {
                return (int) m.invoke(mThemeInstance);
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return 0;
    }

}
