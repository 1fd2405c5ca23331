/*
 * Runs smart scenes and sends device data points for the scene API, as a single shared object.
 * executeScene picks the route: a new local scene whose first action device talks through a
 * separate gateway runs on that gateway, and any other scene goes to the cloud through
 * SceneBusiness. Most other methods forward their arguments unchanged to DeviceUtil. The only
 * mutable state is the shared MQTT listener, which registerDeviceMqttListener creates and
 * unRegisterDeviceMqttListener clears.
 */
package com.calverex.smart.scene.lib.service.execute

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.interior.device.IDeviceMqttProtocolListener
import com.calverex.smart.interior.device.confusebean.MQ_401_SmartEnableUpdate
import com.calverex.smart.scene.api.service.IExecuteService
import com.calverex.smart.scene.api.service.SceneChangeCallback
import com.tuya.smart.scene.lib.service.SceneBusiness
import com.calverex.smart.scene.lib.util.DeviceUtil
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.device.StandardSceneInfo
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.bean.BatchExecutionDps

object ExecuteService : IExecuteService {
    /**
     * One SceneBusiness instance serves both cloud execution and standard-info requests for as
     * long as the object lives.
     */
    private val executeBusiness = SceneBusiness()
    /**
     * Holds the single MQ_401 listener handed to DeviceUtil; null means none is registered, and
     * unregistering needs this same instance to remove it.
     */
    private var mqttCallback:  IDeviceMqttProtocolListener<MQ_401_SmartEnableUpdate>?  = null

    // New local scenes run through the gateway of the first action's device; everything else runs on the cloud.
    override fun executeScene(normalScene: NormalScene, callback: IResultCallback?) {
        // Both checks guard the get(0) below: a null or empty action list, or a scene not marked
        // as new local, goes straight to the cloud call at the end.
        if (!normalScene.actions.isNullOrEmpty() && normalScene.isNewLocalScene) {
            // Only the first action's entityId is looked up; if no device is known for it, the
            // chain yields null and execution falls through to the cloud.
            normalScene.actions?.get(0)?.let { DeviceUtil.getDevice(it.entityId) }?.let {
                val communicationId = it.communicationId
                // An empty communicationId, or one equal to the device's own devId, means there is
                // no separate gateway. Example: action device A with communicationId G leads to a
                // lookup of G, while A with communicationId A runs the scene on the cloud.
                if (!communicationId.isNullOrEmpty() && communicationId != it.devId) {
                    // If G is not a known device the scene also falls back to the cloud; if it is,
                    // local online state picks direct local execution, otherwise the same gateway
                    // is reached over MQTT.
                    DeviceUtil.getDevice(communicationId)?.let { gatewayBean ->
                        if (gatewayBean.isLocalOnline) {
                            executeLocalSceneNew(gatewayBean.devId, normalScene.id, callback)
                        } else {
                            executeSceneMqtt(gatewayBean.devId, normalScene.id, callback)
                        }
                        // This return exits executeScene itself, not just the lambda, so a scene
                        // sent to the gateway is not also sent to the cloud.
                        return
                    }
                }
            }

        }

        executeSceneOnCloud(normalScene.id, callback)
    }

    override fun executeSceneOnCloud(sceneId: String, callback: IResultCallback?) {
        // The Boolean result is not inspected: reaching onSuccess alone reports success, and on
        // failure the code and message are logged with the scene id and passed on.
        executeBusiness.executeScene(sceneId, object : Business.ResultListener<Boolean> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                L.e("cloudScene publish", "$sceneId code:"+bizResponse?.errorCode + " error:" + bizResponse?.errorMsg)
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: Boolean?, apiName: String?) {
                L.i("cloudScene publish", "$sceneId success")
                callback?.onSuccess()
            }
        })
    }

    override fun getStandardInfo(meshIds: List<String>, callback: IResultCallback) {
        // The caller learns only the outcome: onSuccess is invoked without the received
        // StandardSceneInfo list, unlike DeviceServiceGetStandardInfoListener, which forwards it.
        executeBusiness.getStandardInfo(meshIds, object : Business.ResultListener<ArrayList<StandardSceneInfo>> {
            override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<StandardSceneInfo>?, apiName: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<StandardSceneInfo>?, apiName: String?) {
                callback?.onSuccess()
            }
        })
    }

    /**
     * From here through unRegisterGroupListener, each method hands its arguments unchanged to the
     * matching DeviceUtil method and adds no checks of its own.
     */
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

    /**
     * The list and retryCount go to DeviceUtil as given, with no check here for an empty list or a
     * negative count.
     */
    override fun batchExecuteDeviceDps(batchExecutionDpsList: List<BatchExecutionDps>, retryCount: Int) {
        DeviceUtil.batchExecuteDeviceDps(batchExecutionDpsList, retryCount)
    }

    override fun registerMeshDeviceListener(meshId: String, listener: ((deviceId:String, message: String)->Unit)) {
        DeviceUtil.registerMeshDeviceListener(meshId, listener)
    }

    override fun registerSigMeshDeviceListener(meshId: String, listener: ((deviceId:String, message: String)->Unit)) {
        DeviceUtil.registerSigMeshDeviceListener(meshId, listener)
    }

    override fun registerDeviceListener(deviceId: String, listener: ((deviceId: String, message: String) -> Unit)) {
        DeviceUtil.registerDeviceListener(deviceId, listener)
    }

    /**
     * Group listeners are keyed by the numeric group id, while device and mesh listeners use
     * string ids.
     */
    override fun registerGroupListener(groupId: Long, listener: ((groupId: Long, message: String) -> Unit)) {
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

    /**
     * A message is dropped with no callback if smartData, its type or its ruleId is missing, or if
     * the type matches none of the five strings below; each match passes only the ruleId to the
     * callback.
     */
    override fun registerDeviceMqttListener(callback: SceneChangeCallback) {
        // The listener is created once and reused on later registrations until it is unregistered.
        if (mqttCallback == null) {
            // Because the listener is built only once until unregistered, it keeps the callback from
            // the first registration. Callbacks passed on later calls before that are not wired in.
            mqttCallback = IDeviceMqttProtocolListener { message: MQ_401_SmartEnableUpdate? ->
                message?.smartData?.let { data ->
                    data.getString("type")?.let { type ->
                        data.getString("ruleId")?.let { ruleId ->
                            when (type) {
                                "add-simple" -> callback.onAddScene(ruleId)
                                "delete-simple" -> callback.onDeleteScene(ruleId)
                                "update-simple" -> callback.onUpdateScene(ruleId)
                                "enable" -> callback.onEnableScene(ruleId)
                                "disable" -> callback.onDisableScene(ruleId)
                            }
                        }
                    }
                }
            }
        }

        // Registration with DeviceUtil runs on every call, including calls that reuse an existing
        // listener.
        mqttCallback?.let {
            DeviceUtil.registerDeviceMqttListener(MQ_401_SmartEnableUpdate::class.java, it)
        }
    }

    override fun unRegisterDeviceMqttListener() {
        // Does nothing if registration never happened. The listener is dropped, so a later
        // registration builds a new one.
        mqttCallback?.let {
            DeviceUtil.unRegisterDeviceMqttListener(MQ_401_SmartEnableUpdate::class.java, it)
        }
        mqttCallback = null
    }

    /**
     * Nothing is torn down here, so an MQTT listener registered earlier stays registered until
     * unRegisterDeviceMqttListener is called.
     */
    override fun onDestroy() {
        //do nothing
    }
}
