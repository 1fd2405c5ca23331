/*
 * Chooses how a scene's actions are carried out and sends them there. `execute` first returns
 * early if every action is filtered out or every device action targets an offline device.
 * Otherwise it picks one route: cloud only, a gateway-run "new local" scene over LAN or MQTT,
 * cloud plus a local supplement, or fully local. Local routes either queue dp commands into one
 * batch call or issue per-group, per-device or per-gateway publishes through
 * `DeviceUtil.sceneService.executeService()`. Every SDK callback records per-action success or
 * failure, with target and protocol, in `ExecuteAnalysisUtil`, which also receives the scene-level
 * execute type and returned status.
 */
package com.calverex.smart.scene.execute

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.base.utils.ThingNetworkUtils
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
import com.calverex.smart.sdk.bean.BatchExecutionDps
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.utils.NumberUtils
import kotlinx.coroutines.delay
import org.json.JSONObject

/**
 * Log tag shared by every step of scene execution below.
 */
const val EXECUTE_TAG = "ExecuteScene.execute"

/**
 * The caller's lambda performs cloud execution and receives the scene id and the full action list.
 * Only three statuses come back: EXECUTE_ALL_REMOVE, EXECUTE_ALL_OFFLINE or EXECUTE_PUSH_COMPLETE.
 * Per-action results arrive later through the SDK callbacks. For an empty action list, `all` is
 * true, so the scene reports EXECUTE_ALL_REMOVE.
 */
suspend fun ExecuteScene.execute(
    executeSceneOnCloud: (String, List<SceneAction>) -> Unit
): ExecuteStatus {
    val executeActions = actions

    // 所有action都有效且被过滤掉，那就展示动作失效。
    val allRemoved = executeActions.all { action ->
        val notExecute = notExecuteArray.contains(action.actionExecutor)
        L.i(EXECUTE_TAG, "notExecute? $notExecute")
        val isDeviceAction = deviceTypeActionArray.contains(action.actionExecutor)
        L.i(EXECUTE_TAG, "isDeviceAction? $isDeviceAction")
        val isDevDelMark = action.isDevDelMark
        L.i(EXECUTE_TAG, "isDevDelMark? $isDevDelMark")
        // The lookup is skipped when entityId is null, so the device stays null. The lambda
        // parameter `isEmpty` holds the looked-up device, not a flag. With `&&` binding tighter
        // than `||`, an action counts as removed when its executor is in notExecuteArray, or when
        // it is a device action whose device is delete-marked or not found.
        val device = action.entityId?.let { entityId ->
            DeviceUtil.getDevice(entityId).also { isEmpty ->
                L.i(EXECUTE_TAG, "device is null? ${isEmpty == null}")
            }
        }
        // 所有action被过滤掉的情况展示动作失效。
        notExecute || isDeviceAction && (isDevDelMark || device == null)
    }

    // The offline branch needs every action to be a device action whose device is found and
    // reports isOnline false. A device that cannot be found falls back to `?: true` (treated as
    // online), so it never counts as offline. A single non-device action also prevents
    // EXECUTE_ALL_OFFLINE.
    val executeStatus = when {
        allRemoved -> ExecuteStatus.EXECUTE_ALL_REMOVE
        // 所有action都不能执行，离线展示设备离线。
        executeActions.all(
            predicate = { action ->
                deviceTypeActionArray.contains(action.actionExecutor)
                    && !(action.entityId?.let { DeviceUtil.getDevice(it) }?.isOnline ?: true)
            }
        ) -> ExecuteStatus.EXECUTE_ALL_OFFLINE
        else -> ExecuteStatus.EXECUTE_CAN_DO
    }

    // Early statuses are still reported to the analysis util before returning, so failed attempts
    // are recorded too.
    if (executeStatus != ExecuteStatus.EXECUTE_CAN_DO) {
        ExecuteAnalysisUtil.analysisExecuteStatus(sceneId, executeStatus)
        return executeStatus
    }

    // Cloud-only routing is checked first and wins over the newLocalScene flag. A single
    // light-rule action, or one device with accessType 2, sends the whole scene to the cloud.
    val isCloudExecute =
        executeActions.isLightScene() || executeActions.isThingLink()
    return if (isCloudExecute) {
        L.i(EXECUTE_TAG, "cloud scene execute.")
        executeOnlineScene(
            this,
            executeSceneOnCloud
        ).also {
            ExecuteAnalysisUtil.analysisExecuteStatus(sceneId, it)
        }
    } else if (newLocalScene == true) {
        // `newLocalScene` is nullable; both null and false fall through to the local/cloud
        // decision below.
        L.i(EXECUTE_TAG, "newLocalScene execute.")
        executeNewLocalScene(
            this
        ).also {
            ExecuteAnalysisUtil.analysisExecuteStatus(sceneId, it)
        }
    } else {
        // 是否能全部本地进行。
        val preferToLocal = actions.isCanDoOnLocal()
        // If any action cannot run locally, the cloud runs the scene and reachable local-only
        // devices get a supplement.
        if (!preferToLocal) {
            L.i(EXECUTE_TAG, "cloud scene execute & supplement local scene execute.")
            executeSceneOnCloudWithSupplement(
                this,
                executeSceneOnCloud
            ).also {
                ExecuteAnalysisUtil.analysisExecuteStatus(sceneId, it)
            }
        } else {
            L.i(EXECUTE_TAG, "local scene execute.")
            executeSceneOnLocal(
                executeActions
            ).also {
                ExecuteAnalysisUtil.analysisExecuteStatus(sceneId, it)
            }
        }
    }
}

