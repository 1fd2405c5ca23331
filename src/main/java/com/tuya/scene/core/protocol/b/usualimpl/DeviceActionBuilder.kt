/*
 * Builds a dpIssue ActionBase aimed at one device. entityId is the value given to setDevId, and
 * executorProperty and extraProperty are copied as set, staying null if never set. The setters
 * chain, and build may run repeatedly on the current state.
 */
package com.tuya.scene.core.protocol.b.usualimpl

import com.tuya.scene.core.bean.ActionBase
import com.tuya.scene.core.protocol.b.IActionBuilder

open class DeviceActionBuilder : IActionBuilder {

    private var executorProperty: Map<String, Any?>? = null
    private var extraProperty: Map<String, Any?>? = null

    /**
     * Empty until setDevId is called, and build writes it without any check.
     */
    private var devId: String = ""

    companion object DEFAULT {
        const val actionExecutor = "dpIssue"
        const val entityId = "devId"

    }

    override fun <T : IActionBuilder> setExtraProperty(extraProperty: Map<String, Any?>?): T {
        this.extraProperty = extraProperty
        // Unchecked cast: it only takes effect where the caller uses the result as T.
        return this as T
    }

    override fun <T : IActionBuilder> setExecutorProperty(executorProperty: Map<String, Any?>?): T {
        this.executorProperty = executorProperty
        return this as T
    }

    fun setDevId(devId: String): DeviceActionBuilder {
        this.devId = devId
        return this
    }

    override fun build(): Any {
        val result = ActionBase()
        result.actionExecutor = actionExecutor
        result.executorProperty = executorProperty
        result.extraProperty = extraProperty
        result.entityId = devId
        return result
    }
}
