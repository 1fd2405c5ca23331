/*
 * Builds an ActionBase for a delay step. Each setter stores a value on the builder and returns it,
 * so calls chain before build. build reads the current state each time, so the same builder can
 * produce further results.
 */
package com.tuya.scene.core.protocol.b.usualimpl

import com.tuya.scene.core.bean.ActionBase
import com.tuya.scene.core.protocol.b.IActionBuilder

open class DelayActionBuilder : IActionBuilder {

    private var executorProperty: Map<String, Any?>? = null
    private var extraProperty: Map<String, Any?>? = null

    /**
     * Both default to 0, so a builder left unset produces minutes "0" and seconds "0".
     */
    private var minutes: Int = 0
    private var seconds: Int = 0

    /**
     * The executor name and entity id written into every delay action built here.
     */
    companion object DEFAULT {
        const val actionExecutor = "delay"
        const val entityId = "delay"
    }

    override fun <T : IActionBuilder> setExtraProperty(extraProperty: Map<String, Any?>?): T {
        this.extraProperty = extraProperty
        // The cast is unchecked and only takes effect where the caller uses the result as T, so T
        // must be a type this object really has.
        return this as T
    }

    override fun <T : IActionBuilder> setExecutorProperty(executorProperty: Map<String, Any?>?): T {
        this.executorProperty = executorProperty
        return this as T
    }

    fun setMinutes(minutes: Int): DelayActionBuilder {
        this.minutes = minutes
        return this
    }

    fun setSeconds(seconds: Int): DelayActionBuilder {
        this.seconds = seconds
        return this
    }

    override fun build(): Any {
        val result = ActionBase()
        result.actionExecutor = actionExecutor

        // A non-empty executorProperty wins, and minutes and seconds are then ignored. Otherwise
        // both are sent as strings: setMinutes(1).setSeconds(30) gives minutes "1" and seconds
        // "30".
        if (executorProperty.isNullOrEmpty()) {
            result.executorProperty = mutableMapOf<String, Any?>(
                "minutes" to minutes.toString(),
                "seconds" to seconds.toString()
            )
        } else {
            result.executorProperty = executorProperty
        }

        result.extraProperty = extraProperty
        result.entityId = entityId

        return result
    }
}
