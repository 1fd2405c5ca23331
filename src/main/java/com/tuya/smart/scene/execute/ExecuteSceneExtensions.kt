/*
 * Runs a scene's actions and returns an ExecuteStatus describing how far dispatch got. `execute`
 * first checks whether every action is unusable or every device is offline, and returns early in
 * either case. Otherwise it picks one route. A light-trigger scene goes to the cloud callback. A
 * new local scene goes through a single gateway. A scene that cannot run fully on local runs on
 * the cloud, with local sends added for locally-only-reachable devices. Everything else is sent
 * locally, either per device or group or as a batch of Zigbee gateway scenes. Sends go through
 * `DeviceUtil.sceneService.executeService()`, and their async callbacks record a per-action result
 * in ExecuteAnalysisUtil. The scene-level status is recorded once, after dispatch returns.
 */
package com.tuya.smart.scene.execute

import com.calverex.smart.android.common.utils.L
import com.tuya.smart.base.utils.TYNetworkUtils
import com.calverex.smart.interior.device.bean.CommunicationEnum
import com.tuya.smart.scene.execute.model.ExecuteScene
import com.tuya.smart.scene.execute.model.ExecuteStatus
import com.tuya.smart.scene.execute.model.ExecuteType
import com.tuya.smart.scene.execute.model.ProtocolType
import com.tuya.smart.scene.execute.model.SDKStatus
import com.tuya.smart.scene.execute.model.TargetType
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.deviceTypeActionArray
import com.calverex.smart.scene.model.constant.localExecuteArray
import com.calverex.smart.scene.model.constant.newLocalExecuteArray
import com.calverex.smart.scene.model.constant.notExecuteArray
import com.calverex.smart.scene.model.device.StandardSceneInfo
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.utils.NumberUtils
import kotlinx.coroutines.delay
import org.json.JSONObject

/**
 * Suspends only because the Zigbee batch path waits between sends. An empty action list makes
 * `all` true, so it returns EXECUTE_ALL_REMOVE without dispatching anything.
 */
suspend fun ExecuteScene.execute(executeSceneOnCloud: (String, List<SceneAction>) -> Unit): ExecuteStatus {
    // 场景移除：包括不进行执行的词条和设备不存在或设备删除的词条
    val isAllActionRemove = actions.all { executeAction ->
        val device = executeAction.entityId?.let { DeviceUtil.getDevice(it) }
        L.d("ExecuteScene.execute", "device is null? ${device == null}")
        val notExecute = notExecuteArray.contains(executeAction.actionExecutor)
        L.d("ExecuteScene.execute", "notExecute? $notExecute")
        val isDeviceAction = deviceTypeActionArray.contains(executeAction.actionExecutor)
        L.d("ExecuteScene.execute", "isDeviceAction? $isDeviceAction")
        val isDevDelMark = executeAction.isDevDelMark
        L.d("ExecuteScene.execute", "isDevDelMark? $isDevDelMark")
        // An action counts as removed when its executor is in notExecuteArray, or when it is a
        // device-type action whose device is marked deleted or cannot be found. A non-device
        // action with a missing entity is not counted as removed.
        notExecute || (isDeviceAction && (isDevDelMark || device == null))
    }

    // Every action must be a device-type action whose device exists and reports offline. A single
    // non-device action, or a single missing device, makes this false.
    val isAllActionOffline = actions.all { executeAction ->
        val device = executeAction.entityId?.let { DeviceUtil.getDevice(it) }
        deviceTypeActionArray.contains(executeAction.actionExecutor) && device != null && !device.isOnline
    }

    // Removal is checked before offline. Mixed cases fall through to CAN_DO; for example, one
    // action with a missing device plus one with an offline device satisfies neither `all`.
    val executeStatus = when {
        isAllActionRemove -> ExecuteStatus.EXECUTE_ALL_REMOVE
        isAllActionOffline -> ExecuteStatus.EXECUTE_ALL_OFFLINE
        else -> ExecuteStatus.EXECUTE_CAN_DO
    }

    // This early return records its own status, because the recording call after dispatch is
    // skipped on this path.
    if (executeStatus != ExecuteStatus.EXECUTE_CAN_DO) {
        ExecuteAnalysisUtil.analysisExecuteStatus(scene = sceneId, status = executeStatus)
        return executeStatus
    }

    // Order decides the route. One "ruleLightTrigger" action sends the whole scene to the cloud
    // even when newLocalScene is set. `newLocalScene == true` treats null as false.
    val result = when {
        isLightScene(actions) -> executeLightScene(this, executeSceneOnCloud)
        newLocalScene == true -> executeNewLocalScene(this)
        !isCanDoOnLocal(actions) -> executeSceneOnCloudWidthSupplement(this, executeSceneOnCloud)
        else -> executeSceneOnLocal(actions)
    }
    // Each route shown returns EXECUTE_PUSH_COMPLETE as soon as requests are issued, so this is
    // recorded before any send callback reports its outcome.
    ExecuteAnalysisUtil.analysisExecuteStatus(scene = sceneId, status = result)
    return result
}

