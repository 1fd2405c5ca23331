/*
 * Receives item view callbacks for creation, data binding and recycling.
 */
package com.calverex.smart.device.list.api.ui

import android.view.View

interface IDeviceUiListener {

    /**
     * 当view创建时被回调
     */
    fun onViewCreated(view: View)

    /**
     * 被绑定数据
     */
    fun onViewBind(view: View)

    /**
     * 被回收
     */
    fun onViewRecycled(view: View)
}
