/*
 * Builds statistics events about scene execution and sends them through a StatService found via
 * MicroContext. When no service is found, events are dropped. Callers set the scene type and
 * per-action info during a run, and the result methods read them. analysisExecuteResult sends
 * nothing while no type is set. analysisActionExecuteResult sends nothing for an action without
 * recorded info. clearDataCache resets all of this shared state between runs.
 */
package com.calverex.smart.scene.execute

import android.bluetooth.BluetoothAdapter
import com.calverex.smart.api.MicroContext
import com.calverex.smart.base.utils.ThingNetworkUtils
import com.tuya.smart.scene.execute.model.ActionExecuteStatus
import com.tuya.smart.scene.execute.model.ExecuteActionInfoBean
import com.tuya.smart.scene.execute.model.ExecuteStatus
import com.tuya.smart.scene.execute.model.TargetType
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.deviceTypeActionArray
import com.calverex.smart.scene.model.constant.sceneTypeArray
import com.calverex.smart.statapi.StatService

private const val  ANALYSIS_EXECUTE_STATUS = "thing_4smya38jh8q3wqu0rob94o43i1rror3z"
private const val  ANALYSIS_EXECUTE_RESULT = "thing_or0qc4wfs517y8n8d1du2yn56k79lafj"

private const val ANALYSIS_ACTION_EXECUTE_RESULT = "thing_in4sf3ep1warq1vxrl8wzrtbgdwmpx75"

internal object ExecuteAnalysisUtil {
    /**
     * Looked up once, and a null lookup result is kept by the lazy delegate as well.
     */
    private val analysisService: StatService? by lazy {
        MicroContext.findServiceByInterface<StatService>(StatService::class.java.name)
    }

    /**
     * A null value suppresses the scene result event.
     */
    private var executeSceneType: String? = null
    /**
     * setGidSidList stores the caller's own list rather than a copy, so clearDataCache empties
     * that same list.
     */
    private var gidSidList = mutableListOf<Pair<String,String>>()
    /**
     * Keyed by action id, with one entry per action for the current run.
     */
    private val executeActionInfoMap = mutableMapOf<String,ExecuteActionInfoBean>()

    /**
     * Example: EXECUTE_ALL_OFFLINE gives executable 0 and error_code 5; EXECUTE_ALL_REMOVE gives 0
     * and 6; any other status gives executable 1 with no error_code.
     */
    fun analysisExecuteStatus(sceneId: String,executeStatus: ExecuteStatus) {
        val extendMap = mutableMapOf<String, Any>().apply {
            put("scene_id", sceneId)
            when (executeStatus) {
                ExecuteStatus.EXECUTE_ALL_OFFLINE -> {
                    put("executable", 0)
                    put("error_code", 5)
                }

                ExecuteStatus.EXECUTE_ALL_REMOVE -> {
                    put("executable", 0)
                    put("error_code", 6)
                }
                else -> {
                    put("executable", 1)
                }
            }
        }
        analysisService?.eventObjectMap(ANALYSIS_EXECUTE_STATUS, extendMap)
    }

    fun setExecuteSceneType(type:String) {
        executeSceneType = type
    }
    fun getGidSidList() = gidSidList

    fun setGidSidList(gidSidList: MutableList<Pair<String, String>>) {
        this.gidSidList = gidSidList
    }

    fun setExecuteActionInfo(actionId:String,target:String,status:Int,protocol:String) {
        // The entry is created on first use, then all three fields are overwritten, so repeated
        // calls for one action keep only the latest values.
        if (executeActionInfoMap[actionId] == null) executeActionInfoMap[actionId] = ExecuteActionInfoBean()
        executeActionInfoMap[actionId]?.target = target
        executeActionInfoMap[actionId]?.status = status
        executeActionInfoMap[actionId]?.protocol = protocol
    }

