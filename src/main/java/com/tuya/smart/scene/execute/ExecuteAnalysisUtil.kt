/*
 * Sends scene-execution statistics to an optional stat service and caches per-run details that
 * later reports read. Callers first set the scene type and each action's target, status and
 * protocol. analysisExecuteResult and analysisActionExecuteResult then send events only when that
 * cached data exists. The scene type, the action map and gidSidList are shared mutable state on a
 * singleton, and clearDataCache resets all three between runs.
 */
package com.tuya.smart.scene.execute

import android.bluetooth.BluetoothAdapter
import com.calverex.smart.api.MicroContext
import com.tuya.smart.base.utils.TYNetworkUtils
import com.tuya.smart.scene.execute.model.ActionExecuteStatus
import com.tuya.smart.scene.execute.model.ExecuteActionInfoBean
import com.tuya.smart.scene.execute.model.ExecuteStatus
import com.tuya.smart.scene.execute.model.TargetType
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.deviceTypeActionArray
import com.calverex.smart.scene.model.constant.sceneTypeArray
import com.calverex.smart.statapi.StatService
import kotlin.Pair

object ExecuteAnalysisUtil {

    /**
     * 执行场景-成功失败比例
     */
    private const val ANALYSIS_EXECUTE_RESULT = "ty_or0qc4wfs517y8n8d1du2yn56k79lafj"

    /**
     * 能否执行场景
     */
    private const val ANALYSIS_EXECUTE_STATUS = "ty_4smya38jh8q3wqu0rob94o43i1rror3z"

    private const val ANALYSIS_ACTION_EXECUTE_RESULT = "ty_in4sf3ep1warq1vxrl8wzrtbgdwmpx75"


    /**
     * The service is looked up by interface name on first access. A null result stays cached, and
     * every report uses a safe call, so nothing is sent at all.
     */
    private val analysisService: StatService? by lazy {
        MicroContext.findServiceByInterface(StatService::class.java.name) as StatService?
    }

    /**
     * Within this object it is only emptied, by clearDataCache.
     */
    var gidSidList: MutableList<Pair<String, String>> = mutableListOf()

    /**
     * 执行场景信息缓存map
     */
    private val executeActionInfoMap = mutableMapOf<String, ExecuteActionInfoBean>()

    /**
     * 执行场景类型
     */
    private var executeSceneType: String? = null


    /**
     * 分析场景执行条件是否成功
     */
    fun analysisExecuteStatus(sceneId: String, executeStatus: ExecuteStatus) {
        val map = mutableMapOf<String, Any?>()
        map["scene_id"] = sceneId

        // All-offline maps to error code 5 and all-removed to 6, and both are marked not
        // executable. Every other status is executable and carries no error code.
        when (executeStatus) {
            ExecuteStatus.EXECUTE_ALL_OFFLINE -> {
                map["executable"] = 0
                map["error_code"] = 5
            }
            ExecuteStatus.EXECUTE_ALL_REMOVE -> {
                map["executable"] = 0
                map["error_code"] = 6
            }
            else -> {
                map["executable"] = 1
            }
        }
        analysisService?.eventObjectMap(ANALYSIS_EXECUTE_STATUS, map)
    }

    /**
     * 设置执行场景类型
     */
    fun setExecuteSceneType(type: String) {
        executeSceneType = type
    }

    /**
     * 分析执行action信息
     * @param actionId 执行动作id
     * @param target 目标
     * @param status 状态
     * @param protocol 协议类型
     */
    fun setExecuteActionInfo(actionId: String, target: String, status: Int, protocol: String) {
        // Creates the entry the first time an action id is seen, then overwrites all three fields,
        // so repeated calls keep only the latest values.
        if (executeActionInfoMap[actionId] == null) {
            executeActionInfoMap[actionId] = ExecuteActionInfoBean()
        }
        executeActionInfoMap[actionId]!!.target = target
        executeActionInfoMap[actionId]!!.status = status
        executeActionInfoMap[actionId]!!.protocol = protocol
    }

