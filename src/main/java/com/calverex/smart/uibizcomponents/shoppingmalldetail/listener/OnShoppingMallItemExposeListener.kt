/*
 * Callback that receives an item's position and its possibly null data bean on exposure.
 */
package com.calverex.smart.uibizcomponents.shoppingmalldetail.listener

import com.calverex.smart.uibizcomponents.shoppingmalldetail.bean.MallDetailDataBean

interface OnShoppingMallItemExposeListener {
    /**
     * item曝光
     */
    fun onItemExpose(position: Int, shopDataBean: MallDetailDataBean?)
}
