/*
 * Lifecycle logic block that pushes typed data changes, tagged with its block name, to an optional
 * dispatcher.
 */
package com.calverex.smart.homepage.block

import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.homepage.api.BaseLogicBlockEx

abstract class ObservableBaseLogicBlockEx<T>(
        lifecycleOwner: LifecycleOwner,
        blockName: String
) : BaseLogicBlockEx(lifecycleOwner, blockName) {

    var dispatcher: DataDispatcher? = null

    fun dispatchDataChange(t: T) {
        dispatcher?.dispatch(blockName, t as Any)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Cleared after base teardown, so later dispatchDataChange calls do nothing.
        dispatcher = null
    }
}
