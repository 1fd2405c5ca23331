/*
 * Registers the subclass instance on the SDK event bus for one of two spans of whatever lifecycle
 * it observes: create to destroy, or resume to pause.
 */
package com.calverex.smart.homepage.simple

import androidx.lifecycle.LifecycleOwner

import com.calverex.smart.sdk.ThingSdk

/**
 * With the default false, events arrive only while the owner is resumed; passing true keeps them
 * arriving in the background until destroy.
 */
open class SimpleEventBusWrapper(private val longLifecycle: Boolean = false) : SimpleLifecycleWrapper() {

    override fun onCreate(owner: LifecycleOwner) {
        if (longLifecycle){
            ThingSdk.getEventBus().register(this)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        if (!longLifecycle){
            ThingSdk.getEventBus().register(this)
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        if (!longLifecycle){
            ThingSdk.getEventBus().unregister(this)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (longLifecycle){
            ThingSdk.getEventBus().unregister(this)
        }
    }

}
