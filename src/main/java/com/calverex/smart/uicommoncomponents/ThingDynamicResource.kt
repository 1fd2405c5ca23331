/*
 * Extensions on TypedArray that read an attribute either as a resource reference or as an inline
 * value. When getResourceId finds a reference, the value is fetched from resources by that id.
 * Otherwise the attribute is read directly, and the given default is used if it is absent.
 */
package com.calverex.smart.uicommoncomponents

import android.content.res.TypedArray

fun TypedArray.getDynamicString(attrIndex: Int): String? =
    getResourceId(attrIndex, 0)
        .let {
            if (it == 0)
                getString(attrIndex)
            else
                resources.getString(it)
        }

/**
 * Both branches return the dimension in pixels.
 */
fun TypedArray.getDynamicDimension(attrIndex: Int, defaultRadius: Float = 0f) =
    getResourceId(attrIndex, 0)
        .let {
            if (it == 0)
                getDimension(attrIndex, defaultRadius)
            else
                resources.getDimension(it)
        }

fun TypedArray.getDynamicDimensionPixelSize(attrIndex: Int, defaultRadius: Int = 0) =
    getResourceId(attrIndex, 0)
        .let {
            if (it == 0)
                getDimensionPixelSize(attrIndex, defaultRadius)
            else
                resources.getDimensionPixelSize(it)
        }

fun TypedArray.getDynamicBoolean(attrIndex: Int, defaultRadius: Boolean = false) =
    getResourceId(attrIndex, 0)
        .let {
            if (it == 0)
                getBoolean(attrIndex, defaultRadius)
            else
                resources.getBoolean(it)
        }