/**
 * Fires the cloud lambda and then immediately sends local commands through localExecute, without
 * waiting for the cloud result. The scene type is recorded as cloud even though local commands may
 * also be sent.
 */
private fun executeSceneOnCloudWithSupplement(
    executeScene: ExecuteScene,
    executeSceneOnCloud: (String, List<SceneAction>) -> Unit
): ExecuteStatus {
    ExecuteAnalysisUtil.setExecuteSceneType(ExecuteType.EXECUTE_CLOUD.value)
    // 既走云端，也走本地补充。
    executeSceneOnCloud(executeScene.sceneId, executeScene.actions)
    localExecute(executeScene)
    return ExecuteStatus.EXECUTE_PUSH_COMPLETE
}

/**
 * If the device names a communication device that DeviceUtil knows (for example the hub it talks
 * through), that device's flags decide. Otherwise the device's own flags decide. The result is
 * true only when the chosen device is locally online and not cloud-online.
 */
private fun DeviceBean.isCommonDeviceCanLocalExecuteSupplement(): Boolean =
    communicationId?.let { DeviceUtil.getDevice(it) }?.let { commDevice ->
        commDevice.isLocalOnline && !commDevice.isCloudOnline
    } ?: (isLocalOnline && !isCloudOnline)

/**
 * Example with two dpIssue actions, one locally online and one not: the result is true only while
 * the phone has no network. With network available it is false, and the scene goes to
 * cloud-with-supplement. When every action is locally online, the network state does not matter.
 */
private fun List<SceneAction>.isCanDoOnLocal(): Boolean {
    // 所有动作都必须支持本地执行。
    if (!this.all { action ->
            localExecuteArray.contains(action.actionExecutor)
        }) {
        return false
    }

    if (!all { action -> action.isDeviceLocalOnline() }) {
        // 存在有离线设备时，需有本地在线设备且无互联网链接。
        return any { action ->
            action.isDeviceLocalOnline()
        } && !ThingNetworkUtils.isAvailable()
    }
    return true
}

/**
 * Group actions are published immediately, one by one. Device actions that meet the
 * local-reachability rules are collected and sent together in one batch at the end. Actions whose
 * device is unknown are skipped.
 */
