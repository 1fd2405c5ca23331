package com.tuya.scene.core.model

/**
 * Every getter is nullable except through the maps, so callers must handle missing fields.
 */
interface IAction {

    fun id(): String?
    fun ruleId(): String?

    /**
     * action 可以是 dp, 可以是 规则，可以是 Dynamic设备 等
     * 详见 [com.tuya.scene.core.enumerate.ActionExecutor]
     */
    fun actionExecutor(): String?
    fun actionStrategy(): String?

    fun orderNum(): Int?

    /**
     * 业务ID. 如果是 dp, 就是 devId; 如果是定时，就是 taskId, 以此类推
     * 详见 [com.tuya.scene.core.enumerate.ActionExecutor]
     */
    fun entityId(): String?

    /**
     * 执行内容。
     * 举个例子，如果执行dp，map 就是[pk, key]，也就是 dpId 和 dpValue, 如果是定时，那么就是 [minute]，以此类推
     * 详见 [com.tuya.scene.core.enumerate.ActionExecutor]
     */
    fun executorProperty(): Map<String, Any?>?

    /**
     * 购物场景，快捷 panel等 下的 可选的 map。
     */
    fun extraProperty(): Map<String, Any?>?
}
