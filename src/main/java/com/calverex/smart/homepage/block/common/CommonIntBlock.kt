/*
 * Dispatches the int stored under key as the block's data; a null bundle or a missing key
 * dispatches 0, since Bundle.getInt defaults to 0.
 */
package com.calverex.smart.homepage.block.common

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.homepage.block.ObservableBaseLogicBlock

class CommonIntBlock(
    lifecycleOwner: LifecycleOwner,
    blockName: String,
    private val key: String? = null
) : ObservableBaseLogicBlock<Int>(
    lifecycleOwner = lifecycleOwner,
    blockName = blockName
) {

    override fun run(bundle: Bundle?) {
        dispatchDataChange(bundle?.getInt(key) ?: 0)
    }
}