private fun localExecute(executeScene: ExecuteScene) {
    val batchExecutionDpsList = mutableListOf<BatchExecutionDps>()
    executeScene.actions.forEach { action ->
        if (action.actionExecutor == "deviceGroupDpIssue") {
            action.groupLocalExecuteSupplement()
        } else {
            val devId = action.entityId
            val device = DeviceUtil.getDevice(devId)
            // Reparsing through JSONObject turns the stored property text into compact JSON text.
            // A null property gives null dps.
            val dps = action.executorProperty?.let { JSONObject(it).toString() }
            // The protocol is resolved before the null check, but it is only used inside the
            // callbacks for analysis reporting.
            val devPro = device?.getDevPro()?.value ?: ProtocolType.PROTOCOL_UNKNOW.value
            if (device == null) {
                return@forEach
            }
            // sigmesh协议可以列表执行。
            if (device.isSigMesh && device.isLocalOnline && !device.isCloudOnline
                // mesh
                || device.isBlueMesh && device.isLocalOnline && !device.isCloudOnline
                // ble
                || (device.isSingleBle || device.isBeacon)
                && !device.isCloudOnline
                // 其他设备按通信设备判断
                || device.isCommonDeviceCanLocalExecuteSupplement()
            ) {
                // Reached when any one of these holds: a sig mesh or Bluetooth mesh device is
                // locally online but not cloud-online; a single-BLE or beacon device is not
                // cloud-online, whatever its local state; or the communication-device rule in
                // isCommonDeviceCanLocalExecuteSupplement holds.
                val batchExecutionDps = BatchExecutionDps(
                    devId,
                    dps,
                    object : IResultCallback {
                        override fun onError(code: String, error: String) {
                            L.e(
                                EXECUTE_TAG,
                                "devId: $devId, execute dps failed in batch queue. code: $code, error: $error"
                            )
                            ExecuteAnalysisUtil.setExecuteActionInfo(
                                action.id,
                                TargetType.TARGET_DEVICE.value,
                                SDKStatus.STATUS_FAILURE.value,
                                devPro
                            )
                        }

                        override fun onSuccess() {
                            L.i(EXECUTE_TAG, "devId: $devId, execute dps suc in batch queue.")
                            ExecuteAnalysisUtil.setExecuteActionInfo(
                                action.id,
                                TargetType.TARGET_DEVICE.value,
                                SDKStatus.STATUS_SUCCESS.value,
                                devPro
                            )
                        }
                    }
                )
                // `add` on this list returns true, so the log line runs for every queued device.
                if (batchExecutionDpsList.add(batchExecutionDps)) {
                    L.i(EXECUTE_TAG, "devId: $devId add to batch execute list.")
                }
            } else {
                L.i(EXECUTE_TAG, "devId: $devId can't supplement local execute.")
            }
        }
    }

    // One batch call covers all qualifying devices; an empty list sends nothing.
    batchExecuteDeviceOnLocal(batchExecutionDpsList)
}

/**
 * Publishes the group locally only when its member list exists and at least one member is a sig
 * mesh, Bluetooth mesh, single-BLE or beacon device that is not cloud-online. A null member list
 * or no such member sends nothing.
 */
private fun SceneAction.groupLocalExecuteSupplement() {
    if (actionExecutor == "deviceGroupDpIssue") {
        DeviceUtil.getGroupDevices(NumberUtils.toLong(entityId))?.let {
            it.any { device ->
                // mesh、ble类设备云端不在线时本地补充执行。
                (device.isSigMesh
                    || device.isBlueMesh
                    || device.isSingleBle || device.isBeacon) && !device.isCloudOnline
            }
        }?.let {
            if (it) {
                executeDeviceGroupOnLocal(this)
            }
        }
    }
}

/**
 * 判断设备是当前是否可以本地执行。
 */
private fun SceneAction.isDeviceLocalOnline(): Boolean =
    when (actionExecutor) {
        "irIssueVii", "dpIssue" -> {
            // Only the "irIssueVii" and "dpIssue" executors look up a device; an unknown device
            // counts as not locally online. Every other executor's entityId is treated as a group
            // id.
            DeviceUtil.getDevice(entityId)?.let { device -> DeviceUtil.isDeviceLocalOnline(device) }
                ?: false
        }
        else -> DeviceUtil.isGroupDeviceLocalOnline(NumberUtils.toLong(entityId))
    }

/**
 * The ZigBee path suspends between actions, so this returns only after every gateway request has
 * been issued. The batch path returns as soon as its calls are made.
 */
private suspend fun executeSceneOnLocal(executeActions: List<SceneAction>): ExecuteStatus {
    ExecuteAnalysisUtil.setExecuteSceneType(ExecuteType.EXECUTE_LOCAL.value)
    // 全部为zigbee标准本地场景时由网关执行
    if (executeActions.isZigbeeStandardLocalScene()) {
        L.i(EXECUTE_TAG, "executeZigbeeSceneOnLocal")
        executeZigbeeSceneOnLocal(executeActions)
    } else {
        executeSceneOnLocalByBatch(executeActions)
    }
    return ExecuteStatus.EXECUTE_PUSH_COMPLETE
}