/**
 * The cloud callback gets the full action list first. Then each action is checked for devices that
 * only local transport can reach, and those get a direct local send as well.
 */
private fun executeSceneOnCloudWidthSupplement(
    executeScene: ExecuteScene,
    executeSceneOnCloud: (String, List<SceneAction>) -> Unit
): ExecuteStatus {
    ExecuteAnalysisUtil.setExecuteSceneType(ExecuteType.EXECUTE_CLOUD.value)
    executeSceneOnCloud(executeScene.sceneId, executeScene.actions)
    executeScene.actions.forEach { supplementDeviceExecuteForCloud(it) }
    return ExecuteStatus.EXECUTE_PUSH_COMPLETE
}

/**
 * 判断场景是否可以进行本地执行
 */
private fun isCanDoOnLocal(actions: List<SceneAction>): Boolean {
    // Local execution first needs every executor to be in localExecuteArray. If all actions are
    // locally online, the result is true. If only some are, it is true only while the network is
    // unavailable. If none are, it is false. Example: three actions with one locally online and
    // the network up gives false, so the scene goes to the cloud.
    return when {
        !(actions.all {
            localExecuteArray.contains(it.actionExecutor)
        }) -> false
        (actions.all { action ->
            isDeviceLocalOnline(action)
        }) -> true
        actions.any { action ->
            isDeviceLocalOnline(action)
        } -> !TYNetworkUtils.isAvailable()
        else -> false
    }
}

/**
 * Chooses a local send only for targets the cloud probably cannot reach. Targets that are cloud
 * online are left to the cloud request.
 */
private fun supplementDeviceExecuteForCloud(action: SceneAction) {
    // For a group, one member that is mesh, SIG mesh, single BLE or beacon and not cloud online is
    // enough to send the whole group action locally once.
    if (action.actionExecutor == "deviceGroupDpIssue") {// 设备组
        var isLocalOnline = false
        // A null member list leaves isLocalOnline false, so no local send happens.
        DeviceUtil.getGroupDevices(NumberUtils.toLong(action.entityId))
            ?.forEach { device ->
                if ((device.isSigMesh || device.isBlueMesh || device.isSingleBle || device.isBeacon) && !device.isCloudOnline) {
                    isLocalOnline = true
                }
            }
        if (isLocalOnline) {
            executeDeviceGroupOnLocal(action)
        }
    } else {
        val device = DeviceUtil.getDevice(action.entityId)
        // The property string is parsed into a JSONObject and serialized again. Malformed JSON
        // throws JSONException here. A null property gives null dps, and the executors then return
        // without sending.
        val property = action.executorProperty?.let { JSONObject(it).toString() }
        device?.let {
            // Mesh and SIG mesh devices are sent directly only when they are local-only. Single
            // BLE and beacon devices are sent directly whenever they are not cloud online. All
            // other devices go through the parent-aware check.
            when {
                device.isSigMesh && device.isLocalOnline && !device.isCloudOnline -> executeSigMeshDevice(
                    action.id,
                    device,
                    property
                )
                device.isBlueMesh && device.isLocalOnline && !device.isCloudOnline -> executeMeshDevice(
                    action.id,
                    device,
                    property
                )
                device.isSingleBle || device.isBeacon -> {
                    if (device.isCloudOnline) {
                        supplementCommonDeviceExecuteForCloud(action.id, device, property)
                    } else {
                        executeCommonDevice(action.id, device, property)
                    }
                }
                else -> supplementCommonDeviceExecuteForCloud(action.id, device, property)
            }
        }
    }
}

