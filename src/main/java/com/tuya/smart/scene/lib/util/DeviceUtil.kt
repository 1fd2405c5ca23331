/*
 * Wraps the device, group and mesh plugins from PluginManager so scene code can look up devices
 * and groups, publish dp values, run gateway and mesh scenes, and listen for dp changes through
 * one object. Most calls take a plugin, get a device, group or mesh instance by id, and pass the
 * SDK result on through forwardCallback or forwardSceneCallback, so a null caller callback is
 * allowed. The listener methods turn SDK listener interfaces into plain lambdas that receive only
 * dp updates. The gateway MQTT listener lives in one shared field, so registerGwMqttListener must
 * run before unRegisterGwMqttListener.
 */
package com.tuya.smart.scene.lib.util

import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.os.ThingOSMesh
import com.calverex.smart.android.blemesh.bean.DevSceneDataBean
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.enums.ModeEnum
import com.calverex.smart.interior.api.IThingBlueMeshPlugin
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.interior.api.IThingGroupPlugin
import com.calverex.smart.interior.device.IDeviceMqttProtocolListener
import com.calverex.smart.interior.device.confusebean.MQ_205_AddZigbeeSceneBean
import com.calverex.smart.scene.api.IResultCallback as SceneResultCallback
import com.tuya.smart.scene.api.util.DevGroupUtil
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.device.StandardSceneInfo
import com.calverex.smart.sdk.ThingBaseSdk
import com.calverex.smart.sdk.api.IDevListener
import com.calverex.smart.sdk.api.IGroupListener
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.bluemesh.IMeshDevListener
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import java.nio.ByteBuffer

object DeviceUtil {

    /**
     * Resolved from PluginManager on first access and reused after that; lookups, dp publishing,
     * gateway scene calls and device listeners all go through it.
     */
    private val devicePlugin by lazy {
        PluginManager.service(IThingDevicePlugin::class.java)
    }

    /**
     * Serves both cached group lookups and the per-group instances used for publishing and
     * listeners.
     */
    private val groupDevicePlugin by lazy {
        PluginManager.service(IThingGroupPlugin::class.java)
    }

    /**
     * Both classic Bluetooth mesh and SIG mesh instances come from this plugin, and each calling
     * method picks which one.
     */
    private val meshPlugin by lazy {
        PluginManager.service(IThingBlueMeshPlugin::class.java)
    }

    fun getDevice(deviceId: String): DeviceBean? {
        return devicePlugin.tuyaSmartDeviceInstance.getDev(deviceId)
    }

    fun getGroupDevice(groupId: Long): GroupBean? {
        return groupDevicePlugin.groupCacheInstance.getGroupBean(groupId)
    }

    fun getGroupDevices(groupId: Long): List<DeviceBean>? {
        return groupDevicePlugin.groupCacheInstance.getDeviceBeanList(groupId)
    }

    /**
     * Returns null when the device is not in the cache and also when it has no communication id.
     */
    fun getDeviceCommunication(deviceId: String): String? {
        return getDevice(deviceId)?.communicationId
    }

    fun getDeviceNodeId(deviceId: String): String? {
        return getDevice(deviceId)?.nodeId
    }

    /**
     * Sends a 7-byte scene command to one mesh node, using the meshId and nodeId of the cached
     * device devId; if the device is not found, nothing is sent and callback is never called.
     */
    fun passThroughByLocal(
        localId: String,
        sceneId: Int,
        btnId: String,
        devId: String,
        action: Int,
        callback: SceneResultCallback<Unit>,
    ) {
        getDevice(devId)?.let {
            val meshId = it.meshId
            val nodeId = it.nodeId
            // 数据格式: 8, 5, localId(2字节), sceneId, btnId, action
            val byteBuffer = ByteBuffer.allocate(7)
            byteBuffer.put(8)
            byteBuffer.put(5)
            // localId needs at least four hex characters: "1A2B" becomes bytes 0x1A and 0x2B;
            // fewer characters throw StringIndexOutOfBoundsException, and non-hex ones throw
            // NumberFormatException.
            byteBuffer.put(localId.substring(0, 2).toInt(16).toByte())
            byteBuffer.put(localId.substring(2, 4).toInt(16).toByte())
            // toByte keeps only the low 8 bits, so sceneId 300 is sent as 44.
            byteBuffer.put(sceneId.toByte())
            // btnId is parsed as a decimal string and must fit in -128..127, so "3" gives 3 while
            // "200" throws NumberFormatException.
            byteBuffer.put(btnId.toByte())
            byteBuffer.put(action.toByte())
            ThingOSMesh.service().passThroughByLocal(meshId, nodeId, 131072004, 0xd0, byteBuffer.array(),
                forwardSceneCallback(callback))
        }
    }

