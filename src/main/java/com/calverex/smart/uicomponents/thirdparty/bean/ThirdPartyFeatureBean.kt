/*
 * Holds padding and section-space as nullable dimension-expression strings on top of
 * FeatureBaseBean, and converts each to a pixel Float through UIBizComponentUtils only when its
 * getter runs.
 */
package com.calverex.smart.uicomponents.thirdparty.bean

import android.content.Context
import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean
import com.calverex.smart.uibizcomponents.utils.UIBizComponentUtils

class ThirdPartyFeatureBean : FeatureBaseBean() {
    var padding :String ?= null
    var sectionSpace :String ?= null

    /**
     * The Context argument is not passed on, so the result depends only on the stored expression.
     */
    fun getPadding(context: Context?): Float {
        return UIBizComponentUtils.calculateDimenExpressionPixel(padding)
    }

    fun getSectionSpace(context: Context?): Float {
        return UIBizComponentUtils.calculateDimenExpressionPixel(sectionSpace)
    }
}
