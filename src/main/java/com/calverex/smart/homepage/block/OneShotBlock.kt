/*
 * Event handler that does its work on the first event only, then unregisters itself from the
 * common logic service. addToService registers it under its name. The first handle or handleEx
 * call marks it executed, posts its removal and runs the hook, and every call returns proceed().
 */
package com.calverex.smart.homepage.block

import android.os.Bundle
import android.os.Handler
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.api.EventHandler
import com.calverex.smart.homepage.api.EventHandlerEx
import com.calverex.smart.homepage.getService

/**
 * 一次性任务，启动之后即停止监听
 *
 */
abstract class OneShotBlock(private val name: String) : EventHandlerEx {

    private var executed: Boolean = false

    fun addToService() {
        val service: AbsHomeCommonLogicService? =
                getService(AbsHomeCommonLogicService::class)
        service?.addEventHandler(
                name, this as EventHandler
        )
    }

    final override fun handle(bundle: Bundle?): Boolean {
        if (executed) return proceed()
        schedule()
        run(bundle)
        return proceed()
    }

    final override fun handleEx(any: Any?): Boolean {
        if (executed) return proceed()
        schedule()
        runEx(any)
        return proceed()
    }

    /**
     * 任务调度
     */
    private fun schedule() {
        executed = true
        // Removal runs on a later loop pass, not inside the handler call; Handler() needs a Looper
        // on the calling thread.
        Handler().post {
            val service: AbsHomeCommonLogicService? =
                    getService(AbsHomeCommonLogicService::class)
            service?.removeEventHandler(name, this as EventHandler)
        }
    }

    abstract fun proceed(): Boolean

    /**
     * 真正执行的地方
     */
    open fun run(bundle: Bundle?) {

    }

    open fun runEx(any: Any?) {
    }

}
