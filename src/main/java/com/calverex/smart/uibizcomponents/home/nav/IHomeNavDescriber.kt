/*
 * Supplies a home navigation bar's parts to ThingHomeNavBean: nullable name and arrow text views,
 * a non-null component name and its style settings.
 */
package com.calverex.smart.uibizcomponents.home.nav

import com.calverex.smart.uibizcomponents.home.nav.feature.HomeNavFeatureBean
import com.calverex.smart.widget.ThingTextView

interface IHomeNavDescriber {
    /**
     * 导航名称
     */
    val nameView: ThingTextView?

    /**
     *
     * 导航的箭头
     */
    val iconView: ThingTextView?

    /**
     * 导航的组件名称
     */
    val componentName: String

    /**
     * 导航的样式配置信息
     */
    val featureBean: HomeNavFeatureBean
}
