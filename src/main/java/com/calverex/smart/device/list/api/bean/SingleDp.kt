/*
 * Pairs a ClientDpUiBean with a HomeItemUIBean, compared by value.
 */
package com.calverex.smart.device.list.api.bean

import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean

data class SingleDp(
    val dpUiBean: ClientDpUiBean,
    val homeItemUIBean: HomeItemUIBean,
)