/**
 * 子设备需要通过父设备判断是否仅本地在线
 */
private fun supplementCommonDeviceExecuteForCloud(
    actionId: String,
    device: DeviceBean,
    dps: String?
) {
    // When the communicationId resolves to a device, that parent's local-only state decides the
    // send. Otherwise the device's own flags decide.
    val bean = device.communicationId?.let { DeviceUtil.getDevice(it) }
    val isLocalOnline = if (bean != null) {
        bean.isLocalOnline && !bean.isCloudOnline
    } else {
        device.isLocalOnline && !device.isCloudOnline
    }
    if (isLocalOnline) {
        executeCommonDevice(actionId, device, dps)
    }
}


/**
 * Only "irIssueVii" and "dpIssue" are looked up as devices, and a missing device gives false.
 * Every other executor's entityId is converted to a Long and checked as a group.
 */
private fun isDeviceLocalOnline(executeAction: SceneAction): Boolean {
    // 设备类动作按设备判断，其余按群组判断
    return if (
        executeAction.actionExecutor == "irIssueVii"
        || executeAction.actionExecutor == "dpIssue"
    ) {
        val deviceBean = DeviceUtil.getDevice(executeAction.entityId)
        deviceBean?.let {
            DeviceUtil.isDeviceLocalOnline(deviceBean)
        } ?: false
    } else {
        DeviceUtil.isGroupDeviceLocalOnline(NumberUtils.toLong(executeAction.entityId))
    }
}

/**
 * Records the scene type as local before sending. Zigbee actions in a mixed list are not batched;
 * they go through the per-device path.
 */
private suspend fun executeSceneOnLocal(
    actions: List<SceneAction>
): ExecuteStatus {
    ExecuteAnalysisUtil.setExecuteSceneType(ExecuteType.EXECUTE_LOCAL.value)
    // 先判断是否全部为zigbee本地场景动作
    if (filterZigbee(actions)) {
        // 批量执行
        executeZigbee(actions)
    } else {
        // Actions are sent in list order without waiting for callbacks.
        actions.forEach { action ->
            if (action.actionExecutor == "deviceGroupDpIssue") {
                executeDeviceGroupOnLocal(action)
            } else {
                executeDeviceOnLocal(action)
            }
        }
    }
    return ExecuteStatus.EXECUTE_PUSH_COMPLETE
}

/**
 * A device that cannot be found is skipped silently, with no action info recorded.
 */
private fun executeDeviceOnLocal(
    action: SceneAction
) {
    L.i("ExecuteScene", "actionExecutor: ${action.actionExecutor}")
    val device = DeviceUtil.getDevice(action.entityId)
    val property = action.executorProperty?.let { JSONObject(it).toString() }
    device?.let {
        when {
            // The IR check comes first, so an IR action always sends its dps to the parent device
            // found via communicationId, whatever the child's mesh flags are. A missing parent
            // sends nothing.
            action.actionExecutor == "irIssueVii" -> {
                val parentDevice = DeviceUtil.getDevice(device.communicationId)
                parentDevice?.let {
                    executeCommonDevice(action.id, parentDevice, property)
                }
                L.i("ExecuteScene", "type: irv")
            }
            device.isSigMesh -> executeSigMeshDevice(action.id, device, property)
            device.isBlueMesh -> executeMeshDevice(action.id, device, property)
            else -> executeCommonDevice(action.id, device, property)
        }
    }

}

