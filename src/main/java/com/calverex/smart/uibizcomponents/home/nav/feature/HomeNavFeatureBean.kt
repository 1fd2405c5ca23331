/*
 * Style settings for the home navigation bar, adding an optional arrow icon style.
 */
package com.calverex.smart.uibizcomponents.home.nav.feature

import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean

class HomeNavFeatureBean : FeatureBaseBean() {
    /**
     * 导航箭头图标样式
     */
    var iconStyle: Int? = null
}
