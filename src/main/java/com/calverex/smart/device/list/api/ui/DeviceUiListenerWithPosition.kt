/*
 * Base class that gives IDeviceUiListener no-op callbacks and adds a bind that also receives the
 * position.
 */
package com.calverex.smart.device.list.api.ui

import android.view.View

/**
 * 具备position参数的callback
 */
abstract class DeviceUiListenerWithPosition : IDeviceUiListener {
    /**
     * Empty defaults so subclasses override only the callbacks they need.
     */
    override fun onViewCreated(view: View) {
    }

    override fun onViewBind(view: View) {
    }

    override fun onViewRecycled(view: View) {
    }

    /**
     * By default drops the position and forwards to the single argument onViewBind, so overriding
     * either one is enough.
     */
    open fun onViewBind(view: View, position: Int) {
        // A subclass that overrides both forms loses this forwarding unless its two-argument
        // override calls super.
        onViewBind(view)
    }
}