/**
 * A blank meshId always uses the common group send. Otherwise groupType 1 uses mesh, 3 uses SIG
 * mesh, and any other value falls back to common.
 */
private fun executeDeviceGroupOnLocal(action: SceneAction) {
    val group = DeviceUtil.getGroupDevice(NumberUtils.toLong(action.entityId))
    val property = action.executorProperty?.let { JSONObject(it).toString() }
    group?.let {
        if (group.meshId.isNullOrBlank()) {
            executeCommonGroupDevice(action.id, group, property)
        } else {
            when (group.groupType) {
                1 -> executeMeshGroupDevice(action.id, group, property)
                3 -> executeSigMeshGroupDevice(action.id, group, property)
                else -> executeCommonGroupDevice(action.id, group, property)
            }
        }
    }
}

/**
 * A null dps returns before any callback, so no action info is recorded for this action. Null
 * mesh, node or category values are passed as empty strings.
 */
private fun executeSigMeshDevice(
    actionId: String,
    device: DeviceBean,
    dps: String?
) {
    if (dps == null) {
        return
    }
    DeviceUtil.sceneService.executeService().sigMeshDevicePublishDps(
        device.meshId ?: "", device.nodeId ?: "", device.category ?: "",
        dps,
        object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                ExecuteAnalysisUtil.setExecuteActionInfo(
                    actionId,
                    TargetType.TARGET_DEVICE.value,
                    SDKStatus.STATUS_FAILURE.value,
                    ProtocolType.PROTOCOL_SIG_MESH.value,
                )
            }

            override fun onSuccess() {
                ExecuteAnalysisUtil.setExecuteActionInfo(
                    actionId,
                    TargetType.TARGET_DEVICE.value,
                    SDKStatus.STATUS_SUCCESS.value,
                    ProtocolType.PROTOCOL_SIG_MESH.value,
                )
            }
        }
    )
}

/**
 * Same contract as the SIG mesh sender, but it calls meshDevicePublishDps and records
 * PROTOCOL_MESH.
 */
private fun executeMeshDevice(
    actionId: String,
    device: DeviceBean,
    dps: String?
) {
    if (dps == null) {
        return
    }
    DeviceUtil.sceneService.executeService().meshDevicePublishDps(
        device.meshId ?: "", device.nodeId ?: "", device.category ?: "",
        dps,
        object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                ExecuteAnalysisUtil.setExecuteActionInfo(
                    actionId,
                    TargetType.TARGET_DEVICE.value,
                    SDKStatus.STATUS_FAILURE.value,
                    ProtocolType.PROTOCOL_MESH.value,
                )
            }

            override fun onSuccess() {
                ExecuteAnalysisUtil.setExecuteActionInfo(
                    actionId,
                    TargetType.TARGET_DEVICE.value,
                    SDKStatus.STATUS_SUCCESS.value,
                    ProtocolType.PROTOCOL_MESH.value,
                )
            }
        }
    )
}

/**
 * The target becomes infrared for IR sub-devices and device otherwise. Beacon is checked before
 * single BLE, so a device with both flags is recorded as beacon, and devices with neither flag are
 * recorded as UNKNOW.
 */
private fun executeCommonDevice(
    actionId: String,
    device: DeviceBean,
    dps: String?
) {
    if (dps == null) {
        return
    }
    val target = if (device.isInfraredSubDev) TargetType.TARGET_INFRARE.value else TargetType.TARGET_DEVICE.value
    val protocolType = when {
        device.isBeacon -> ProtocolType.PROTOCOL_BEACON.value
        device.isSingleBle -> ProtocolType.PROTOCOL_BLE.value
        else -> ProtocolType.PROTOCOL_UNKNOW.value
    }
    DeviceUtil.sceneService.executeService().publishDps(
        device.devId ?: "",
        dps,
        object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                ExecuteAnalysisUtil.setExecuteActionInfo(actionId, target, SDKStatus.STATUS_FAILURE.value, protocolType)
            }

            override fun onSuccess() {
                ExecuteAnalysisUtil.setExecuteActionInfo(actionId, target, SDKStatus.STATUS_SUCCESS.value, protocolType)
            }
        }
    )
}

