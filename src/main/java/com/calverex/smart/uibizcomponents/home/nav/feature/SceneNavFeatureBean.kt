/*
 * Style settings for the scene navigation bar, read through fastjson: arrow icon style, a skin
 * switch, and a background colour stored as a string.
 */
package com.calverex.smart.uibizcomponents.home.nav.feature

import com.alibaba.fastjson.annotation.JSONField
import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean
import com.calverex.smart.utils.ThingColorUtils

class SceneNavFeatureBean : FeatureBaseBean() {
    /**
     * 导航箭头图标样式
     */
    var iconStyle: Int? = null

    /**
     * whether is open
     */
    var skinSwitch: Int? = null

    /**
     * background color
     */
    @JSONField(name = "backgroundColor")
    var backgroundColorStr: String? = null

    fun getBackgroundColor(): Int {
        // Converts the stored colour string through ThingColorUtils on every call; nothing is
        // cached.
        return ThingColorUtils.getColor(backgroundColorStr)
    }
}
