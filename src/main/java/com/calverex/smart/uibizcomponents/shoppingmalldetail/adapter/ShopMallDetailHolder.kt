/*
 * Fills one mall row from a MallDetailDataBean by writing the image URL, texts and visibilities
 * into the describer of the row's IThingMallDetailView. AbsShopMallDetailAdapter calls update from
 * onBindViewHolder after setting the row's size and margins.
 */
package com.calverex.smart.uibizcomponents.shoppingmalldetail.adapter

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.uibizcomponents.api.R
import com.calverex.smart.uibizcomponents.shoppingmalldetail.api.IThingMallDetailView
import com.calverex.smart.uibizcomponents.shoppingmalldetail.bean.MallDetailDataBean

class ShopMallDetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun update(data: MallDetailDataBean) {
        // A row view that is not an IThingMallDetailView throws here; a null describer turns every
        // write below into a no-op.
        val mallView = itemView as IThingMallDetailView?
        mallView?.let {
            // Every row uses the same theme color resource as its image placeholder.
            it.describer?.placeHolderResId = R.color.thing_theme_color_b3_n7
            it.describer?.imageUrl = data.mainPic
            it.describer?.stockLabelText = data.outOfStockCopyWriting
            // A null or empty label text hides the label with GONE, so it takes no space.
            it.describer?.stockLabelVisible = if (TextUtils.isEmpty(data.outOfStockCopyWriting)) View.GONE else View.VISIBLE
            it.describer?.titleText = data.commodityName
            it.describer?.titleVisible = if (TextUtils.isEmpty(data.commodityName)) View.GONE else View.VISIBLE
            it.describer?.oldPriceText = data.originPrice
            it.describer?.priceText = data.salePrice
            // Both prices follow salePrice alone: an empty sale price also hides the old price,
            // while an empty originPrice next to a sale price still leaves the old price visible.
            if (TextUtils.isEmpty(data.salePrice)) {
                it.describer?.priceVisible = View.GONE
                it.describer?.oldPriceVisible = View.GONE
            } else {
                it.describer?.priceVisible = View.VISIBLE
                it.describer?.oldPriceVisible = View.VISIBLE
            }
        }
    }

}
