/*
 * Routes scene execution and device, group and mesh control for the scene module. executeScene
 * chooses a path: a new local scene whose first action's device talks through a different
 * communication device runs on that gateway, locally when it is locally online and over MQTT
 * otherwise; every other case goes to the cloud request. Most other methods pass their arguments
 * unchanged to DeviceUtil or SceneBusiness. The only changing state is mqttCallback, which
 * registerDeviceMqttListener creates and unRegisterDeviceMqttListener releases, so the two calls
 * are meant to be paired.
 */
package com.tuya.smart.scene.lib.service.execute

import com.calverex.smart.interior.device.IDeviceMqttProtocolListener
import com.calverex.smart.interior.device.confusebean.MQ_401_SmartEnableUpdate
import com.calverex.smart.scene.api.service.IExecuteService
import com.calverex.smart.scene.api.service.SceneChangeCallback
import com.tuya.smart.scene.lib.service.SceneBusiness
import com.tuya.smart.scene.lib.util.DeviceUtil
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.sdk.api.IResultCallback

object ExecuteService : IExecuteService {
    /**
     * One SceneBusiness instance serves every cloud request made through this singleton.
     */
    private val executeBusiness = SceneBusiness()
    /**
     * Null means no listener has been built since the last unregister.
     */
    private var mqttCallback: IDeviceMqttProtocolListener<MQ_401_SmartEnableUpdate>? = null

    /**
     * Does nothing, so an MQTT listener stays registered until unRegisterDeviceMqttListener is
     * called.
     */
    override fun onDestroy() {

    }

    override fun executeScene(normalScene: NormalScene, callback: IResultCallback?) {
        val actions = normalScene.actions

        // Only a new local scene with at least one action can take the gateway path; any other
        // scene goes to the cloud call below.
        if (actions != null && actions.isNotEmpty() && normalScene.isNewLocalScene) {
            // Only the first action decides the route; its entityId is looked up as a device.
            val deviceBean = normalScene.actions?.get(0)?.let { DeviceUtil.getDevice(it.entityId) }
            // Example: a device with devId "A" and communicationId "G" leads to gateway "G"; if
            // communicationId is empty or equals "A", execution falls through to the cloud.
            if (deviceBean != null && !deviceBean.communicationId.isNullOrEmpty() &&
                    deviceBean.communicationId != deviceBean.devId) {
                // 最终需要执行能控制本地场景的本地网关
                val realDeviceBean =
                        DeviceUtil.getDevice((deviceBean.communicationId))
                // If the communication device cannot be found, execution also falls back to the
                // cloud.
                if (realDeviceBean != null) {
                    // 离线，使用mqtt执行
                    if (realDeviceBean.isLocalOnline) {
                        // The scene id is asserted non-null with !!, so a null id throws here
                        // instead of reaching the gateway.
                        executeLocalSceneNew(realDeviceBean.devId,
                                normalScene.id!!, callback)
                    } else {
                        executeSceneMqtt(realDeviceBean.devId,
                                normalScene.id!!, callback)
                    }
                    // Returning here keeps the cloud request from also running after a gateway
                    // execution.
                    return
                }
            }
        }
        executeSceneOnCloud(normalScene.id, callback)
    }

    override fun executeSceneOnCloud(sceneId: String, callback: IResultCallback?) {
        // The listener logs the outcome with the scene ID before calling back.
        executeBusiness.executeScene(sceneId, ExecuteSceneOnCloudListener(sceneId, callback))
    }

    override fun getStandardInfo(meshIds: MutableList<String>, callback: IResultCallback?) {
        // The callback gets only a success signal or an error; the returned StandardSceneInfo list
        // is not passed to it.
        executeBusiness.getStandardInfo(meshIds, ExecuteStandardInfoListener(callback))
    }

    override fun groupPublishDps(groupId: Long, dps: String, callback: IResultCallback?) {
        DeviceUtil.groupPublishDps(groupId, dps, callback)
    }

    override fun publishDps(deviceId: String, dps: String, callback: IResultCallback?) {
        DeviceUtil.publishDps(deviceId, dps, callback)
    }

    override fun executeLocalSceneNew(gatewayId: String, sceneId: String, callback: IResultCallback?) {
        DeviceUtil.executeLocalSceneNew(gatewayId, sceneId, callback)
    }

