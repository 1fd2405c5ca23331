/*
 * Declares the lookup of replacement resource values by resource id, one getter per kind of value,
 * as a microservice that implementations extend. The theme overloads take a nullable theme for
 * values that can resolve against one: colors, color state lists and drawables.
 */
package com.calverex.android.dynamic_resource_api

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import com.calverex.smart.api.service.MicroService

/**
 * Answers resource values that replace the packaged ones; each getter returns null when the
 * resource is not dynamic, and the caller then reads the normal Android resource.
 */
abstract class AbsThingResourceService : MicroService() {

    abstract fun getColor(id: Int): Int?

    abstract fun getColor(id: Int, theme: Resources.Theme?): Int?

    abstract fun getDimension(id: Int): Float?

    abstract fun getDimensionPixelSize(id: Int): Int?

    abstract fun getDimensionPixelOffset(id: Int): Int?

    abstract fun getBoolean(id: Int): Boolean?

    abstract fun getColorStateList(id: Int): ColorStateList?

    abstract fun getColorStateList(id: Int, theme: Resources.Theme?): ColorStateList?

    abstract fun getDrawable(id: Int): Drawable?

    abstract fun getDrawable(id: Int, theme: Resources.Theme?): Drawable?
}
