/*
 * Logic block for object arguments: handleEx runs runEx and returns proceed, while the Bundle path
 * run is sealed as a no-op.
 */
package com.calverex.smart.homepage.api

import android.os.Bundle

import androidx.lifecycle.LifecycleOwner

abstract class BaseLogicBlockEx(lifecycleOwner: LifecycleOwner, blockName: String) :
    BaseLogicBlock(lifecycleOwner, blockName), EventHandlerEx {


    /**
     * event handler
     * @param any args in
     */
    abstract fun runEx(any: Any?)

    final override fun handleEx(any: Any?): Boolean {
        runEx(any)
        return proceed
    }

    final override fun run(bundle: Bundle?) {}
}