/**
 * Group sends address the group by meshId and localId rather than by group id.
 */
private fun executeSigMeshGroupDevice(
    actionId: String,
    groupDevice: GroupBean,
    dps: String?
) {
    if (dps == null) {
        return
    }
    DeviceUtil.sceneService.executeService().sigMeshGroupPublishDps(
        groupDevice.meshId ?: "", groupDevice.localId ?: "", groupDevice.category ?: "", dps,
        object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                ExecuteAnalysisUtil.setExecuteActionInfo(
                    actionId, TargetType.TARGET_GROUP.value,
                    SDKStatus.STATUS_FAILURE.value, ProtocolType.PROTOCOL_SIG_MESH.value,
                )
            }

            override fun onSuccess() {
                ExecuteAnalysisUtil.setExecuteActionInfo(
                    actionId, TargetType.TARGET_GROUP.value,
                    SDKStatus.STATUS_SUCCESS.value, ProtocolType.PROTOCOL_SIG_MESH.value,
                )
            }
        }
    )
}

private fun executeMeshGroupDevice(
    actionId: String,
    groupDevice: GroupBean,
    dps: String?
) {
    if (dps == null) {
        return
    }
    DeviceUtil.sceneService.executeService().meshGroupPublishDps(
        groupDevice.meshId ?: "", groupDevice.localId ?: "", groupDevice.category ?: "",
        dps,
        object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                ExecuteAnalysisUtil.setExecuteActionInfo(
                    actionId, TargetType.TARGET_GROUP.value,
                    SDKStatus.STATUS_FAILURE.value, ProtocolType.PROTOCOL_MESH.value,
                )
            }

            override fun onSuccess() {
                ExecuteAnalysisUtil.setExecuteActionInfo(
                    actionId, TargetType.TARGET_GROUP.value,
                    SDKStatus.STATUS_SUCCESS.value, ProtocolType.PROTOCOL_MESH.value,
                )
            }
        }
    )
}

/**
 * Sends by group id and records PROTOCOL_ZIGBEE for both success and failure.
 */
private fun executeCommonGroupDevice(
    actionId: String,
    groupDevice: GroupBean,
    dps: String?
) {
    if (dps == null) {
        return
    }
    DeviceUtil.sceneService.executeService().groupPublishDps(
        groupDevice.id, dps,
        object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                ExecuteAnalysisUtil.setExecuteActionInfo(
                    actionId, TargetType.TARGET_GROUP.value,
                    SDKStatus.STATUS_FAILURE.value, ProtocolType.PROTOCOL_ZIGBEE.value
                )
            }

            override fun onSuccess() {
                ExecuteAnalysisUtil.setExecuteActionInfo(
                    actionId, TargetType.TARGET_GROUP.value,
                    SDKStatus.STATUS_SUCCESS.value, ProtocolType.PROTOCOL_ZIGBEE.value
                )
            }
        }
    )
}

/**
 * True only when every action's device is a Zigbee sub-device and the action carries a complete
 * sid, gid and gwId. One non-matching action disables batching for the whole scene.
 */
private fun filterZigbee(actions: List<SceneAction>): Boolean {
    val isAllZigbee = actions.all {
        val remove = DeviceUtil.getDevice(it.entityId)
        remove?.isZigBeeSubDev == true && isLocalAction(it)
    }
    return isAllZigbee
}

/**
 * A null or empty extraProperty map gives false. Each of sid, gid and gwId must be a non-empty
 * string. A non-string value in these keys makes the `as String?` cast throw ClassCastException.
 */