/**
 * The first matching flag wins. For example, a device flagged both sig mesh and single BLE is
 * reported as PROTOCOL_SIG_MESH.
 */
private fun DeviceBean.getDevPro() = when {
    isSigMesh -> ProtocolType.PROTOCOL_SIG_MESH
    isBlueMesh -> ProtocolType.PROTOCOL_MESH
    isSingleBle -> ProtocolType.PROTOCOL_BLE
    isBeacon -> ProtocolType.PROTOCOL_BEACON
    else -> ProtocolType.PROTOCOL_UNKNOW
}

/**
 * Group and IR actions are sent at once, each on its own. dpIssue actions are queued into one
 * batch, and other executors are ignored. Unlike localExecute, no online filter applies here.
 */
private fun executeSceneOnLocalByBatch(executeActions: List<SceneAction>) {
    val batchExecutionDpsList = mutableListOf<BatchExecutionDps>()

    executeActions.forEach { action ->
        when {
            action.actionExecutor == "deviceGroupDpIssue" -> {
                L.d(EXECUTE_TAG, "executeSceneOnLocal, groupId: ${action.entityId}")
                executeDeviceGroupOnLocal(action)
            }

            action.actionExecutor == "irIssueVii" -> {
                L.d(EXECUTE_TAG, "executeSceneOnLocal, deviceId: ${action.entityId}")
                executeDeviceOnLocal(action)
            }

            action.actionExecutor == "dpIssue" -> {
                val devId = action.entityId
                val device = DeviceUtil.getDevice(devId)
                // An unknown device is still queued; its analysis results are then tagged
                // PROTOCOL_UNKNOW.
                val devPro = device?.getDevPro()?.value ?: ProtocolType.PROTOCOL_UNKNOW.value
                val dps = action.executorProperty?.let { JSONObject(it).toString() }
                val batchExecutionDps = BatchExecutionDps(
                    devId,
                    dps,
                    object : IResultCallback {
                        override fun onError(code: String, error: String) {
                            L.e(
                                EXECUTE_TAG,
                                "devId: $devId, execute dps failed in batch queue. code: $code, error: $error"
                            )
                            ExecuteAnalysisUtil.setExecuteActionInfo(
                                action.id,
                                TargetType.TARGET_DEVICE.value,
                                SDKStatus.STATUS_FAILURE.value,
                                devPro
                            )
                        }

                        override fun onSuccess() {
                            L.i(EXECUTE_TAG, "devId: $devId, execute dps suc in batch queue.")
                            ExecuteAnalysisUtil.setExecuteActionInfo(
                                action.id,
                                TargetType.TARGET_DEVICE.value,
                                SDKStatus.STATUS_SUCCESS.value,
                                devPro
                            )
                        }
                    }
                )
                if (batchExecutionDpsList.add(batchExecutionDps)) {
                    L.i(EXECUTE_TAG, "devId: $devId add to batch execute list.")
                }
            }
        }
    }

    batchExecuteDeviceOnLocal(batchExecutionDpsList)
}

/**
 * The size is logged and the whole list goes to the SDK in one call; an empty list makes no call.
 */
private fun batchExecuteDeviceOnLocal(batchExecutionDpsList: List<BatchExecutionDps>) {
    if (batchExecutionDpsList.isNotEmpty()) {
        L.i(EXECUTE_TAG, "executeSceneOnLocal, batch execute list size: ${batchExecutionDpsList.size}")
        DeviceUtil.sceneService.executeService()
            .batchExecuteDeviceDps(batchExecutionDpsList, 2)
    }
}

/**
 * Only "irIssueVii" actions do anything. The command is published to the device's communication
 * device, not to the device itself. If either device is unknown, nothing is sent.
 */
private fun executeDeviceOnLocal(action: SceneAction) {
    L.i("ExecuteScene", "actionExecutor: ${action.actionExecutor}")
    L.i(EXECUTE_TAG, "actionExecutor: ${action.actionExecutor}")
    val devId = action.entityId
    val device = DeviceUtil.getDevice(devId)
    val dps = action.executorProperty?.let { JSONObject(it).toString() }
    if (device != null) {
        if (action.actionExecutor == "irIssueVii") {
            val communicationId = device.communicationId
            val commDevice = DeviceUtil.getDevice(communicationId)
            if (commDevice != null) {
                executeCommonDevice(action.id, commDevice, dps)
            }
            L.i("ExecuteScene", "type: irv")
            L.i(EXECUTE_TAG, "type: irv")
        }
    }
}

