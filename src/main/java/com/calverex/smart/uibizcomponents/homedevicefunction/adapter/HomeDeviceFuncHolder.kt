/*
 * Holds one device function row and copies a data bean's fields into it. It does this through a UI
 * bean that writes each value into the row's icon, title and status views.
 */
package com.calverex.smart.uibizcomponents.homedevicefunction.adapter

import android.graphics.Typeface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.uibizcomponents.homedevicefunction.DeviceFunctionDescriber
import com.calverex.smart.uibizcomponents.homedevicefunction.bean.HomeDeviceFunctionDataBean
import com.calverex.smart.uibizcomponents.homedevicefunction.bean.HomeDeviceFunctionUIBean

/**
 * Home device function holder
 *
 */
class HomeDeviceFuncHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Created once for each holder and tied to this item view, so every rebind overwrites the same
     * views.
     */
    private val bean: HomeDeviceFunctionUIBean =
        HomeDeviceFunctionUIBean(DeviceFunctionDescriber(itemView))

    fun update(data: HomeDeviceFunctionDataBean) {
        bean.setFunctionIcon(data.icon)
        bean.setFunctionIconColor(data.iconColor)
        bean.setFunctionName(data.title)
        bean.setFunctionNameColor(data.titleColor)
        bean.setFunctionStatus(data.status)
        bean.setFunctionStatusColor(data.statusColor)
        // A null description becomes an empty string, because the UI bean only accepts non-null
        // text.
        bean.setDescription(data.description ?: "")
    }

    fun setTypeface(typeface: Typeface) {
        bean.setFunctionTypeface(typeface)
    }
}