    /**
     * Writes or clears a button's scene binding through SIG mesh scene data transfer; btnId is
     * stored as the bean's sceneId.
     */
    fun operateSceneUnderSigmesh(
        btnId: Int,
        localId: String,
        type: OperateDevActionType,
        dps: String? = null,
        nodeId: String? = null,
        nodeIdList: List<String>? = null,
        callback: SceneResultCallback<Unit>,
    ) {
        val devSceneDataBean = DevSceneDataBean()
        // ACTION_WRITE maps to type 0 and ACTION_CLEAR maps to type 2.
        devSceneDataBean.type = if (type == OperateDevActionType.ACTION_WRITE) 0 else 2
        devSceneDataBean.sceneId = btnId
        devSceneDataBean.localId = localId
        devSceneDataBean.dps = dps
        devSceneDataBean.nodeId = nodeId
        devSceneDataBean.nodeIdList = nodeIdList

        // The mesh comes from DevGroupUtil.getGroupBeanMeshId(), not from nodeId or any device
        // passed in.
        ThingOSMesh.getSigMeshControl(DevGroupUtil.getGroupBeanMeshId())
            .startSceneDataTransfer(devSceneDataBean, forwardSceneCallback(callback))
    }

    /**
     * Returns true only for a group dp action whose group currently contains deviceId; any other
     * executor returns false without a lookup.
     */
    fun groupHasDevice(action: SceneAction, deviceId: String): Boolean {
        if (action.getActionExecutor() == "deviceGroupDpIssue") {
            val entityId = action.getEntityId()
            // The entity id of a group action is parsed as a Long, so a non-numeric id throws
            // NumberFormatException; a missing or empty group list gives false.
            getGroupDevices(entityId.toLong())?.let {
                if (it.isNotEmpty()) {
                    for (device in it) {
                        if (device.devId == deviceId) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Serializes the action's executor properties to JSON with fastjson and sends them as a scene
     * to the device named by the entity id; neither success nor error is passed back to the
     * caller.
     */
    fun executeDeviceDp(action: SceneAction) {
        devicePlugin.getDevModel(ThingBaseSdk.getApplication(), action.getEntityId())
            .sendScene(JSONObject.toJSONString(action.getExecutorProperty()), object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                }

                override fun onSuccess() {
                }
            })
    }

    /**
     * 执行属性中是否有读写(WR)模式的dp点位
     */
    fun isModeWR(devId: String, executorProperty: Map<String, Any>): Boolean {
        // A missing device or schema map gives false.
        val deviceBean = getDevice(devId)
        deviceBean?.schemaMap?.let {
            it.entries.forEach { entry ->
                if (executorProperty.containsKey(entry.key)) {
                    // Returns on the first dp whose key appears in executorProperty and whose
                    // schema mode equals the WR type; keys found only in executorProperty are
                    // ignored.
                    if (TextUtils.equals(entry.value.mode, ModeEnum.WR.type)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 设备dps中是否已有与执行属性相同的配置项
     */
    fun isDeviceDpOk(devId: String, executorProperty: Map<String, Any>): Boolean {
        // True as soon as any single dp matches, not all of them: dps {"1": true} with property
        // {"1": true, "2": 50} gives true. Values are compared with equals, so an Int 1 does not
        // match a Long 1.
        getDevice(devId)?.let { deviceBean ->
            deviceBean.dps?.entries?.let { entries ->
                entries.forEach {
                    if (executorProperty.containsKey(it.key)) {
                        if (it.value == executorProperty[it.key]) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    //标准场景sid和gid
    fun addGidSid(cids: List<String>, sidGid: StandardSceneInfo) {
        L.i("HHHHH", "cid:$cids:ActionAddgid:${sidGid.getGid()}sid:${sidGid.getSid()}")
        // The request goes to the gateway given by getGwId() and binds every cid in cids to the
        // same gid and sid; the callback ignores both outcomes.
        devicePlugin.getDevModel(ThingBaseSdk.getApplication(), sidGid.getGwId())
            .addZigBeeScene(cids, sidGid.getGid(), sidGid.getSid(), object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                }

                override fun onSuccess() {
                }
            })
    }

    fun clearGidSid(cids: List<String>, sidGid: StandardSceneInfo) {
        L.i("HHHHH", "cid:$cids:ActionCleargid:${sidGid.getGid()}sid:${sidGid.getSid()}")
        // Mirrors addGidSid with removeZigBeeScene, so callers pass the same cids and
        // StandardSceneInfo that were used to add the binding.
        devicePlugin.getDevModel(ThingBaseSdk.getApplication(), sidGid.getGwId())
            .removeZigBeeScene(cids, sidGid.getGid(), sidGid.getSid(), object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                }

                override fun onSuccess() {
                }
            })
    }

    /**
     * callback may be null; forwardCallback then drops the result.
     */
    fun publishDps(deviceId: String, dps: String, callback: IResultCallback?) {
        devicePlugin.newDeviceInstance(deviceId)
            .publishDps(dps, forwardCallback(callback))
    }

    fun groupPublishDps(groupId: Long, dps: String, callback: IResultCallback?) {
        groupDevicePlugin.newGroupInstance(groupId)
            .publishDps(dps, forwardCallback(callback))
    }

    /**
     * This method, executeSceneMqtt and executeLocalScene all target the gateway's device model;
     * only localSceneExecute takes a gid and sid pair in place of a single scene id.
     */
    fun executeLocalSceneNew(gatewayId: String, sceneId: String, callback: IResultCallback?) {
        devicePlugin.getDevModel(ThingBaseSdk.getApplication(), gatewayId)
            .localSceneExecuteNew(sceneId, forwardCallback(callback))
    }

    fun executeSceneMqtt(gatewayId: String, sceneId: String, callback: IResultCallback?) {
        devicePlugin.getDevModel(ThingBaseSdk.getApplication(), gatewayId)
            .sceneExecuteMqtt(sceneId, forwardCallback(callback))
    }

    fun executeLocalScene(gatewayId: String, gid: String, sid: String, callback: IResultCallback?) {
        devicePlugin.getDevModel(ThingBaseSdk.getApplication(), gatewayId)
            .localSceneExecute(gid, sid, forwardCallback(callback))
    }

    /**
     * nodeId and pcc are passed through unchanged; the SIG variant below differs only in using a
     * SIG mesh instance.
     */
    fun meshDevicePublishDps(meshId: String, nodeId: String, pcc: String, dps: String, callback: IResultCallback?) {
        meshPlugin.newBlueMeshDeviceInstance(meshId)
            .publishDps(nodeId, pcc, dps, forwardCallback(callback))
    }

    fun sigMeshDevicePublishDps(meshId: String, nodeId: String, pcc: String, dps: String, callback: IResultCallback?) {
        meshPlugin.newSigMeshDeviceInstance(meshId)
            .publishDps(nodeId, pcc, dps, forwardCallback(callback))
    }

    /**
     * Multicasts to the mesh group identified by localId and category instead of to a single node.
     */
    fun meshGroupPublishDps(meshId: String, localId: String, category: String, dps: String, callback: IResultCallback?) {
        meshPlugin.newBlueMeshDeviceInstance(meshId)
            .multicastDps(localId, category, dps, forwardCallback(callback))
    }

    fun sigMeshGroupPublishDps(meshId: String, localId: String, category: String, dps: String, callback: IResultCallback?) {
        meshPlugin.newSigMeshDeviceInstance(meshId)
            .multicastDps(localId, category, dps, forwardCallback(callback))
    }

    /**
     * The lambda receives the node id and the dps string; meshDevListener drops online, network,
     * raw data and info changes.
     */
    fun registerMeshDeviceListener(meshId: String, listener: ((String, String) -> Unit)) {
        meshPlugin.newBlueMeshDeviceInstance(meshId)
            .registerMeshDevListener(meshDevListener(listener))
    }

    fun registerSigMeshDeviceListener(meshId: String, listener: ((String, String) -> Unit)) {
        meshPlugin.newSigMeshDeviceInstance(meshId)
            .registerMeshDevListener(meshDevListener(listener))
    }

    /**
     * Only dp updates reach listener, as (devId, dpStr); removal, online, network and info events
     * are ignored.
     */
    fun registerDeviceListener(deviceId: String, listener: ((String, String) -> Unit)) {
        devicePlugin.newDeviceInstance(deviceId)
            .registerDevListener(object : IDevListener {
                override fun onDpUpdate(devId: String, dpStr: String) {
                    listener.invoke(devId, dpStr)
                }

                override fun onRemoved(devId: String?) {
                }

                override fun onStatusChanged(devId: String?, online: Boolean) {
                }

                override fun onNetworkStatusChanged(devId: String?, status: Boolean) {
                }

                override fun onDevInfoUpdate(devId: String?) {
                }
            })
    }

    /**
     * Only dp updates reach listener, as (groupId, dps); info changes and removal are ignored.
     */
    fun registerGroupDeviceListener(groupId: Long, listener: ((Long, String) -> Unit)) {
        groupDevicePlugin.newGroupInstance(groupId)
            .registerGroupListener(object : IGroupListener {
                override fun onDpUpdate(groupId: Long, dps: String) {
                    listener.invoke(groupId, dps)
                }

                override fun onGroupInfoUpdate(groupId: Long) {
                }

                override fun onGroupRemoved(groupId: Long) {
                }
            })
    }

    /**
     * The instance is obtained again by id, so callers must pass the same meshId they registered
     * with.
     */
    fun unRegisterMeshDevListener(meshId: String) {
        meshPlugin.newBlueMeshDeviceInstance(meshId).unRegisterMeshDevListener()
    }

    fun unRegisterSigMeshDevListener(meshId: String) {
        meshPlugin.newSigMeshDeviceInstance(meshId).unRegisterMeshDevListener()
    }

    fun unRegisterDevListener(deviceId: String) {
        devicePlugin.newDeviceInstance(deviceId).unRegisterDevListener()
    }

    fun unRegisterGroupListener(groupId: Long) {
        groupDevicePlugin.newGroupInstance(groupId).unRegisterGroupListener()
    }

    /**
     * clazz selects which MQTT protocol bean type the listener receives.
     */
    fun <T> registerDeviceMqttListener(clazz: Class<T>, listener: IDeviceMqttProtocolListener<T>) {
        devicePlugin.tuyaSmartDeviceInstance.registerDeviceMqttListener(clazz, listener)
    }

    fun <T> unRegisterDeviceMqttListener(clazz: Class<T>, listener: IDeviceMqttProtocolListener<T>) {
        devicePlugin.tuyaSmartDeviceInstance.unRegisterDeviceMqttListener(clazz, listener)
    }

    /**
     * Holds the listener built by registerGwMqttListener so it can be unregistered later; a second
     * register call replaces it, so only the latest one is passed to unRegisterGwMqttListener.
     */
    private lateinit var gwMqttCallBack: IDeviceMqttProtocolListener<MQ_205_AddZigbeeSceneBean>

    /**
     * The lambda receives action, devId, cids and retLs from each MQ_205_AddZigbeeSceneBean
     * message, in that order.
     */
    fun registerGwMqttListener(listener: ((Int, String, List<String>, List<Int>) -> Unit)) {
        gwMqttCallBack = IDeviceMqttProtocolListener { deviceBean: MQ_205_AddZigbeeSceneBean ->
            listener.invoke(deviceBean.action, deviceBean.devId, deviceBean.cids, deviceBean.retLs)
        }
        registerDeviceMqttListener(MQ_205_AddZigbeeSceneBean::class.java, gwMqttCallBack)
    }

    /**
     * Must follow registerGwMqttListener; before that the lateinit field is unset, and reading it
     * throws UninitializedPropertyAccessException.
     */
    fun unRegisterGwMqttListener() {
        unRegisterDeviceMqttListener(MQ_205_AddZigbeeSceneBean::class.java, gwMqttCallBack)
    }

    // 将SDK回调结果转发给场景回调
    private fun forwardSceneCallback(callback: SceneResultCallback<Unit>) = object : IResultCallback {
        override fun onError(code: String?, error: String?) {
            callback.onError(code, error)
        }

        // Scene callbacks take a value, so the SDK's argument-free success becomes
        // onSuccess(Unit).
        override fun onSuccess() {
            callback.onSuccess(Unit)
        }
    }

    /**
     * Lets every SDK call get a non-null callback while callers may pass null, in which case the
     * result is dropped.
     */
    private fun forwardCallback(callback: IResultCallback?) = object : IResultCallback {
        override fun onError(code: String?, error: String?) {
            callback?.onError(code, error)
        }

        override fun onSuccess() {
            callback?.onSuccess()
        }
    }

    private fun meshDevListener(listener: ((String, String) -> Unit)) = object : IMeshDevListener {
        // isFromLocal is dropped, so the listener cannot tell local updates from others.
        override fun onDpUpdate(nodeId: String, dps: String, isFromLocal: Boolean) {
            listener.invoke(nodeId, dps)
        }

        override fun onStatusChanged(online: List<String>?, offline: List<String>?, gwId: String?) {
        }

        override fun onNetworkStatusChanged(devId: String?, status: Boolean) {
        }

        override fun onRawDataUpdate(bytes: ByteArray?) {
        }

        override fun onDevInfoUpdate(devId: String?) {
        }
    }

    /**
     * Chooses the type code that operateSceneUnderSigmesh writes into DevSceneDataBean.
     */
    enum class OperateDevActionType {
        ACTION_WRITE, ACTION_CLEAR
    }

}