fun isLocalAction(action: SceneAction): Boolean {
    val standardSceneInfo = action.extraProperty?.takeIf { it.isNotEmpty() }?.let {
        StandardSceneInfo(
            it["sid"] as String? ?: "",
            it["gid"] as String? ?: "",
            it["gwId"] as String? ?: ""
        )
    }
    return standardSceneInfo != null &&
            standardSceneInfo.gwId.isNotEmpty() &&
            standardSceneInfo.gid.isNotEmpty() &&
            standardSceneInfo.sid.isNotEmpty()
}

/**
 * Uses the gateway of the first action that is in newLocalExecuteArray and whose device exists.
 * Scene-level results are recorded against every action of the scene.
 */
private fun executeNewLocalScene(
    executeScene: ExecuteScene
): ExecuteStatus {
    ExecuteAnalysisUtil.setExecuteSceneType(ExecuteType.EXECUTE_LOCAL.value)
    var gatewayId: String? = null
    var gatewayLocalOnline = false
    var gatewayCloudOnline = false
    // 取第一个可本地执行且设备存在的动作，用其网关执行
    for (action in executeScene.actions) {
        if (!newLocalExecuteArray.contains(action.actionExecutor)) continue
        val device = DeviceUtil.getDevice(action.entityId) ?: continue
        // The device's communicationId is taken as the gateway id. The device's own online flags
        // serve as defaults.
        gatewayId = device.communicationId
        gatewayLocalOnline = device.isLocalOnline
        gatewayCloudOnline = device.isCloudOnline
        // For a sub-device, the gateway's LAN and MQTT online states replace the defaults. If the
        // gateway cannot be found, the sub-device's own flags remain.
        if (device.communicationId != device.devId) {
            val gatewayDevice = gatewayId?.let { DeviceUtil.getDevice(it) }
            if (gatewayDevice != null) {
                gatewayLocalOnline =
                    gatewayDevice.getCommunicationOnline(CommunicationEnum.LAN)
                gatewayCloudOnline =
                    gatewayDevice.getCommunicationOnline(CommunicationEnum.MQTT)
            }
        } else {
            gatewayId = device.communicationId
        }
        // Only the first qualifying action is used; later actions never change the chosen gateway.
        break
    }
    // When no action qualifies, nothing is sent, yet the status is still EXECUTE_PUSH_COMPLETE.
    if (gatewayId != null) {
        // LAN is preferred over MQTT. With neither available, each action falls back to the
        // per-action local supplement.
        when {
            gatewayLocalOnline -> {
                executeNewLocalSceneForLocalOnline(gatewayId, executeScene.sceneId, executeScene.actions)
            }
            gatewayCloudOnline -> {
                executeNewLocalSceneForMqtt(gatewayId, executeScene.sceneId, executeScene.actions)
            }
            else -> {
                executeScene.actions.forEach { action ->
                    supplementDeviceExecuteForCloud(action)
                }
            }
        }
    }
    return ExecuteStatus.EXECUTE_PUSH_COMPLETE
}

private fun executeNewLocalSceneForLocalOnline(
    gatewayId: String,
    sceneId: String,
    actions: List<SceneAction>
) {
    // One gateway call runs the whole scene. Its single outcome is written for every action in the
    // list, including actions not in newLocalExecuteArray, with protocol TCP.
    DeviceUtil.sceneService.executeService().executeLocalSceneNew(gatewayId, sceneId, object : IResultCallback {
        override fun onError(code: String?, error: String?) {
            actions.forEach {
                ExecuteAnalysisUtil.setExecuteActionInfo(
                    it.id,
                    TargetType.TARGET_GATEWAY.value,
                    SDKStatus.STATUS_FAILURE.value,
                    ProtocolType.PROTOCOL_TCP.value,
                )
            }
        }

        override fun onSuccess() {
            actions.forEach {
                ExecuteAnalysisUtil.setExecuteActionInfo(
                    it.id,
                    TargetType.TARGET_GATEWAY.value,
                    SDKStatus.STATUS_SUCCESS.value,
                    ProtocolType.PROTOCOL_TCP.value,
                )
            }
        }
    })
}

