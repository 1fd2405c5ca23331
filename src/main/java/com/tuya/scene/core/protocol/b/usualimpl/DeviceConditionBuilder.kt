/*
 * Builds a ConditionBase for a condition on a device data point. entityId comes from setDevId,
 * entitySubIds from setDpId, and entityType is fixed at 1. expr wraps the Rule's expr when a rule
 * was set. The setters chain, and build reads whatever state exists at the time it is called.
 */
package com.tuya.scene.core.protocol.b.usualimpl

import com.tuya.scene.core.bean.ConditionBase
import com.tuya.scene.core.enumerate.CondType
import com.tuya.scene.core.protocol.b.IConditionBuilder
import com.tuya.scene.core.protocol.expr.Rule

/**
 * 设备条件
 */
class DeviceConditionBuilder : IConditionBuilder{
    /**
     * Stays null unless setCondType is called, and then build writes a null condType. Calling
     * setCondType() with no argument stores EXPR_MATCH, which is written as 1.
     */
    private var condType: CondType? = null
    private var extraInfo: Map<String, Any?>? = null
    private var rule: Rule? = null


    companion object DEFAULT {
        const val entityId = "deviceId"
        const val entityName = "deviceName"
        /**
         * Equals ConditionEntityType.DEVICE.
         */
        const val entityType = 1
        const val entitySubIds = "dpId"
    }

    /**
     * Default to empty strings, and build writes devId and dpId without checking them.
     */
    private var devId: String = ""
    private var devName: String = ""
    private var dpId: String = ""

    override fun <T : IConditionBuilder> setCondType(condType: CondType): T {
        this.condType = condType
        return this as T
    }

    override fun <T : IConditionBuilder> setExtraInfo(extraInfo: Map<String, Any?>?): T {
        this.extraInfo = extraInfo
        return this as T
    }

    fun setDevId(devId: String): DeviceConditionBuilder {
        this.devId = devId
        return this
    }

    fun setDevName(devName: String): DeviceConditionBuilder {
        this.devName = devName
        return this
    }

    fun setDpId(dpId: String): DeviceConditionBuilder {
        this.dpId = dpId
        return this
    }

    fun setRule(rule: Rule): DeviceConditionBuilder {
        this.rule = rule
        return this
    }

    override fun build(): Any {
        val result = ConditionBase()
        result.entityId = devId
        result.entityType = entityType
        result.entitySubIds = dpId
        // With no rule set, expr is null rather than an empty list. With a rule set, the list
        // holds that rule's expr as its only element.
        result.expr = rule?.let { mutableListOf(it.expr) }
        result.condType = condType?.type
        result.extraInfo = extraInfo
        return result
    }
}
