/*
 * Dispatches the string stored under key as the block's data; a null bundle, a missing key or a
 * stored null all become an empty string through orEmpty.
 */
package com.calverex.smart.homepage.block.common

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.homepage.block.ObservableBaseLogicBlock

class CommonStringBlock(
    lifecycleOwner: LifecycleOwner,
    blockName: String,
    private val key: String
) : ObservableBaseLogicBlock<String>(
    lifecycleOwner = lifecycleOwner,
    blockName = blockName
) {

    override fun run(bundle: Bundle?) {
        dispatchDataChange(bundle?.getString(key).orEmpty())
    }
}
