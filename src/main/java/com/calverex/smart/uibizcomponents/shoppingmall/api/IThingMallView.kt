/*
 * Declares a mall view that holds its root view, a more view, its describer, an
 * AbsShopMallDetailAdapter for its items, and a callback for each created item view.
 */
package com.calverex.smart.uibizcomponents.shoppingmall.api

import android.view.View
import com.calverex.smart.uibizcomponents.shoppingmalldetail.adapter.AbsShopMallDetailAdapter

interface IThingMallView {
    fun getView(): View?

    fun setView(view: View)

    /**
     * 获取更多View
     */
    fun getMoreView(): View?

    fun getDescriber(): IThingMallDescriber?

    fun setDescriber(describer: IThingMallDescriber?)

    var adapter: AbsShopMallDetailAdapter?

    fun setItemCreateCallback(callback: ((View) -> Unit)?)

}
