/*
 * Holds one device datapoint offered as a scene condition, with an optional numeric range and an
 * optional list of options.
 */
package com.calverex.smart.scene.model.device

import com.calverex.smart.scene.model.condition.ConditionExtraInfo
import com.calverex.smart.scene.model.condition.NewMCGroup
import com.calverex.smart.scene.model.constant.DatapointType

data class DeviceConditionData @JvmOverloads constructor(
    val deviceId: String,
    val datapointType: DatapointType,
    val datapointId: Long,
    val datapointName:String,
    val deviceIcon:String,
    val valueTypeData: ValueTypeData?,
    val otherTypeData: List<OtherTypeData>?,
    var entityType: Int?,
    var extraInfo: ConditionExtraInfo?,
    var mcGroups: List<NewMCGroup>? = null,
)
