/*
 * Callback that receives an item's position and its possibly null data bean on click.
 */
package com.calverex.smart.uibizcomponents.shoppingmalldetail.listener

import com.calverex.smart.uibizcomponents.shoppingmalldetail.bean.MallDetailDataBean

interface OnShoppingMallItemClickListener {
    /**
     * item点击
     */
    fun onItemClick(position: Int, shopDataBean: MallDetailDataBean?)
}
