/*
 * Builder contract for actions. The setters return the builder cast to the caller's chosen T, so
 * calls can be chained.
 */
package com.tuya.scene.core.protocol.b

interface IActionBuilder: IBuilder {

    /**
     * 可以用于标记 action 的拓展属性，例如授权
     */
    fun <T: IActionBuilder> setExtraProperty(extraProperty: Map<String, Any?>?): T

    /**
     * 执行属性
     */
    fun <T: IActionBuilder> setExecutorProperty(executorProperty: Map<String, Any?>?): T
}
