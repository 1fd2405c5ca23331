/*
 * Builds a Drawable from a parsed XML element by choosing an assembler from the element's root
 * tag. OptToolBox.optDrawable calls it for .xml drawable files. Null means the element was flagged
 * unsupported or its tag has no assembler.
 */
package com.calverex.smart.theme.dynamic.resource.core

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import com.calverex.smart.theme.dynamic.resource.bean.Element
import com.calverex.smart.theme.dynamic.resource.extension.bitmapDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.clipDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.colorDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.insetDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.isUnsupportedElement
import com.calverex.smart.theme.dynamic.resource.extension.layerListDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.levelListDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.ninePatchDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.rippleDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.rotateDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.scaleDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.shapeDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.stateListDrawableAssemble
import com.calverex.smart.theme.dynamic.resource.extension.transitionDrawableAssemble

/**
 * @description： Drawable assembler
 */
object DrawableAssembler {

    fun assemble(context: Context, element: Element, theme: Resources.Theme?): Drawable? {
        // The unsupported check runs first, so a flagged element never reaches an assembler, even
        // when its tag is listed below.
        val isUnsupported = isUnsupportedElement(element)

        if (isUnsupported) {
            return null
        }

        // Tags declared in TagConst but missing here, such as animated-selector, animated-rotate
        // and animation-list, fall to the else branch and yield null, as does any unknown tag.
        val drawable: Drawable? = when (element.tag) {
            TagConst.TAG_SHAPE -> shapeDrawableAssemble(context, element, theme)
            TagConst.TAG_LEVEL_LIST -> levelListDrawableAssemble(context, element, theme)
            TagConst.TAG_SCALE -> scaleDrawableAssemble(context, element, theme)
            TagConst.TAG_ROTATE -> rotateDrawableAssemble(context, element, theme)
            // Here selector builds a state-list drawable, while ColorAssembler reads the same tag
            // as a color selector, so the caller decides which assembler applies.
            TagConst.TAG_SELECTOR -> stateListDrawableAssemble(context, element, theme)
            TagConst.TAG_INSET -> insetDrawableAssemble(context, element, theme)
            TagConst.TAG_LAYER_LIST -> layerListDrawableAssemble(context, element, theme)
            TagConst.TAG_COLOR -> colorDrawableAssemble(context, element, theme)
            TagConst.TAG_CLIP -> clipDrawableAssemble(context, element, theme)
            TagConst.TAG_BITMAP -> bitmapDrawableAssemble(context, element, theme)
            // Unlike every other branch, the nine-patch assembler is not given the theme.
            TagConst.TAG_NINE_PATCH -> ninePatchDrawableAssemble(context, element)
            TagConst.TAG_TRANSITION -> transitionDrawableAssemble(context, element, theme)
            TagConst.TAG_RIPPLE -> rippleDrawableAssemble(context, element, theme)
            else -> null
        }

        return drawable
    }

}
