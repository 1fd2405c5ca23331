/*
 * Turns a parsed selector element into a ColorStateList by pairing each item's resolved color with
 * a state set built from its attributes. Any other root tag gives null.
 */
package com.calverex.smart.theme.dynamic.resource.core

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.util.StateSet
import com.calverex.smart.drawable.builder.ColorStateListBuilder
import com.calverex.smart.theme.dynamic.resource.bean.Attribute
import com.calverex.smart.theme.dynamic.resource.bean.Element

/**
 * @description： Color assembler
 */
object ColorAssembler {

    fun assemble(context: Context, element: Element, theme: Resources.Theme?): ColorStateList? {
        if (element.tag != TagConst.TAG_SELECTOR) {
            return null
        }
        val builder = ColorStateListBuilder()

        // Items go to the builder in document order, and children with other tags are skipped.
        element.children.forEach {
            if (it.tag == TagConst.TAG_ITEM) {
                val colorAttr = it.attributes.firstOrNull {
                    it.name == "color"
                }
                // A missing or unresolvable color becomes 0.
                val color =
                    if (colorAttr == null) 0
                    else OptToolBox.optColor(context, colorAttr.value, theme)?.defaultColor ?: 0
                val stateAttr = it.attributes.firstOrNull {
                    it.name.contains("state_")
                }
                // Without any state_ attribute, the item matches every state. Otherwise each
                // non-color attribute becomes an android attr id, negated when its value is not
                // "true", so state_pressed="false" requires the pressed state to be absent.
                val state =
                    if (stateAttr == null) StateSet.WILD_CARD
                    else {
                        it.attributes.filter { it.name != "color" }
                            .map {
                                val stateVale =
                                    OptToolBox.optId(context, it.name, "attr")
                                if (!it.value.toBoolean()) -stateVale else stateVale
                            }.toIntArray()
                    }
                builder.addState(color, state)
            }
        }

        return builder.build()
    }
}
