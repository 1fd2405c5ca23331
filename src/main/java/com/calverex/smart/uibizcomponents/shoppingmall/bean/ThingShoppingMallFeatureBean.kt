/*
 * Holds layout settings for a mall card list. Each spacing field is a string resolved through
 * ThingTheme.getDimen, and its getter converts the result to pixels with dp2px.
 */
package com.calverex.smart.uibizcomponents.shoppingmall.bean

import android.content.Context
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uibizcomponents.bean.FeatureBaseBean

class ThingShoppingMallFeatureBean : FeatureBaseBean() {

    /**
     * When true, a data list of at most three items is shown in a three-column grid by the
     * adapter.
     */
    var calculateCard: Boolean? = false

    var rightSpace: String = ""

    var leftSpace: String = ""

    var itemH: Int? = null

    /**
     * Item width in dp for linear lists; null makes items wrap their content.
     */
    var itemW: Int? = null

    var itemLeftSpace = ""

    var itemRightSpace = ""

    var lineSpacing = ""

    fun getItemLeftSpace(context: Context): Int {
        return ThingThemeUtil.dp2px(context, ThingTheme.getDimen(itemLeftSpace))
    }

    fun getLeftSpace(context: Context): Int {
        return ThingThemeUtil.dp2px(context, ThingTheme.getDimen(leftSpace))
    }

    fun getInnerSpace(context: Context): Int {
        return ThingThemeUtil.dp2px(context, ThingTheme.getDimen(lineSpacing))
    }

}