    fun analysisExecuteResult(
        sceneId:String,
        result: Boolean,
        isNewLocal:Boolean
    ) {
        executeSceneType?.also {
            val extendMap = mutableMapOf<String, Any>().apply {
                put("scene_id",sceneId)
                put("executeType",it)
                put("result",if (result) 1 else 0)
                put("isNewLocalScene",if (isNewLocal) 1 else 0)
                // Network and Bluetooth state are sampled when the event is reported, not when the
                // scene ran; no Bluetooth adapter counts as 0.
                put("network_enable",if (ThingNetworkUtils.isConnected()) 1 else 0)
                put("ble_enable",if (BluetoothAdapter.getDefaultAdapter()?.isEnabled == true) 1 else 0)
            }
            analysisService?.eventObjectMap(ANALYSIS_EXECUTE_RESULT,extendMap)
        }
    }

    fun analysisActionExecuteResult(sceneId:String,
                                    action:SceneAction,
                                    isNewLocal:Boolean,
                                    status:ActionExecuteStatus) {
        val sceneActionInfo = executeActionInfoMap[action.id]
        sceneActionInfo?.also {
            val extendMap = mutableMapOf<String, Any>().apply {
                put("action_id",action.id)
                put("scene_id",sceneId)
                put("isNewLocalScene",if (isNewLocal) 1 else 0)
                put("network_enable",if (ThingNetworkUtils.isConnected()) 1 else 0)
                put("ble_enable",if (BluetoothAdapter.getDefaultAdapter()?.isEnabled == true) 1 else 0)
                // The extra id key depends on the target type. Each id is filled only when the
                // executor fits that target, and is otherwise an empty string. Example: a gateway
                // target with executor "dpIssue" reports the communicationId of the device named
                // by entityId.
                if (sceneActionInfo.target != null) {
                    put("target", sceneActionInfo.target!!)
                    if (sceneActionInfo.target == TargetType.TARGET_GATEWAY.value) {
                        val deviceId:String = if (action.actionExecutor == "dpIssue") {
                            DeviceUtil.getDevice(action.entityId)?.communicationId ?: ""
                        } else {
                            ""
                        }
                        put("gateway_id", deviceId)
                    } else if (sceneActionInfo.target == TargetType.TARGET_GROUP.value) {
                        val groupId = if (action.actionExecutor == "deviceGroupDpIssue") {
                            action.entityId ?: ""
                        } else {
                            ""
                        }
                        put("device_group_id", groupId)
                    } else if (sceneActionInfo.target == TargetType.TARGET_INFRARE.value || sceneActionInfo.target == TargetType.TARGET_DEVICE.value) {
                        val deviceId = if (deviceTypeActionArray.contains(action.actionExecutor)) {
                            action.entityId ?: ""
                        } else {
                            ""
                        }
                        put("device_id", deviceId)
                    } else if (sceneActionInfo.target == TargetType.TARGET_CLOUD_SCENE.value) {
                        // This local sceneId shadows the parameter; scene_id above already holds
                        // the parameter's value.
                        val sceneId = if (sceneTypeArray.contains(action.actionExecutor)) {
                            action.entityId ?: ""
                        } else {
                            ""
                        }
                        put("sub_scene_id", sceneId)
                    }
                }
                // Protocol and status are added only when they were recorded.
                if (sceneActionInfo.protocol != null) put("protocol",sceneActionInfo.protocol!!)
                if (sceneActionInfo.status != null) put("status",sceneActionInfo.status!!)
                // Any status other than EXECUTE_ACTION_RESULT_SUCCESS is reported as 0.
                put("result",if (status == ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS) 1 else 0)
            }
            analysisService?.eventObjectMap(ANALYSIS_ACTION_EXECUTE_RESULT,extendMap)
        }
    }

    fun clearDataCache() {
        // Clearing the type also stops analysisExecuteResult from reporting until it is set again.
        executeSceneType = null
        gidSidList.clear()
        executeActionInfoMap.clear()
    }

}