/**
 * A group without a meshId always takes the common publish. With a meshId, groupType 1 goes to
 * Bluetooth mesh and 3 to sig mesh, and any other value falls back to the common publish. An
 * unknown group sends nothing.
 */
private fun executeDeviceGroupOnLocal(action: SceneAction) {
    val groupBean = DeviceUtil.getGroupDevice(NumberUtils.toLong(action.entityId))
    val dps = action.executorProperty?.let { JSONObject(it).toString() }
    groupBean?.also { groupDevice ->
        val meshId = groupDevice.meshId
        if (meshId.isNullOrBlank()) {
            executeCommonGroupDevice(action.id, groupDevice, dps)
        } else {
            when (groupDevice.groupType) {
                1 -> executeMeshGroupDevice(action.id, groupDevice, dps) // 蓝牙mesh
                3 -> executeSigMeshGroupDevice(action.id, groupDevice, dps) // sig mesh
                else -> executeCommonGroupDevice(action.id, groupDevice, dps)
            }
        }
    }
}

/**
 * Publishes dps to one sig mesh node addressed by meshId, nodeId and category; null fields become
 * empty strings. Null dps sends nothing and returns null.
 */
@Deprecated(message = "unused")
private fun executeSigMeshDevice(actionId: String, device: DeviceBean, dps: String?) = dps?.let {
    DeviceUtil.sceneService.executeService()
        .sigMeshDevicePublishDps(
            device.meshId ?: "",
            device.nodeId ?: "",
            device.category ?: "",
            it,
            object : IResultCallback {
                override fun onError(code: String, error: String) {
                    ExecuteAnalysisUtil.setExecuteActionInfo(
                        actionId,
                        TargetType.TARGET_DEVICE.value,
                        SDKStatus.STATUS_FAILURE.value,
                        ProtocolType.PROTOCOL_SIG_MESH.value
                    )
                }

                override fun onSuccess() {
                    ExecuteAnalysisUtil.setExecuteActionInfo(
                        actionId,
                        TargetType.TARGET_DEVICE.value,
                        SDKStatus.STATUS_SUCCESS.value,
                        ProtocolType.PROTOCOL_SIG_MESH.value
                    )
                }
            }
        )
}

/**
 * Same as the sig mesh variant, but over Bluetooth mesh, and reported as PROTOCOL_MESH.
 */
@Deprecated(message = "unused")
private fun executeMeshDevice(actionId: String, device: DeviceBean, dps: String?) = dps?.let {
    DeviceUtil.sceneService.executeService()
        .meshDevicePublishDps(
            device.meshId ?: "",
            device.nodeId ?: "",
            device.category ?: "",
            it,
            object : IResultCallback {
                override fun onError(code: String, error: String) {
                    ExecuteAnalysisUtil.setExecuteActionInfo(
                        actionId,
                        TargetType.TARGET_DEVICE.value,
                        SDKStatus.STATUS_FAILURE.value,
                        ProtocolType.PROTOCOL_MESH.value
                    )
                }

                override fun onSuccess() {
                    ExecuteAnalysisUtil.setExecuteActionInfo(
                        actionId,
                        TargetType.TARGET_DEVICE.value,
                        SDKStatus.STATUS_SUCCESS.value,
                        ProtocolType.PROTOCOL_MESH.value
                    )
                }
            }
        )
}

/**
 * Results are reported with an infrared target when the device is an infrared sub-device, and with
 * a device target otherwise. Beacon is checked before single BLE. Null dps sends nothing.
 */
