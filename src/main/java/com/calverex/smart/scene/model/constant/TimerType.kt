/*
 * Lists timer repeat modes, each backed by a seven-character pattern of 0s and 1s.
 */
package com.calverex.smart.scene.model.constant

//定时执行的类型，周末，工作日，执行一次，天天执行
enum class TimerType(val type: String) {
    MODE_REPEAT_WEEKEND("1000001"),
    MODE_REPEAT_WEEKDAY("0111110"),
    MODE_REPEAT_ONCE("0000000"), //只执行一次
    MODE_REPEAT_EVERYDAY("1111111"); //天天执行

    companion object {
        /**
         * Holds every pattern string in declaration order.
         */
        val types: List<String> = entries.map { each -> each.type }
    }
}
