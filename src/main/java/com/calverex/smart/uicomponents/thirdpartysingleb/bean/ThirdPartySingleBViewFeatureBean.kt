/*
 * Holds padding and top margin as nullable dimension-expression strings on top of FeatureBaseBean,
 * and converts them to pixel Floats through UIBizComponentUtils when their getters are called.
 */
package com.calverex.smart.uicomponents.thirdpartysingleb.bean

import android.content.Context
import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean
import com.calverex.smart.uibizcomponents.utils.UIBizComponentUtils

class ThirdPartySingleBViewFeatureBean : FeatureBaseBean() {

    var padding :String ?= null
    var topMargin :String ?= null

    fun getPadding(context: Context?): Float {
        return UIBizComponentUtils.calculateDimenExpressionPixel(padding)
    }

    fun getTopMargin(context: Context): Float {
        return UIBizComponentUtils.calculateDimenExpressionPixel(topMargin)
    }
}
