/*
 * Implements IThingHomeNav by forwarding to the views an IHomeNavDescriber supplies. setup() draws
 * the arrow icon, and the name getter and setter read and write the name view's text.
 */
package com.calverex.smart.uibizcomponents.home.nav

import com.calverex.smart.uibizcomponents.home.nav.api.IThingHomeNav
import com.calverex.smart.uibizcomponents.iconfonts.setIconfont
import java.io.IOException

/**
 * IThingHomeNav 接口实现类
 *
 */
class ThingHomeNavBean(val describer: IHomeNavDescriber) : IThingHomeNav {

    @Throws(IOException::class)
    fun setup() {
        // Does nothing when the describer has no arrow view; the icon font style is the feature
        // bean's inherited iconfontStyle.
        describer.iconView?.setIconfont(describer.featureBean.iconfontStyle, "input_arrow_down_IC3_N4")
    }

    override fun setHomeName(name: CharSequence?) {
        describer.nameView?.text = name
    }

    override fun getHomeName(): CharSequence? {
        // Returns null when there is no name view.
        return describer.nameView?.text
    }
}
