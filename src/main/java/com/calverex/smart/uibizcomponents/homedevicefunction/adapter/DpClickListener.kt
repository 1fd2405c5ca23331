/*
 * Forwards a click on an item view to the device function listener, passing the data bean bound to
 * that item.
 */
package com.calverex.smart.uibizcomponents.homedevicefunction.adapter

import android.view.View
import com.calverex.smart.uibizcomponents.homedevicefunction.bean.HomeDeviceFunctionDataBean
import com.calverex.smart.uibizcomponents.homedevicefunction.listener.OnDeviceFunctionClickListener

/**
 * Dp click listener
 *
 */
internal class DpClickListener(
    private val data: HomeDeviceFunctionDataBean,
    private val listener: OnDeviceFunctionClickListener?
) :
    View.OnClickListener {
    /**
     * Does nothing when no listener was given.
     */
    override fun onClick(v: View?) {
        listener?.onItemClick(data)
    }
}
