/*
 * Builds a deviceGroupDpIssue ActionBase for a device group. entityId is the id given to
 * setGroupId, and executorProperty and extraProperty pass through unchanged, staying null if never
 * set. The setters chain, and build may be called more than once.
 */
package com.tuya.scene.core.protocol.b.usualimpl

import com.tuya.scene.core.bean.ActionBase
import com.tuya.scene.core.protocol.b.IActionBuilder

open class DeviceGroupActionBuilder : IActionBuilder {

    private var executorProperty: Map<String, Any?>? = null
    private var extraProperty: Map<String, Any?>? = null

    /**
     * Empty until setGroupId is called, and build writes it as it is.
     */
    private var groupId: String = ""

    companion object DEFAULT {
        const val actionExecutor = "deviceGroupDpIssue"
        const val entityId = "groupId"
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

    fun setGroupId(groupId: String): DeviceGroupActionBuilder {
        this.groupId = groupId
        return this
    }

    override fun build(): Any {
        val result = ActionBase()
        result.actionExecutor = actionExecutor
        result.executorProperty = executorProperty
        result.extraProperty = extraProperty
        result.entityId = groupId
        return result
    }
}
