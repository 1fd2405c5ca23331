/*
 * Stores the display values for one device function item and pushes each new value into the
 * matching view. The views come from the describer. Every setter caches its value first, and then
 * updates the view only if the describer provides one. As a result, the getters return the last
 * value set even when no view exists. The description is applied to the root view's content
 * description.
 */
package com.calverex.smart.uibizcomponents.homedevicefunction.bean

import android.graphics.Typeface
import android.text.Html
import com.calverex.smart.uibizcomponents.homedevicefunction.api.IDeviceFunctionDescriber
import com.calverex.smart.uibizcomponents.homedevicefunction.api.IThingHomeDeviceFunction

/**
 * UI model for [IThingHomeDeviceFunction]
 *
 */
class HomeDeviceFunctionUIBean(var describer: IDeviceFunctionDescriber) : IThingHomeDeviceFunction {

    /**
     * These fields start empty or zero and are changed only by the setters below, so the getters
     * reflect the last set call.
     */
    private var functionIcon: CharSequence? = ""
    private var functionIconColor: Int = 0
    private var functionTypeface: Typeface? = null
    private var functionName: CharSequence? = ""
    private var functionNameColor: Int = 0
    private var functionStatus: CharSequence? = ""
    private var functionStatusColor: Int = 0
    private var description: String = ""

    override fun getFunctionIcon(): CharSequence? {
        return functionIcon
    }

    override fun setFunctionIcon(icon: CharSequence?) {
        this.functionIcon = icon
        describer?.iconView?.apply {
            // The icon text is parsed as HTML, so markup and character entities are shown as
            // rendered glyphs. A null icon becomes the literal text "null" through toString.
            text = Html.fromHtml(icon.toString())
        }
    }

    override fun getFunctionIconColor(): Int {
        return functionIconColor
    }

    override fun setFunctionIconColor(color: Int) {
        this.functionIconColor = color
        describer?.iconView?.setTextColor(color)
    }

    override fun getFunctionTypeface(): Typeface? {
        return functionTypeface
    }

    override fun setFunctionTypeface(typeface: Typeface?) {
        this.functionTypeface = typeface
        // A null typeface is passed on to the view as well.
        describer?.iconView?.typeface = typeface

    }

    override fun getFunctionName(): CharSequence? {
        return functionName
    }

    override fun setFunctionName(name: CharSequence?) {
        this.functionName = name
        describer?.titleView?.text = name
    }

    override fun getFunctionNameColor(): Int {
        return functionNameColor
    }

    override fun setFunctionNameColor(color: Int) {
        this.functionNameColor = color
        describer?.titleView?.setTextColor(color)
    }

    override fun getFunctionStatus(): CharSequence? {
        return functionStatus
    }

    override fun setFunctionStatus(status: CharSequence?) {
        this.functionStatus = status
        describer?.statusView?.text = status
    }

    override fun getFunctionStatusColor(): Int {
        return functionStatusColor
    }

    override fun setFunctionStatusColor(color: Int) {
        this.functionStatusColor = color
        describer?.statusView?.setTextColor(color)
    }

    override fun getDescription(): String = description

    override fun setDescription(description: String) {
        this.description = description
        // The root view always exists, so the description is set on it without a null check. It
        // becomes the text that accessibility services read for the item.
        describer.getSelf().contentDescription = description
    }
}
