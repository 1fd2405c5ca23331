/*
 * Describes one selectable option of a datapoint and whether it is checked.
 */
package com.calverex.smart.scene.model.device

data class OtherTypeData(
    val datapointKey: String,
    val datapointOption: String,    // 属性内容
    val checked: Boolean,           // 是否选中
    val virtualItem: Boolean? = false,
    val durationTime: String? = null,
)
