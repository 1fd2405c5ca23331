/*
 * Shows a list of device function items in a RecyclerView. Callers hand in data with updateData,
 * and may set a click listener and an icon typeface. During binding, each holder gets the typeface
 * and the item's data, and its item view gets a click handler for that data.
 */
package com.calverex.smart.uibizcomponents.homedevicefunction.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.uibizcomponents.api.R
import com.calverex.smart.uibizcomponents.homedevicefunction.bean.HomeDeviceFunctionDataBean
import com.calverex.smart.uibizcomponents.homedevicefunction.listener.OnDeviceFunctionClickListener

/**
 * Home device function adapter
 *
 */
class HomeDeviceFuncAdapter(var context: Context) :
    RecyclerView.Adapter<HomeDeviceFuncHolder>() {
    private var dataList: MutableList<HomeDeviceFunctionDataBean> = mutableListOf()
    private var itemClickListener: OnDeviceFunctionClickListener? = null
    private var typeface: Typeface? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeDeviceFuncHolder {
        return HomeDeviceFuncHolder(
            LayoutInflater.from(context).inflate(R.layout.uibiz_device_function_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: HomeDeviceFuncHolder, position: Int) {
        // A null typeface leaves the holder's icon typeface as it was, so a recycled holder keeps
        // whatever typeface it was last given.
        typeface?.apply {
            holder.setTypeface(this)
        }
        dataList[position].let { bean ->
            holder.update(bean)
            // The listener is captured when the item is bound, so a listener set later reaches
            // only items bound after that call.
            holder.itemView.setOnClickListener(
                DpClickListener(bean, itemClickListener)
            )
        }
    }

    override fun getItemCount(): Int = dataList.size

    /**
     * Null input empties the list. The adapter keeps its own list, so later changes to the
     * caller's list are not shown until the next call.
     */
    fun updateData(dataList: List<HomeDeviceFunctionDataBean>?) {
        this.dataList.clear()
        dataList?.also { this.dataList.addAll(it) }
        // Redraws every item, because there is no diff against the old data.
        notifyDataSetChanged()
    }

    fun setItemClickListener(listener: OnDeviceFunctionClickListener?) {
        this.itemClickListener = listener
    }

    fun setTypeface(typeface: Typeface?) {
        this@HomeDeviceFuncAdapter.typeface = typeface
    }
}
