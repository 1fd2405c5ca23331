/*
 * Plugs share-option rows into the list framework: it claims only ShareItemBean items, inflates
 * the share-way row layout, and builds each ShareWayViewHolder with the click listener. It then
 * hands each bean to the holder's update for binding, and offers no operator.
 */
package com.calverex.smart.sharemanager.ui.adapter

import android.content.Context
import android.view.View
import com.calverex.smart.sharemanager.bean.ShareItemBean
import com.calverex.smart.sharemanager.ui.R
import com.calverex.smart.sharemanager.ui.ShareItemClickListener
import com.calverex.smart.uispec.list.bean.IUIItemBean
import com.calverex.smart.uispec.list.delegate.BaseUIDelegate
import com.calverex.smart.uispec.list.operate.IOperator

class ShareWayDelegate(val mContext: Context,
                       val mItemClickListener: ShareItemClickListener) : BaseUIDelegate<ShareItemBean, ShareWayViewHolder>(mContext) {

    override fun isUIItemBeanYouT(bean: IUIItemBean): Boolean {
        return bean is ShareItemBean
    }

    override fun getLayoutResId(): Int {
        return R.layout.family_share_way_list_item
    }

    override fun updateViewHolder(viewHolder: ShareWayViewHolder, dataBean: ShareItemBean?) {
        // The bean is asserted non-null, so binding a null bean throws instead of showing an empty
        // row.
        viewHolder.update(mContext, dataBean!!)
    }

    override fun generateViewHolder(view: View): ShareWayViewHolder {
        return ShareWayViewHolder(view, mItemClickListener)
    }

    override fun generateOperator(): IOperator<*>? {
        return null
    }
}
