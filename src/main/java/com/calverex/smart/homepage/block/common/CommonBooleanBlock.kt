/*
 * Reads one boolean from the bundle under key and dispatches it as the block's data; a null bundle
 * or a missing key both dispatch false.
 */
package com.calverex.smart.homepage.block.common

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.homepage.block.ObservableBaseLogicBlock

class CommonBooleanBlock(
    lifecycleOwner: LifecycleOwner,
    blockName: String,
    private val key: String
) : ObservableBaseLogicBlock<Boolean>(
    lifecycleOwner = lifecycleOwner,
    blockName = blockName
) {

    override fun run(bundle: Bundle?) {
        bundle?.let {
            dispatchDataChange(it.getBoolean(key))
        } ?: dispatchDataChange(false)
    }
}
