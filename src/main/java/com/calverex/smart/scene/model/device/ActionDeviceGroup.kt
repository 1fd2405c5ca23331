package com.calverex.smart.scene.model.device

import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

/**
 * The devices and groups of a home that can be scene actions (resolved from ActionDeviceGroupId
 * through the local caches; an id that the cache does not know gives null), with extra data per id.
 */
data class ActionDeviceGroup(
    val devices: List<DeviceBean?>?,
    val groups: List<GroupBean?>?,
    val exts: Map<String, Map<String, String>>?
)
