/*
 * Resolves colors, color state lists, drawables and dimensions from a TypedArray attribute index.
 * When ThingTheme reports the dynamic toggle on, each method reads the raw TypedValue and resolves
 * it itself, using the Application from MicroContext: OptToolBox handles colors and drawables, and
 * the application's Resources handle dimensions. If the toggle is off, the attribute is absent, or
 * a dimension attribute holds another type, the standard TypedArray getter with the caller's
 * default is used instead.
 */
package com.calverex.smart.theme.dynamic.resource

import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.TypedValue

import com.calverex.smart.api.MicroContext
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.theme.dynamic.resource.core.OptToolBox

import kotlin.jvm.JvmStatic

object ThingThemeViewHelper {
    @JvmStatic
    fun getColor(typeArray: TypedArray, index: Int, defValue: Int): Int {
        if (ThingTheme.isDynamicToggleOn()){
            val tmpValue = TypedValue()
            // getValue returns false when no value is set at this index, which drops through to
            // the plain TypedArray getter below.
            if (typeArray.getValue(index,tmpValue)) {
                // An explicit null value, such as @null, keeps the caller's default instead of
                // being passed to OptToolBox.
                return if (tmpValue.type == TypedValue.TYPE_NULL){
                    defValue
                }
                else {
                    // Only the default color of the resolved state list is returned, so the colors
                    // for other states are not used here.
                    OptToolBox.optColor(MicroContext.getApplication(),tmpValue)?.defaultColor ?: 0
                }
            }
        }
        return typeArray.getColor(index, defValue)
    }

    @JvmStatic
    fun getColorStateList(typeArray: TypedArray, index: Int): ColorStateList? {
        if (ThingTheme.isDynamicToggleOn()){
            val tmpValue = TypedValue()
            if (typeArray.getValue(index,tmpValue)) {
                // Once the attribute holds any value, including a null type, the result comes only
                // from OptToolBox.
                return OptToolBox.optColor(MicroContext.getApplication(),tmpValue)
            }
        }

        return typeArray.getColorStateList(index)
    }

    @JvmStatic
    fun getDrawable(typeArray: TypedArray, index: Int): Drawable? {
        if (ThingTheme.isDynamicToggleOn()){
            val tmpValue = TypedValue()
            if (typeArray.getValue(index,tmpValue)) {
                return OptToolBox.optDrawable(MicroContext.getApplication(),tmpValue,null)
            }
        }

        return typeArray.getDrawable(index)
    }

    @JvmStatic
    fun getDimension(typeArray: TypedArray, index: Int, defValue: Float): Float {
        if (ThingTheme.isDynamicToggleOn()){
            val tmpValue = TypedValue()
            if (typeArray.getValue(index,tmpValue)) {
                if (tmpValue.type == TypedValue.TYPE_NULL){
                    return defValue
                }
                else if (tmpValue.type == TypedValue.TYPE_DIMENSION){
                    // A resource id of 0 means the dimension was written inline, so it is unpacked
                    // from the complex data using the application's display metrics: at density
                    // 2.0, 16dp gives 32.0. A non-zero id is looked up again through the
                    // application's Resources.
                    if (0.equals(tmpValue.resourceId)) {
                        return TypedValue.complexToDimension(tmpValue.data,MicroContext.getApplication().resources.displayMetrics)
                    }else{
                        return MicroContext.getApplication().resources.getDimension(tmpValue.resourceId)
                    }
                }
            }
        }

        return typeArray.getDimension(index,defValue)
    }

    @JvmStatic
    fun getDimensionPixelOffset(typeArray: TypedArray, index: Int, defValue: Int): Int {
        if (ThingTheme.isDynamicToggleOn()){
            val tmpValue = TypedValue()
            if (typeArray.getValue(index,tmpValue)) {
                if (tmpValue.type == TypedValue.TYPE_NULL){
                    return defValue
                }
                else if (tmpValue.type == TypedValue.TYPE_DIMENSION){
                    if (0.equals(tmpValue.resourceId)) {
                        // Offset conversion truncates, so 0.4px becomes 0.
                        return TypedValue.complexToDimensionPixelOffset(tmpValue.data,MicroContext.getApplication().resources.displayMetrics)
                    }else{
                        return MicroContext.getApplication().resources.getDimensionPixelOffset(tmpValue.resourceId)
                    }
                }
            }
        }

        return typeArray.getDimensionPixelOffset(index,defValue)
    }

    @JvmStatic
    fun getDimensionPixelSize(typeArray: TypedArray, index: Int, defValue: Int): Int {
        if (ThingTheme.isDynamicToggleOn()){
            val tmpValue = TypedValue()
            if (typeArray.getValue(index,tmpValue)) {
                if (tmpValue.type == TypedValue.TYPE_NULL){
                    return defValue
                }
                else if (tmpValue.type == TypedValue.TYPE_DIMENSION){
                    if (0.equals(tmpValue.resourceId)) {
                        // Size conversion rounds, and any non-zero value becomes at least one
                        // pixel, so 0.4px becomes 1.
                        return TypedValue.complexToDimensionPixelSize(tmpValue.data,MicroContext.getApplication().resources.displayMetrics)
                    }else{
                        return MicroContext.getApplication().resources.getDimensionPixelSize(tmpValue.resourceId)
                    }
                }
            }
        }

        return typeArray.getDimensionPixelSize(index,defValue)
    }
}
