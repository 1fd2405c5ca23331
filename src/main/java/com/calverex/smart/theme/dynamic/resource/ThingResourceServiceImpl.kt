/*
 * Answers resource lookups by id from ThingThemeRes while ThingTheme's dynamic toggle is on, and
 * returns null from every override while it is off. Each method checks the toggle first and then
 * delegates. Overloads without a theme pass null as the theme. A null result also comes back
 * whenever ThingThemeRes has no value, so null covers both the toggle-off and the not-found case.
 */
package com.calverex.smart.theme.dynamic.resource

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable

import com.calverex.android.dynamic_resource_api.AbsThingResourceService
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.dynamic.resource.core.ThingThemeRes

import kotlin.math.ceil
import kotlin.math.floor

/**
 * Theme dynamic resource to Android resource
 */

class ThingResourceServiceImpl : AbsThingResourceService() {

    override fun getColor(id: Int): Int? {
        if (!ThingTheme.isDynamicToggleOn()) {
            return null
        }
        return ThingThemeRes.getColor(id, null)
    }

    /**
     * The toggle is read on every call, so changing it changes results at once without
     * re-registering anything.
     */
    override fun getColor(id: Int, theme: Resources.Theme?): Int? {
        if (!ThingTheme.isDynamicToggleOn()) {
            return null
        }
        return ThingThemeRes.getColor(id, theme)
    }

    /**
     * Returns the raw float with no rounding; both pixel variants below derive from this same
     * value.
     */
    override fun getDimension(id: Int): Float? {
        if (!ThingTheme.isDynamicToggleOn()) {
            return null
        }
        return ThingThemeRes.getDimension(id)
    }

    /**
     * Rounds up, unlike getDimensionPixelOffset: 12.3 becomes 13 and -2.5 becomes -2. A missing
     * dimension stays null.
     */
    override fun getDimensionPixelSize(id: Int): Int? {
        if (!ThingTheme.isDynamicToggleOn()) {
            return null
        }
        return ThingThemeRes.getDimension(id)?.let {
            ceil(it.toDouble()).toInt()
        }
    }

    /**
     * Rounds down instead: 12.3 becomes 12 and -2.5 becomes -3.
     */
    override fun getDimensionPixelOffset(id: Int): Int? {
        if (!ThingTheme.isDynamicToggleOn()) {
            return null
        }
        return ThingThemeRes.getDimension(id)?.let {
            floor(it.toDouble()).toInt()
        }
    }

    override fun getBoolean(id: Int): Boolean? {
        if (!ThingTheme.isDynamicToggleOn()) {
            return null
        }
        return ThingThemeRes.getBoolean(id)
    }

    override fun getColorStateList(id: Int): ColorStateList? {
        if (!ThingTheme.isDynamicToggleOn()) {
            return null
        }
        return ThingThemeRes.getColorStateList(id, null)
    }

    override fun getColorStateList(id: Int, theme: Resources.Theme?): ColorStateList? {
        if (!ThingTheme.isDynamicToggleOn()) {
            return null
        }
        return ThingThemeRes.getColorStateList(id, theme)
    }

    override fun getDrawable(id: Int): Drawable? {
        if (!ThingTheme.isDynamicToggleOn()) {
            return null
        }
        return ThingThemeRes.getDrawable(id, null)
    }

    override fun getDrawable(id: Int, theme: Resources.Theme?): Drawable? {
        if (!ThingTheme.isDynamicToggleOn()) {
            return null
        }
        return ThingThemeRes.getDrawable(id, theme)
    }

}
