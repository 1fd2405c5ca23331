/*
 * Holds five layout values (minWidth, padMinWidth, padding, itemSpace, topMargin) as nullable
 * dimension-expression strings on top of FeatureBaseBean. Each getter converts its own field to a
 * pixel Float through UIBizComponentUtils.
 */
package com.calverex.smart.uicomponents.thirdpartymultib.bean

import android.content.Context
import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean
import com.calverex.smart.uibizcomponents.utils.UIBizComponentUtils

class ThirdPartyMultiBViewFeatureBean : FeatureBaseBean() {
    var minWidth: String? = null
    var padMinWidth: String? = null
    var padding: String? = null
    var itemSpace: String? = null
    var topMargin: String? = null

    /**
     * The conversion runs on every call, so a changed string is picked up next time, and the
     * Context argument has no effect on the value.
     */
    fun getMinWidth(context: Context): Float {
        return UIBizComponentUtils.calculateDimenExpressionPixel(minWidth)
    }

    fun getPadMinWidth(context: Context): Float {
        return UIBizComponentUtils.calculateDimenExpressionPixel(padMinWidth)
    }

    fun getPadding(context: Context?): Float {
        return UIBizComponentUtils.calculateDimenExpressionPixel(padding)
    }

    fun getItemSpace(context: Context): Float {
        return UIBizComponentUtils.calculateDimenExpressionPixel(itemSpace)
    }

    fun getTopMargin(context: Context): Float {
        return UIBizComponentUtils.calculateDimenExpressionPixel(topMargin)
    }
}