    override fun executeSceneMqtt(gatewayId: String, sceneId: String, callback: IResultCallback?) {
        DeviceUtil.executeSceneMqtt(gatewayId, sceneId, callback)
    }

    override fun executeLocalScene(gatewayId: String, gid: String, sid: String, callback: IResultCallback?) {
        DeviceUtil.executeLocalScene(gatewayId, gid, sid, callback)
    }

    override fun meshDevicePublishDps(meshId: String, nodeId: String, pcc: String, dps: String, callback: IResultCallback?) {
        DeviceUtil.meshDevicePublishDps(meshId, nodeId, pcc, dps, callback)
    }

    override fun sigMeshDevicePublishDps(meshId: String, nodeId: String, pcc: String, dps: String, callback: IResultCallback?) {
        DeviceUtil.sigMeshDevicePublishDps(meshId, nodeId, pcc, dps, callback)
    }

    override fun meshGroupPublishDps(meshId: String, localId: String, category: String, dps: String, callback: IResultCallback?) {
        DeviceUtil.meshGroupPublishDps(meshId, localId, category, dps, callback)
    }

    override fun sigMeshGroupPublishDps(meshId: String, localId: String, category: String, dps: String, callback: IResultCallback?) {
        DeviceUtil.sigMeshGroupPublishDps(meshId, localId, category, dps, callback)
    }

    override fun registerMeshDeviceListener(meshId: String, listener: (meshId: String, dps: String) -> Unit) {
        DeviceUtil.registerMeshDeviceListener(meshId, listener)
    }

    override fun registerSigMeshDeviceListener(meshId: String, listener: (meshId: String, data: String) -> Unit) {
        DeviceUtil.registerSigMeshDeviceListener(meshId, listener)
    }

    override fun registerDeviceListener(deviceId: String, listener: (deviceId: String, dps: String) -> Unit) {
        DeviceUtil.registerDeviceListener(deviceId, listener)
    }

    override fun registerGroupListener(groupId: Long, listener: (id: Long, dps: String) -> Unit) {
        DeviceUtil.registerGroupDeviceListener(groupId, listener)
    }

    override fun unRegisterDevListener(deviceId: String) {
        DeviceUtil.unRegisterDevListener(deviceId)
    }

    override fun unRegisterMeshDevListener(meshId: String) {
        DeviceUtil.unRegisterMeshDevListener(meshId)
    }

    override fun unRegisterSigMeshDevListener(meshId: String) {
        DeviceUtil.unRegisterSigMeshDevListener(meshId)
    }

    override fun unRegisterGroupListener(groupId: Long) {
        DeviceUtil.unRegisterGroupListener(groupId)
    }

    override fun registerDeviceMqttListener(callback: SceneChangeCallback) {
        if (null == mqttCallback) {
            // The callback captured here is the one from the first registration since the last
            // unregister; later calls reuse it and do not replace it.
            mqttCallback = IDeviceMqttProtocolListener<MQ_401_SmartEnableUpdate> {
                // A message without smartData is ignored.
                it?.smartData?.let {
                    val type = it.getString("type")
                    val ruleId = it.getString("ruleId")
                    // Both fields must be present; any type not listed below matches no branch and
                    // is ignored.
                    if (ruleId != null && type != null) {
                        when (type) {
                            "update-simple" -> {
                                callback.onUpdateScene(ruleId)
                            }
                            "add-simple" -> {
                                callback.onAddScene(ruleId)
                            }
                            "delete-simple" -> {
                                callback.onDeleteScene(ruleId)
                            }
                            "enable" -> {
                                callback.onEnableScene(ruleId)
                            }
                            "disable" -> {
                                callback.onDisableScene(ruleId)
                            }
                        }
                    }
                }
            }
        }
        // Registration with DeviceUtil runs on every call, including repeat calls that reuse the
        // existing listener.
        mqttCallback?.let {
            DeviceUtil.registerDeviceMqttListener(MQ_401_SmartEnableUpdate::class.java, it)
        }
    }

    override fun unRegisterDeviceMqttListener() {
        // The listener is dropped after unregistering, so a later register call builds a new one.
        mqttCallback?.let {
            DeviceUtil.unRegisterDeviceMqttListener(MQ_401_SmartEnableUpdate::class.java, it)
        }
        mqttCallback = null
    }
}
