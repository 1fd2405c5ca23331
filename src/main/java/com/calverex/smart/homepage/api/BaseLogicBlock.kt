/*
 * Base for home logic blocks, which are event handlers bound to a lifecycle and created on the
 * main thread. handle runs run and returns proceed. The owner's destroy unregisters the block from
 * the lifecycle and from the common service under blockName.
 */
package com.calverex.smart.homepage.api

import android.os.Bundle
import android.os.Looper

import androidx.lifecycle.LifecycleOwner

import com.calverex.smart.homepage.getService
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper

/**
 * Description : Base Logic Block
 */
abstract class BaseLogicBlock(lifecycleOwner: LifecycleOwner, val blockName: String) : EventHandler,
    SimpleLifecycleWrapper() {

    /**
     * Returned from handle after every run; stays true until setCustomBehavior changes it.
     */
    internal var proceed: Boolean = true

    /**
     * Reported by priority(); stays -1 until set.
     */
    internal var priority = -1

    init {
        check(Thread.currentThread() == Looper.getMainLooper().thread) {
            "Block must be created on the main thread"
        }
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Block after can avoid execution
     * Priority sequential execution
     */
    fun setCustomBehavior(proceed: Boolean, priority: Int) {
        this.proceed = proceed
        this.priority = priority
    }

    /**
     * event handler
     * @param bundle args in
     */
    abstract fun run(bundle: Bundle?)

    final override fun handle(bundle: Bundle?): Boolean {
        run(bundle)
        return proceed
    }

    override fun priority(): Int = priority


    override fun onDestroy(owner: LifecycleOwner) {
        log("BaseLogicBlock", "owner destroy, remove self:${javaClass.name}")
        owner.lifecycle.removeObserver(this)
        getService<AbsHomeCommonLogicService>()?.removeEventHandler(blockName,this)
    }
}
