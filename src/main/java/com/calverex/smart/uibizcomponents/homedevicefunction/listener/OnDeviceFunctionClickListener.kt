/*
 * Single-method callback that takes a HomeDeviceFunctionDataBean; the linear card bean passes it
 * on to the function grid's adapter.
 */
package com.calverex.smart.uibizcomponents.homedevicefunction.listener

import com.calverex.smart.uibizcomponents.homedevicefunction.bean.HomeDeviceFunctionDataBean

fun interface OnDeviceFunctionClickListener {
    fun onItemClick(dataBean: HomeDeviceFunctionDataBean)
}
