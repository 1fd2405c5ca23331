package com.calverex.smart.uibizcomponents.shoppingmalldetail.adapter

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.uibizcomponents.api.R
import com.calverex.smart.uibizcomponents.shoppingmalldetail.api.IThingMallDetailView
import com.calverex.smart.uibizcomponents.shoppingmalldetail.bean.MallDetailDataBean

class ShopMallDetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Fills the item view only if it implements IThingMallDetailView. Otherwise nothing is shown
     * or changed.
     */
    fun update(data: MallDetailDataBean) {
        val mallView = itemView as IThingMallDetailView?
        mallView?.let {
            it.describer?.setPlaceHolderResId(R.color.thing_theme_color_b3_n7)
            it.describer?.setImageUrl(data.mainPic)
            it.describer?.setStockLabelText(data.outOfStockCopyWriting)
            // The stock label and the title are hidden when their text is null or empty.
            it.describer?.setStockLabelVisible(if (TextUtils.isEmpty(data.outOfStockCopyWriting)) View.GONE else View.VISIBLE)
            it.describer?.setTitleText(data.commodityName)
            it.describer?.setTitleVisible(if (TextUtils.isEmpty(data.commodityName)) View.GONE else View.VISIBLE)
            it.describer?.setOldPriceText(data.originPrice)
            it.describer?.setPriceText(data.salePrice)
            // Both prices depend only on salePrice. The old price is hidden whenever salePrice is
            // empty, even if originPrice is set.
            if (TextUtils.isEmpty(data.salePrice)) {
                it.describer?.setPriceVisible(View.GONE)
                it.describer?.setOldPriceVisible(View.GONE)
            } else {
                it.describer?.setPriceVisible(View.VISIBLE)
                it.describer?.setOldPriceVisible(View.VISIBLE)
            }
        }
    }

}