private fun executeCommonDevice(actionId: String, device: DeviceBean, dps: String?) {
    dps?.let { _dps ->
        val targetType = if (device.isInfraredSubDev) {
            TargetType.TARGET_INFRARE.value
        } else {
            TargetType.TARGET_DEVICE.value
        }
        val executeType = when {
            device.isBeacon -> ProtocolType.PROTOCOL_BEACON
            device.isSingleBle -> ProtocolType.PROTOCOL_BLE
            else -> ProtocolType.PROTOCOL_UNKNOW
        }.value

        L.i(EXECUTE_TAG, "publishDps, devId: ${device.devId}")
        DeviceUtil.sceneService.executeService()
            .publishDps(
                device.devId ?: "",
                _dps,
                object : IResultCallback {
                    override fun onError(code: String, error: String) {
                        ExecuteAnalysisUtil.setExecuteActionInfo(
                            actionId,
                            targetType,
                            SDKStatus.STATUS_FAILURE.value,
                            executeType
                        )
                    }

                    override fun onSuccess() {
                        ExecuteAnalysisUtil.setExecuteActionInfo(
                            actionId,
                            targetType,
                            SDKStatus.STATUS_SUCCESS.value,
                            executeType
                        )
                    }
                }
            )
    }
}

/**
 * Group publishes address the group by meshId and localId rather than by group id; results are
 * reported with a group target.
 */
private fun executeSigMeshGroupDevice(actionId: String, groupDevice: GroupBean, dps: String?) = dps?.let {
    DeviceUtil.sceneService.executeService()
        .sigMeshGroupPublishDps(
            groupDevice.meshId ?: "",
            groupDevice.localId ?: "",
            groupDevice.category ?: "",
            it,
            object : IResultCallback {
                override fun onError(code: String, error: String) {
                    ExecuteAnalysisUtil.setExecuteActionInfo(
                        actionId,
                        TargetType.TARGET_GROUP.value,
                        SDKStatus.STATUS_FAILURE.value,
                        ProtocolType.PROTOCOL_SIG_MESH.value
                    )
                }

                override fun onSuccess() {
                    ExecuteAnalysisUtil.setExecuteActionInfo(
                        actionId,
                        TargetType.TARGET_GROUP.value,
                        SDKStatus.STATUS_SUCCESS.value,
                        ProtocolType.PROTOCOL_SIG_MESH.value
                    )
                }
            }
        )
}

private fun executeMeshGroupDevice(actionId: String, groupDevice: GroupBean, dps: String?) = dps?.let {
    DeviceUtil.sceneService.executeService()
        .meshGroupPublishDps(
            groupDevice.meshId ?: "",
            groupDevice.localId ?: "",
            groupDevice.category ?: "",
            it,
            object : IResultCallback {
                override fun onError(code: String, error: String) {
                    ExecuteAnalysisUtil.setExecuteActionInfo(
                        actionId,
                        TargetType.TARGET_GROUP.value,
                        SDKStatus.STATUS_FAILURE.value,
                        ProtocolType.PROTOCOL_MESH.value
                    )
                }

                override fun onSuccess() {
                    ExecuteAnalysisUtil.setExecuteActionInfo(
                        actionId,
                        TargetType.TARGET_GROUP.value,
                        SDKStatus.STATUS_SUCCESS.value,
                        ProtocolType.PROTOCOL_MESH.value
                    )
                }
            }
        )
}

/**
 * Results are tagged PROTOCOL_ZIGBEE for every group sent this way, whatever the group's real
 * transport.
 */
private fun executeCommonGroupDevice(actionId: String, groupDevice: GroupBean, dps: String?) = dps?.let {
    L.i(EXECUTE_TAG, "groupPublishDps, groupId: ${groupDevice.id}")
    DeviceUtil.sceneService.executeService()
        .groupPublishDps(groupDevice.id, it, object : IResultCallback {
            override fun onError(code: String, error: String) {
                ExecuteAnalysisUtil.setExecuteActionInfo(
                    actionId,
                    TargetType.TARGET_GROUP.value,
                    SDKStatus.STATUS_FAILURE.value,
                    ProtocolType.PROTOCOL_ZIGBEE.value
                )
            }

            override fun onSuccess() {
                ExecuteAnalysisUtil.setExecuteActionInfo(
                    actionId,
                    TargetType.TARGET_GROUP.value,
                    SDKStatus.STATUS_SUCCESS.value,
                    ProtocolType.PROTOCOL_ZIGBEE.value
                )
            }
        })
}

/**
 * Every action's device must be known, be a ZigBee sub-device, and carry complete standard-scene
 * info. One unknown device makes the whole list fail the check.
 */
