/*
 * Dispatches the long stored under key as the block's data; a null bundle or a missing key
 * dispatches 0L, since Bundle.getLong defaults to 0.
 */
package com.calverex.smart.homepage.block.common

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.homepage.block.ObservableBaseLogicBlock

class CommonLongBlock(
    lifecycleOwner: LifecycleOwner,
    blockName: String,
    private val key: String
) : ObservableBaseLogicBlock<Long>(
    lifecycleOwner = lifecycleOwner,
    blockName = blockName
) {

    override fun run(bundle: Bundle?) {
        dispatchDataChange(bundle?.getLong(key) ?: 0L)
    }
}