private fun executeNewLocalSceneForMqtt(
    gatewayId: String,
    sceneId: String,
    actions: List<SceneAction>
) {
    // Same pattern as the LAN call, but sent over MQTT and recorded as PROTOCOL_MQTT.
    DeviceUtil.sceneService.executeService().executeSceneMqtt(gatewayId, sceneId, object : IResultCallback {
        override fun onError(code: String?, error: String?) {
            actions.forEach {
                ExecuteAnalysisUtil.setExecuteActionInfo(
                    it.id,
                    TargetType.TARGET_GATEWAY.value,
                    SDKStatus.STATUS_FAILURE.value,
                    ProtocolType.PROTOCOL_MQTT.value,
                )
            }
        }

        override fun onSuccess() {
            actions.forEach {
                ExecuteAnalysisUtil.setExecuteActionInfo(
                    it.id,
                    TargetType.TARGET_GATEWAY.value,
                    SDKStatus.STATUS_SUCCESS.value,
                    ProtocolType.PROTOCOL_MQTT.value,
                )
            }
        }
    })
}

/**
 * Actions are handled one after another in list order.
 */
private suspend fun executeZigbee(
    actions: List<SceneAction>
) {
    actions.forEach { action ->
        val property: Map<String, Any>? = action.extraProperty
        // A null extraProperty skips the send but still reaches the delay below.
        property?.let {
            val gid = it["gid"] as String? ?: ""
            val sid = it["sid"] as String? ?: ""
            val gwId = it["gwId"] as String? ?: ""

            // 标识不全的动作直接跳过，不做延迟
            if (sid.isEmpty() || gid.isEmpty() || gwId.isEmpty()) return@forEach
            // gidSidList is shared across calls. A gid/sid pair that succeeded before is recorded
            // as success without sending again.
            if (ExecuteAnalysisUtil.gidSidList.contains(Pair(gid, sid))) {
                ExecuteAnalysisUtil.setExecuteActionInfo(
                    action.id,
                    TargetType.TARGET_GATEWAY.value,
                    SDKStatus.STATUS_SUCCESS.value,
                    ProtocolType.PROTOCOL_ZIGBEE.value,
                )
            } else {
                DeviceUtil.sceneService.executeService().executeLocalScene(gwId, gid, sid, object : IResultCallback {
                    override fun onError(code: String?, error: String?) {
                        ExecuteAnalysisUtil.setExecuteActionInfo(
                            action.id,
                            TargetType.TARGET_GATEWAY.value,
                            SDKStatus.STATUS_FAILURE.value,
                            ProtocolType.PROTOCOL_ZIGBEE.value,
                        )
                    }

                    override fun onSuccess() {
                        ExecuteAnalysisUtil.setExecuteActionInfo(
                            action.id,
                            TargetType.TARGET_GATEWAY.value,
                            SDKStatus.STATUS_SUCCESS.value,
                            ProtocolType.PROTOCOL_ZIGBEE.value,
                        )
                        // Pairs are added only on success, so a failed pair is sent again next
                        // time. A duplicate pair is suppressed only if this callback has already
                        // run.
                        ExecuteAnalysisUtil.gidSidList.add(Pair(gid, sid))
                    }
                })
            }
        }
        // The 300 ms pause suspends the coroutine between gateway requests rather than blocking
        // the thread.
        delay(300L)
    }
}

/**
 * A single "ruleLightTrigger" action is enough to treat the whole scene as a light scene.
 */
private fun isLightScene(actions: List<SceneAction>): Boolean {
    return actions.any {
        it.actionExecutor == "ruleLightTrigger"
    }
}

/**
 * Sends the scene only through the cloud callback, with no local supplement, and does not set the
 * execute scene type.
 */
private fun executeLightScene(
    executeScene: ExecuteScene,
    executeSceneOnCloud: (String, List<SceneAction>) -> Unit
): ExecuteStatus {
    executeSceneOnCloud(executeScene.sceneId, executeScene.actions)
    return ExecuteStatus.EXECUTE_PUSH_COMPLETE
}
