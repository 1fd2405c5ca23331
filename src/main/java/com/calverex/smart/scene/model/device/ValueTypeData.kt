/*
 * Describes a numeric datapoint: a mutable current value, bounds, step and scale, plus operator
 * labels each paired with a flag.
 */
package com.calverex.smart.scene.model.device

data class ValueTypeData(
    var value: Int,                 // 默认值
    val operators: List<Pair<String, Boolean>>,
    val unit: String,               // 单位
    val min: Int,                   // 最小值
    val scale: Int,                 // 刻度
    val max: Int,                   // 最大值
    val step: Int                   // 步长
)
