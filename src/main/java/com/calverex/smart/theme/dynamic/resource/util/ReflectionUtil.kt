/*
 * Finds methods and fields by name through reflection. The search starts at the object's own class
 * and then climbs each superclass, stopping before Object. The lookup helpers feed the invoke, get
 * and set helpers, which make the member accessible and then use it. A missing member or a
 * reflective failure is printed and becomes a null result or no change, so a caller cannot tell a
 * missing member from a real null.
 */
package com.calverex.smart.theme.dynamic.resource.util

import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * @Description 反射工具类
 */
internal object ReflectionUtil {
    ////方法相关
    // 获取声明方法（沿父类向上查找）
    fun getDeclaredMethod(
        any: Any,
        methodName: String,
        vararg parameterTypes: Class<*>?
    ): Method? {
        var method: Method? = null
        var clazz: Class<*>? = any.javaClass
        // The loop stops before Object, so members declared only on Object are never found. A
        // failed lookup on one class moves on to its superclass.
        while (clazz !== Any::class.java) {
            try {
                // Matching uses the exact declared parameter types, so a subtype passed in place
                // of a declared supertype does not match.
                method = clazz!!.getDeclaredMethod(methodName, *parameterTypes)
                return method
            } catch (PE: Exception) {

            }
            clazz = clazz!!.superclass
        }
        return null
    }

    // 执行方法
    fun invokeMethod(
        any: Any,
        methodName: String,
        parameterTypes: Array<Class<*>?>,
        parameters: Array<Any?>
    ): Any? {
        var ret: Any? = null
        val method:Method? =
            getDeclaredMethod(any, methodName, *parameterTypes)
        if (method != null) {
            // Needed so that private or protected methods found this way can be called.
            method.isAccessible = true
            try {
                // An exception thrown inside the target method arrives wrapped as
                // InvocationTargetException and is only printed. The result then stays null.
                ret = method.invoke(any, *parameters)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: InvocationTargetException) {
                e.printStackTrace()
            }
        }
        return ret
    }

    //// 成员变量相关
    // 获取声明成员变量（沿父类向上查找）
    fun getDeclaredField(any: Any, fieldName: String): Field? {
        var field: Field? = null
        var clazz: Class<*>? = any.javaClass
        // The nearest class is checked first, so a subclass field hides a same-named superclass
        // field.
        while (clazz !== Any::class.java) {
            try {
                field = clazz!!.getDeclaredField(fieldName)
                return field
            } catch (PE: Exception) {

            }
            clazz = clazz!!.superclass
        }
        return null
    }

    // 设置成员变量值
    fun setFieldValue(
        any: Any,
        fieldName: String,
        value: Any?
    ) {
        val field =
            getDeclaredField(any, fieldName)
        if (field != null) {
            field.isAccessible = true
            try {
                // This is Field.set. A value of the wrong type raises IllegalArgumentException,
                // which is printed and leaves the field unchanged.
                field[any] = value
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
    }

    // 获取成员变量值
    fun getFieldValue(any: Any, fieldName: String): Any? {
        val field =
            getDeclaredField(any, fieldName)
        if (field != null) {
            field.isAccessible = true
            try {
                // Primitive field values come back boxed.
                return field[any]
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }
}