    /**
     * 分析场景执行执行结果数据
     * @param sceneId 场景id
     * @param result false/true
     * @param isNewLocal 是否本地场景
     */
    fun analysisExecuteResult(sceneId: String, result: Boolean, isNewLocal: Boolean) {
        executeSceneType?.let {
            val map = mutableMapOf<String, Any>()
            map["scene_id"] = sceneId
            map["executeType"] = it//场景类型-手动执行/条件执行
            map["result"] = if (result) 1 else 0
            map["isNewLocalScene"] = if (isNewLocal) 1 else 0
            //网络状态
            map["network_enable"] = if (TYNetworkUtils.isConnected()) 1 else 0
            //蓝牙状态
            map["ble_enable"] = if (BluetoothAdapter.getDefaultAdapter()?.isEnabled == true) 1 else 0

            analysisService?.eventObjectMap(ANALYSIS_EXECUTE_RESULT, map)
        }

    }


    /**
     * 分析场景中action执行结果
     *
     * @param sceneId 场景id
     * @param action 场景动作
     * @param isNewLocal 是否本地场景
     * @param status 是否成功/状态码
     */
   fun analysisActionExecuteResult(
        sceneId: String,
        action: SceneAction,
        isNewLocal: Boolean,
        status: ActionExecuteStatus
    ) {
        // Actions never registered through setExecuteActionInfo produce no event.
        val actionCache = executeActionInfoMap[action.id]
        actionCache?.let {
            val map = mutableMapOf<String, Any>()
            map["action_id"] = action.id!!
            map["scene_id"] = sceneId
            map["isNewLocalScene"] = if (isNewLocal) 1 else 0
            //网络状态
            map["network_enable"] = if (TYNetworkUtils.isConnected()) 1 else 0
            //蓝牙状态
            map["ble_enable"] = if (BluetoothAdapter.getDefaultAdapter()?.isEnabled == true) 1 else 0

            it.target?.let {
                map["target"] = it
                // For each matched target, the id is recorded only when the executor type fits,
                // and otherwise as an empty string. For example, a group target with executor
                // "deviceGroupDpIssue" records entityId, while any other executor records "".
                // Targets matching no branch add no id field.
                when (it) {
                    TargetType.TARGET_DEVICE.value, TargetType.TARGET_INFRARE.value -> {
                            map["device_id"] =
                                if (deviceTypeActionArray.contains(action.actionExecutor)) {
                                    action.entityId ?: ""
                                } else {
                                    ""
                                }
                    }
                    TargetType.TARGET_GATEWAY.value -> {
                        var gateWayId = ""
                        // The gateway id is the communicationId of the action's device, looked up
                        // only for dpIssue actions. A device that is not found yields "".
                        if (action.actionExecutor == "dpIssue") {
                            val device = DeviceUtil.getDevice(action.entityId)
                            gateWayId = device?.communicationId ?: ""
                        }
                        map["gateway_id"] = gateWayId
                    }
                    TargetType.TARGET_GROUP.value -> {
                        map["device_group_id"] =
                            if (action.actionExecutor == "deviceGroupDpIssue") action.entityId ?: "" else ""
                    }
                    TargetType.TARGET_CLOUD_SCENE.value -> {
                        map["sub_scene_id"] =
                            if (sceneTypeArray.contains(action.actionExecutor)) action.entityId ?: "" else ""
                    }
                }
            }
            // protocol and status are added only when they were cached as non-null.
            it.protocol?.let {
                map["protocol"] = it
            }
            it.status?.let {
                map["status"] = it
            }
            //result
            map["result"] = if (status == ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS) 1 else 0
            analysisService?.eventObjectMap(ANALYSIS_ACTION_EXECUTE_RESULT, map)

        }
    }


    /**
     * Without this reset, the scene type and action info from one run would feed into the next
     * run's reports.
     */
    fun clearDataCache(){
        executeSceneType = null
        gidSidList.clear()
        executeActionInfoMap.clear()
    }

}
