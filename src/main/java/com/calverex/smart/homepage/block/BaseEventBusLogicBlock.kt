/*
 * Ties an event-bus subscription to the owner's lifecycle: the block registers itself with the SDK
 * event bus on create and unregisters on destroy.
 */
package com.calverex.smart.homepage.block

import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.homepage.api.BaseLogicBlock
import com.calverex.smart.homepage.api.log
import com.calverex.smart.sdk.ThingSdk

abstract class BaseEventBusLogicBlock(lifecycleOwner: LifecycleOwner, blockName: String)
    : BaseLogicBlock(lifecycleOwner, blockName) {
    override fun onCreate(owner: LifecycleOwner) {
        log(this::class.java.name, "register")
        ThingSdk.getEventBus().register(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Unregistering comes before the base class's destroy logic runs.
        ThingSdk.getEventBus().unregister(this)
        super.onDestroy(owner)
    }
}
