/*
 * Adds empty create, bind and recycle view callbacks to SimpleLifecycleWrapper. Subclasses
 * override only the steps they need.
 */
package com.calverex.smart.device.list.api

import android.view.View
import com.calverex.smart.device.list.api.ui.IDeviceUiListener
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper

open class SimpleDeviceUiListener : SimpleLifecycleWrapper(), IDeviceUiListener {
    override fun onViewCreated(view: View) {
    }

    override fun onViewBind(view: View) {
    }

    override fun onViewRecycled(view: View) {
    }
}
