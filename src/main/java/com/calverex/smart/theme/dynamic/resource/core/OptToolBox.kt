/*
 * Resolves compiled attribute strings from parsed resource XML into colors, drawables, pixel
 * sizes, fractions, ids and gravity values. Strings use a prefix scheme: "#" is inline hex, "@" a
 * decimal resource id and "?" a decimal theme attribute id. The string overloads resolve these
 * through TypedValue lookups and then hand off to the TypedValue overloads. Drawable lookups first
 * ask an optional swap service, and .xml drawables loop back through XmlParser and
 * DrawableAssembler. Non-numeric text after "@" or "?" makes toInt throw.
 */
package com.calverex.smart.theme.dynamic.resource.core

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.core.content.ContextCompat
import com.calverex.smart.api.MicroContext
import com.calverex.smart.drawable.builder.ColorDrawableBuilder
import com.calverex.smart.theme.dynamic.resource.api.AbsDynamicBoolService
import com.calverex.smart.theme.dynamic.resource.api.AbsDynamicDrawableService

/**
 * @description： compile string value
 */
object OptToolBox {
    /**
     * Each service is looked up once, on first access, and a null result stays cached, so the
     * drawable swap checks below then never fire.
     */
    val dynamicBoolService: AbsDynamicBoolService? by lazy {
        MicroContext.findServiceByInterface(AbsDynamicBoolService::class.java.name)
    }
    val dynamicDrawableService: AbsDynamicDrawableService? by lazy {
        MicroContext.findServiceByInterface(AbsDynamicDrawableService::class.java.name)
    }

    /**
     * Pads a short "#..." hex color with leading zeros up to eight hex digits.
     */
    private fun optFixedColor(colorCompileValue: String): String {
        var fixColorValue = colorCompileValue
        if (!colorCompileValue.startsWith("#")) {
            return fixColorValue
        }
        // Example: "#1234567" gets one leading zero and becomes "#01234567". A lone "#" or a value
        // of 9 or more characters passes through unchanged.
        if (colorCompileValue.length in 2..7) {
            val zeroStringBuilder = StringBuilder()
            for (i in 0 until (9 - colorCompileValue.length)) {
                zeroStringBuilder.append("0")
            }
            fixColorValue = String.format("#$zeroStringBuilder%s", colorCompileValue.substring(1))
        } else if (colorCompileValue.length == 8) {
            fixColorValue = String.format("#0%s", colorCompileValue.substring(1))
        }
        return fixColorValue
    }

    fun optColor(context: Context, colorCompileValue: String, theme: Resources.Theme?): ColorStateList? {

        var colorStateList: ColorStateList? = null

        if (colorCompileValue.startsWith("#")) {
            colorStateList =
                ColorStateList.valueOf(Color.parseColor(optFixedColor(colorCompileValue)))
        } else if (colorCompileValue.startsWith("@")) {
            // A "@" id of 0 leaves the result null. getValue resolves references, so a plain color
            // becomes a one-color list, and anything else, such as a selector file, is loaded as a
            // full ColorStateList.
            val resId = colorCompileValue.replace("@", "").toInt()
            if (resId != 0) {
                val typedValue = TypedValue()
                context.resources.getValue(resId, typedValue, true)
                colorStateList =
                    if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                        ColorStateList.valueOf(ContextCompat.getColor(context, resId))
                    } else ContextCompat.getColorStateList(context, resId)
            }
        } else if (colorCompileValue.startsWith("?")) {
            val resId = colorCompileValue.replace("?", "").toInt()
            if (resId != 0) {
                // With a theme, the id is resolved as an attribute first. A resource reference
                // wins over inline data, and a value that is neither a reference nor a color stays
                // null.
                val typedValue = optTypedValue(resId, context, theme)
                colorStateList = if (typedValue.resourceId != 0) {
                    ColorStateList.valueOf(ContextCompat.getColor(context, typedValue.resourceId))
                } else if (typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    ColorStateList.valueOf(typedValue.data)
                } else null
            }
        }

