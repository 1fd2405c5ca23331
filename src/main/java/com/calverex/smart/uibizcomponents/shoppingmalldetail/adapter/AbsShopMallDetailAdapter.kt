/*
 * Binds mall items to RecyclerView rows built by the subclass's getShopMallDetailView. updateData
 * refills the single internal list, clears the exposure listener and picks a layout manager
 * through the describer. onBindViewHolder then sizes each row and sets its margins from the
 * describer's feature bean before ShopMallDetailHolder fills it. Click and exposure listeners may
 * be set at any time, because both are read only when an event fires.
 */
package com.calverex.smart.uibizcomponents.shoppingmalldetail.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.uibizcomponents.shoppingmall.api.IThingMallDescriber
import com.calverex.smart.uibizcomponents.shoppingmalldetail.api.IThingMallDetailView
import com.calverex.smart.uibizcomponents.shoppingmalldetail.bean.MallDetailDataBean
import com.calverex.smart.uibizcomponents.shoppingmalldetail.listener.OnShoppingMallItemClickListener
import com.calverex.smart.uibizcomponents.shoppingmalldetail.listener.OnShoppingMallItemExposeListener
import com.calverex.smart.uibizcomponents.shoppingmalldetail.util.RVItemExposureListener

abstract class AbsShopMallDetailAdapter(
    var describer: IThingMallDescriber?,
    var context: Context
) : RecyclerView.Adapter<ShopMallDetailHolder>() {

    private var itemClickListener: OnShoppingMallItemClickListener? = null

    private var mItemCreateCallback: ((View) -> Unit)? = null

    fun setItemCreateCallback(callback: ((View) -> Unit)?) {
        mItemCreateCallback = callback
    }


    private var itemExposeListener: OnShoppingMallItemExposeListener? = null

    /**
     * The same list object stays for the adapter's life, since the exposure listener received it
     * at construction; it is only cleared and refilled.
     */
    private var dataList = mutableListOf<MallDetailDataBean>()

    /**
     * Called once per created row; the returned object's view must be non-null, as
     * onCreateViewHolder asserts it with !!.
     */
    abstract fun getShopMallDetailView(context: Context): IThingMallDetailView

    private var exposeListener: RVItemExposureListener? = null

    /**
     * Runs once, when the object is built. The exposure listener is handed a forwarder that reads
     * itemExposeListener at each exposure, so a listener set later through setItemExposeListener
     * is reached.
     */
    init {
        exposeListener = describer?.getRVItemExposureListener(object : OnShoppingMallItemExposeListener {
            override fun onItemExpose(position: Int, shopDataBean: MallDetailDataBean?) {
                itemExposeListener?.onItemExpose(position, shopDataBean)
            }
        }, dataList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopMallDetailHolder {

        val shopMallDetailView = getShopMallDetailView(context)

        // The callback sees each row view before it is wrapped in a holder.
        mItemCreateCallback?.invoke(shopMallDetailView.view!!)
        return ShopMallDetailHolder(shopMallDetailView.view!!)
    }

    override fun onBindViewHolder(holder: ShopMallDetailHolder, position: Int) {
        var layoutParams = holder.itemView.layoutParams
        // A fresh row may have no layout params yet, so full-size RecyclerView params are made
        // here and assigned below.
        if (null == layoutParams) {
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT
            )
        }
        // Check grid first, because GridLayoutManager is a subclass of LinearLayoutManager. Each
        // item fills its grid cell.
        if (describer?.layoutManager is androidx.recyclerview.widget.GridLayoutManager) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        } else if (describer?.layoutManager is androidx.recyclerview.widget.LinearLayoutManager) {
            // For a linear list, itemW is taken as dp, so 100 becomes dp2px(context, 100f) pixels;
            // with no itemW the row wraps its content.
            val itemW = describer?.featureBean?.itemW
            layoutParams.width = if (itemW == null) ViewGroup.LayoutParams.WRAP_CONTENT else ThingThemeUtil.dp2px(
                context, itemW.toFloat()
            )
        }

        // innerSpace is null without a describer or feature bean, and the margins are then left
        // untouched; outterSpace falls back to 0.
        val innerSpace = describer?.featureBean?.getInnerSpace(context)
        val outterSpace = describer?.featureBean?.getItemLeftSpace(context) ?: 0
        innerSpace?.let {
            // Each row takes half the gap on both sides, so two neighbours add up to the full gap;
            // for example, 15 px gives 7.5, truncated to 7 per side.
            val halfSpace = (1.0F * innerSpace / 2).toInt()
            val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
            marginLayoutParams.leftMargin = halfSpace
            marginLayoutParams.rightMargin = halfSpace

            // The outer edges use outterSpace instead. With a single item, only the left margin is
            // replaced, because position 0 takes the first branch and the tail branch is skipped.
            if (position == 0) {
                //first
                marginLayoutParams.leftMargin = outterSpace
            } else if (position == dataList.size - 1) {
                //tail
                marginLayoutParams.rightMargin = outterSpace
            }
        }

        // Reassigning the params applies the new width and margins to the view.
        holder.itemView.layoutParams = layoutParams
        holder.update(dataList[position])
        // The click reads dataList at click time with the bound position, so it reports whatever
        // item is at that index in the current list.
        holder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(position, dataList[position])
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }


    fun setItemClickListener(listener: OnShoppingMallItemClickListener?) {
        itemClickListener = listener
    }

    fun setItemExposeListener(listener: OnShoppingMallItemExposeListener?) {
        itemExposeListener = listener
    }


    /**
     * A null list empties the adapter and leaves the layout manager as it was; otherwise the items
     * are copied in and the layout manager is chosen by their count.
     */
    fun updateData(list: List<MallDetailDataBean>?) {
        dataList.clear()
        // The exposure listener is cleared on every data replacement, null input included.
        exposeListener?.clear()
        if (list != null) {
            dataList.addAll(list)
            updateRvAdapter(list.size)
        }
        // The whole list is redrawn, since no per-item change is computed.
        notifyDataSetChanged()
    }

    /**
     * For example, 3 items with calculateCard true give a three-column grid. 4 items, or
     * calculateCard false or null, give a horizontal, non-reversed linear list. A new manager
     * object is created on every call.
     */
    private fun updateRvAdapter(size: Int) {
        if (size <= 3 && describer?.featureBean?.calculateCard == true) {
            describer?.layoutManager = androidx.recyclerview.widget.GridLayoutManager(context, 3)
        } else {
            describer?.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
            )
        }

    }
}