private fun List<SceneAction>.isZigbeeStandardLocalScene() = all { action ->
    DeviceUtil.getDevice(action.entityId)?.let { device ->
        device.isZigBeeSubDev && isLocalAction(action)
    } ?: false
}

/**
 * Reads "sid", "gid" and "gwId" from extraProperty; missing keys become empty strings. The result
 * is true only when all three are non-empty. A null or empty map gives false.
 */
fun isLocalAction(action: SceneAction): Boolean = action.extraProperty?.takeIf { it.isNotEmpty() }?.let {
    StandardSceneInfo(
        it["sid"] as String? ?: "",
        it["gid"] as String? ?: "",
        it["gwId"] as String? ?: ""
    )
}?.let { standardSceneInfo ->
    standardSceneInfo.gwId.isNotEmpty() && standardSceneInfo.gid.isNotEmpty() && standardSceneInfo.sid.isNotEmpty()
} ?: false

/**
 * Uses only the first action whose executor is in newLocalExecuteArray and whose device is known.
 * That device decides the target id and online state. LAN is preferred over MQTT, and with neither
 * available the local supplement runs. If no such action exists, or the id ends up null, nothing
 * is sent, yet EXECUTE_PUSH_COMPLETE is still returned.
 */
private fun executeNewLocalScene(executeScene: ExecuteScene): ExecuteStatus {
    ExecuteAnalysisUtil.setExecuteSceneType(ExecuteType.EXECUTE_LOCAL.value)
    // These vars are written from inside the `any` lambda; that capture is why the later uses need
    // `!!` instead of a smart cast.
    var meshId: String? = null
    var lanOnline = false
    var cloudOnline = false
    val isExistNewLocalActions = executeScene.actions.any { action ->
        if (newLocalExecuteArray.contains(action.actionExecutor)) {
            DeviceUtil.getDevice(action.entityId)?.let { device ->
                meshId = device.getCommunicationId()
                lanOnline = device.isLocalOnline
                cloudOnline = device.isCloudOnline
                // When the communication id differs from the device id, online state comes from
                // that communication device's LAN and MQTT channels. Otherwise the id is replaced
                // by the `communicationId` property, which can be null and then skips execution.
                if (meshId != device.devId) {
                    meshId?.let { DeviceUtil.getDevice(it) }?.let {
                        lanOnline = it.getCommunicationOnline(CommunicationEnum.LAN)
                        cloudOnline = it.getCommunicationOnline(CommunicationEnum.MQTT)
                    }
                } else {
                    meshId = device.communicationId
                }
                return@any true
            }
        }
        false
    }
    if (isExistNewLocalActions && meshId != null) {
        when {
            lanOnline -> {
                L.i(EXECUTE_TAG, "newLocalScene execute by tcp.")
                executeNewLocalSceneForLocalOnline(meshId!!, executeScene.sceneId, executeScene.actions)
            }
            cloudOnline -> {
                L.i(EXECUTE_TAG, "newLocalScene execute by mqtt.")
                executeNewLocalSceneForMqtt(meshId!!, executeScene.sceneId, executeScene.actions)
            }
            else -> {
                L.i(EXECUTE_TAG, "newLocalScene execute by local.")
                localExecute(executeScene)
            }
        }
    }
    return ExecuteStatus.EXECUTE_PUSH_COMPLETE
}

/**
 * One gateway call runs the whole scene over TCP. Its single outcome is then recorded for every
 * action, with a gateway target.
 */
private fun executeNewLocalSceneForLocalOnline(meshId: String, sceneId: String, actions: List<SceneAction>) {
    DeviceUtil.sceneService.executeService()
        .executeLocalSceneNew(meshId, sceneId, object : IResultCallback {
            override fun onError(code: String, error: String) {
                actions.forEach {
                    ExecuteAnalysisUtil.setExecuteActionInfo(
                        it.id,
                        TargetType.TARGET_GATEWAY.value,
                        SDKStatus.STATUS_FAILURE.value,
                        ProtocolType.PROTOCOL_TCP.value
                    )
                }

            }
            override fun onSuccess() {
                actions.forEach {
                    ExecuteAnalysisUtil.setExecuteActionInfo(
                        it.id,
                        TargetType.TARGET_GATEWAY.value,
                        SDKStatus.STATUS_SUCCESS.value,
                        ProtocolType.PROTOCOL_TCP.value
                    )
                }

            }
        })
}

