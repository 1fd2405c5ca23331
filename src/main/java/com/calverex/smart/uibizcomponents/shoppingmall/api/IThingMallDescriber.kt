/*
 * Describes one mall section: title texts, the more view's text, icon and click listener, the
 * feature bean that drives item sizing, the goods data, the layout manager, and item click and
 * exposure listeners.
 */
package com.calverex.smart.uibizcomponents.shoppingmall.api

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.uibizcomponents.shoppingmall.bean.ThingShoppingMallFeatureBean
import com.calverex.smart.uibizcomponents.shoppingmalldetail.bean.MallDetailDataBean
import com.calverex.smart.uibizcomponents.shoppingmalldetail.listener.OnShoppingMallItemClickListener
import com.calverex.smart.uibizcomponents.shoppingmalldetail.listener.OnShoppingMallItemExposeListener
import com.calverex.smart.uibizcomponents.shoppingmalldetail.util.RVItemExposureListener

/**
 * AbsShopMallDetailAdapter writes layoutManager on each non-null updateData. It calls
 * getRVItemExposureListener once, from its init, passing its own list. That list is cleared and
 * refilled rather than replaced, so the returned listener keeps seeing later data.
 */
interface IThingMallDescriber {

    var titleText: CharSequence?

    var subTitleText: CharSequence?

    var moreViewText: CharSequence?

    var moreViewIconFontKey: String?

    val featureBean: ThingShoppingMallFeatureBean?

    var mallGoodsData: List<MallDetailDataBean>?

    var layoutManager: RecyclerView.LayoutManager?

    var mallItemExposeListener: OnShoppingMallItemExposeListener?

    var mallDetailClickListener: OnShoppingMallItemClickListener?

    var moreViewClickListener: View.OnClickListener?

    fun getRVItemExposureListener(
        itemExposeListener: OnShoppingMallItemExposeListener?,
        dataList: List<MallDetailDataBean>
    ): RVItemExposureListener?
}
