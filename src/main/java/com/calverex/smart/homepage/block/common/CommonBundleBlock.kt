/*
 * Forwards the whole incoming bundle unchanged as the block's data; the bundle must be non-null,
 * because a null one throws at the !! assertion.
 */
package com.calverex.smart.homepage.block.common

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.homepage.block.ObservableBaseLogicBlock

class CommonBundleBlock(
    lifecycleOwner: LifecycleOwner,
    blockName: String
) : ObservableBaseLogicBlock<Bundle>(
    lifecycleOwner = lifecycleOwner,
    blockName = blockName
) {

    override fun run(bundle: Bundle?) {
        dispatchDataChange(bundle!!)
    }
}