/**
 * Same as the LAN variant, but sent over MQTT and reported as PROTOCOL_MQTT.
 */
private fun executeNewLocalSceneForMqtt(meshId: String, sceneId: String, actions: List<SceneAction>) {
    DeviceUtil.sceneService.executeService()
        .executeSceneMqtt(meshId, sceneId, object : IResultCallback {
            override fun onError(code: String, error: String) {
                actions.forEach {
                    ExecuteAnalysisUtil.setExecuteActionInfo(
                        it.id,
                        TargetType.TARGET_GATEWAY.value,
                        SDKStatus.STATUS_FAILURE.value,
                        ProtocolType.PROTOCOL_MQTT.value
                    )
                }

            }
            override fun onSuccess() {
                actions.forEach {
                    ExecuteAnalysisUtil.setExecuteActionInfo(
                        it.id,
                        TargetType.TARGET_GATEWAY.value,
                        SDKStatus.STATUS_SUCCESS.value,
                        ProtocolType.PROTOCOL_MQTT.value
                    )
                }

            }
        })
}

/**
 * Runs each action's gateway scene in order, pausing between actions. If a (gid, sid) pair is
 * already in the analysis util's list, success is recorded and nothing is sent. A pair is added
 * only in the success callback. So if two actions share (g1, s1) and the first success arrives
 * before the pause ends, the second is not sent; a slower reply means it is sent again.
 */
private suspend fun executeZigbeeSceneOnLocal(actions: List<SceneAction>) {
    actions.forEach { action ->
        val extraProperty = action.extraProperty
        extraProperty?.let {
            val gid = it["gid"] as String? ?: ""
            val sid = it["sid"] as String? ?: ""
            val gwId = it["gwId"] as String? ?: ""
            // Incomplete info skips the action through `return@forEach`, which also skips the
            // pause after it.
            if (sid.isEmpty() || gid.isEmpty() || gwId.isEmpty()) {
                return@forEach
            }
            if (ExecuteAnalysisUtil.getGidSidList().contains(gid to sid)) {
                ExecuteAnalysisUtil.setExecuteActionInfo(
                    action.id,
                    TargetType.TARGET_GATEWAY.value,
                    SDKStatus.STATUS_SUCCESS.value,
                    ProtocolType.PROTOCOL_ZIGBEE.value
                )
            } else {
                DeviceUtil.sceneService.executeService()
                    .executeLocalScene(gwId, gid, sid, object : IResultCallback {
                        override fun onError(code: String, error: String) {
                            ExecuteAnalysisUtil.setExecuteActionInfo(
                                action.id,
                                TargetType.TARGET_GATEWAY.value,
                                SDKStatus.STATUS_FAILURE.value,
                                ProtocolType.PROTOCOL_ZIGBEE.value
                            )
                        }
                        override fun onSuccess() {
                            ExecuteAnalysisUtil.setExecuteActionInfo(
                                action.id,
                                TargetType.TARGET_GATEWAY.value,
                                SDKStatus.STATUS_SUCCESS.value,
                                ProtocolType.PROTOCOL_ZIGBEE.value
                            )
                            ExecuteAnalysisUtil.getGidSidList().add(gid to sid)
                        }
                    })
            }
        }
        // 每个动作间隔300ms执行
        delay(300)
    }
}

/**
 * True as soon as any action's executor is "ruleLightTrigger".
 */
private fun List<SceneAction>.isLightScene() = any { action ->
    action.actionExecutor == "ruleLightTrigger"
}

/**
 * Unknown devices do not count; one device whose accessType equals 2 is enough.
 */
private fun List<SceneAction>.isThingLink() = any { action ->
    DeviceUtil.getDevice(action.entityId)?.let { device ->
        device.accessType == 2
    } ?: false
}

/**
 * Hands the full scene to the caller's cloud lambda and reports it as pushed; nothing is sent
 * locally here.
 */
private fun executeOnlineScene(
    executeScene: ExecuteScene,
    executeSceneOnCloud: (String, List<SceneAction>) -> Unit
): ExecuteStatus {
    executeSceneOnCloud(executeScene.sceneId, executeScene.actions)
    return ExecuteStatus.EXECUTE_PUSH_COMPLETE
}