        return colorStateList
    }

    fun optColor(context: Context, outValue: TypedValue): ColorStateList? {
        // A color-typed resource is read as a single color, but a non-color resource returns its
        // whole state list early and skips the zero check below.
        val colorInt = if (outValue.resourceId != 0) {
            if (outValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && outValue.type <= TypedValue.TYPE_LAST_COLOR_INT)
                ContextCompat.getColor(context, outValue.resourceId)
            else
                return ContextCompat.getColorStateList(context, outValue.resourceId)
        } else {
            outValue.data
        }

        // A resolved color of 0 counts as no color, so callers get null.
        return if (colorInt == 0) null else ColorStateList.valueOf(colorInt)
    }

    fun optTypedValue(
        formatRes: Int,
        context: Context,
        theme: Resources.Theme?
    ): TypedValue {
        val typedValue = TypedValue()
        // Without a theme, the id is read as a plain resource. With a theme, it is first resolved
        // as an attribute, and the code falls back to a resource lookup when the theme does not
        // define it.
        if (theme == null) {
            context.resources.getValue(formatRes, typedValue, true)
        } else {
            if (!theme.resolveAttribute(formatRes, typedValue, true)) {
                context.resources.getValue(formatRes, typedValue, true)
            }
        }
        return typedValue
    }

    fun isDpVale(context: Context, dpCompileValue: String): Boolean {

        // The "@" branch looks the value up by resource name, not by numeric id, and reports
        // whether it is a dimension. Other strings count as dp only when they contain "dip".
        return if (dpCompileValue.contains("@")) {
            val resIdFormat = dpCompileValue.replace("@", "")
            val typedValue = TypedValue()
            context.resources.getValue(resIdFormat, typedValue, true)
            typedValue.type == TypedValue.TYPE_DIMENSION
        } else {
            dpCompileValue.contains("dip")
        }
    }

    fun optPx(context: Context, dpCompileValue: String): Int {
        // Prefixes are checked before unit suffixes. For example, "12.7px" gives 12 by truncation,
        // "16.0dip" at density 2.0 gives 32, and anything unmatched gives 0.
        return when {
            dpCompileValue.startsWith("@") -> {
                val resId = dpCompileValue.replace("@", "").toInt()
                context.resources.getDimension(resId).toInt()
            }
            dpCompileValue.startsWith("?") -> {
                val resId = dpCompileValue.replace("?", "").toInt()
                val typedValue = TypedValue()
                // This branch uses the context's own theme and yields 0 for unresolved or
                // non-dimension attributes.
                val isSuc = context.theme.resolveAttribute(resId, typedValue, true)
                if (isSuc && typedValue.type == TypedValue.TYPE_DIMENSION)
                    optPx(context, typedValue).toInt()
                else 0
            }
            dpCompileValue.contains("px") -> {
                val pxValue = dpCompileValue.replace("px", "").toFloat()
                pxValue.toInt()
            }
            dpCompileValue.contains("dip") -> {
                val dpValue = dpCompileValue.replace("dip", "").toFloat()
                dp2px(context, dpValue)
            }
            else -> 0
        }
    }

    fun optPx(context: Context, outValue: TypedValue): Float {
        return if (outValue.type == TypedValue.TYPE_DIMENSION)
            outValue.getDimension(context.resources.displayMetrics)
        else 0F
    }

    fun optFloat(floatCompileValue: String): Float {
        // "50%" gives 0.5 and "12.5" stays 12.5; non-numeric text throws.
        return if (floatCompileValue.contains("%")) {
            floatCompileValue.replace("%", "").toFloat() / 100
        } else {
            floatCompileValue.toFloat()
        }
    }

    /**
     * Resolves a compiled drawable value ("#color", "@resId" or "?attrId") into a drawable.
     */
    fun optDrawable(context: Context, drawableCompileValue: String, theme: Resources.Theme?): Drawable? {
        var drawable: Drawable? = null

        if (drawableCompileValue.startsWith("#")) {
            return ColorDrawableBuilder().color(Color.parseColor(optFixedColor(drawableCompileValue))).build()
        } else if (drawableCompileValue.startsWith("@")) {
            val resId = drawableCompileValue.replace("@", "").toInt()
            if (resId == 0) return null
            // A registered swap service replaces the resource before any lookup, for both "@" and
            // "?" ids.
            if (dynamicDrawableService?.isNeedSwap(resId) == true) {
                return dynamicDrawableService?.swapRes2Drawable(resId)
            }
            val typedValue = TypedValue()
            context.resources.getValue(resId, typedValue, true)
            drawable = optDrawable(context, typedValue, theme)
        } else if (drawableCompileValue.startsWith("?")) {
            val resId = drawableCompileValue.replace("?", "").toInt()
            if (resId == 0) return null
            if (dynamicDrawableService?.isNeedSwap(resId) == true) {
                return dynamicDrawableService?.swapRes2Drawable(resId)
            }
            val typedValue = optTypedValue(resId, context, theme)
            drawable = optDrawable(context, typedValue, theme)
        }
        return drawable
    }

    fun optDrawable(context: Context, outValue: TypedValue, theme: Resources.Theme?): Drawable? {
        // A string value is a file path: .xml files are rebuilt through DrawableAssembler, .png
        // and .webp files are loaded by the framework, and other extensions give null. Any other
        // type is treated as a color and wrapped in a ColorDrawable of its default color.
        return if (outValue.type == TypedValue.TYPE_STRING) {
            if (outValue.string.endsWith(".xml")) {
                val element = XmlParser.parse(context.resources.getXml(outValue.resourceId))
                DrawableAssembler.assemble(context, element, theme)
            } else if (outValue.string.endsWith(".png") or outValue.string.endsWith(".webp")) {
                ContextCompat.getDrawable(context, outValue.resourceId)
            } else null
        } else {
            val stateListColor = optColor(context, outValue)
            if (stateListColor != null) ColorDrawableBuilder().color(stateListColor.defaultColor).build()
            else null
        }
    }

    fun optId(context: Context, idName: String, type: String): Int {
        // Every "@" is stripped and the lookup always targets the android package, so
        // "state_pressed" with type "attr" resolves the framework attribute, and an unknown name
        // yields 0.
        val fixedType = if (idName.contains("@")) idName.replace("@", "") else idName
        return context.resources.getIdentifier(fixedType, type, "android")
    }

    fun optGravity(gravityRes: String): Int {
        // The 0x or 0X prefix is optional, and the rest is read as hex either way, so "0x11" and
        // "11" both give 17.
        val fixedGravity = gravityRes.replace(Regex("^0[x|X]"), "")
        return fixedGravity.toInt(16)
    }

    fun dp2px(context: Context, dpValue: Float): Int {
        val displayMetrics = context.resources.displayMetrics
        // Adding 0.5 before truncation rounds positive values: 3dp at density 1.5 gives 4.5 + 0.5
        // = 5.
        return (dpValue * displayMetrics.density + 0.5F).toInt()
    }

}
