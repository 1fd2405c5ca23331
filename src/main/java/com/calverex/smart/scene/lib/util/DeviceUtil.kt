/*
 * Wraps the device, group and mesh plugins from PluginManager in one singleton for scene code.
 * Lookups read cached device and group beans. Send helpers push dps or scene commands over MQTT,
 * gateway device models or Bluetooth mesh, and pass each SDK success or failure on to a callback
 * when one is given. Listener helpers create one SDK device, group or mesh instance per id and
 * keep it in a map, so the matching unRegister call reaches the same instance. Only dp updates
 * reach the Kotlin lambda. One gateway MQTT callback is held in a field so it can be replaced or
 * removed later.
 */
package com.calverex.smart.scene.lib.util

import android.text.TextUtils
import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.os.ThingOSMesh
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice
import com.calverex.smart.android.blemesh.bean.DevSceneDataBean
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.enums.ModeEnum
import com.calverex.smart.interior.api.IThingBlueMeshPlugin
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.interior.api.IThingGroupPlugin
import com.calverex.smart.interior.device.IDeviceMqttProtocolListener
import com.calverex.smart.interior.device.confusebean.MQ_205_AddZigbeeSceneBean
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.util.DevGroupUtil
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.device.StandardSceneInfo
import com.calverex.smart.sdk.ThingBaseSdk
import com.calverex.smart.sdk.api.IDevListener
import com.calverex.smart.sdk.api.IGroupListener
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.api.IThingGroup
import com.calverex.smart.sdk.api.bluemesh.IMeshDevListener
import com.calverex.smart.sdk.bean.BatchExecutionDps
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import java.nio.ByteBuffer
import java.util.LinkedHashMap
import com.calverex.smart.sdk.api.IResultCallback as IDeviceResultCallback

object DeviceUtil {

    const val TAG = "DeviceUtil"

    enum class OperateDevActionType {
        ACTION_WRITE,
        ACTION_CLEAR
    }

    /**
     * Each plugin is resolved from PluginManager on first access and reused afterwards, so nothing
     * is looked up until a helper that needs it runs.
     */
    private val devicePlugin : IThingDevicePlugin by lazy {
        PluginManager.service(IThingDevicePlugin::class.java)
    }

    private val groupDevicePlugin : IThingGroupPlugin by lazy {
        PluginManager.service(IThingGroupPlugin::class.java)
    }

    private val meshPlugin : IThingBlueMeshPlugin by lazy {
        PluginManager.service(IThingBlueMeshPlugin::class.java)
    }

    /**
     * Holds the single gateway scene callback currently registered; null means none is registered,
     * which unRegisterGwMqttListener relies on to stay a no-op.
     */
    private var gwMqttCallBack : IDeviceMqttProtocolListener<MQ_205_AddZigbeeSceneBean>? = null

    /**
     * Keyed by mesh id, device id or group id; an entry lives from the first register call for
     * that id until the matching unRegister call removes it.
     */
    private val meshDevListenerInstanceMap = LinkedHashMap<String, IThingBlueMeshDevice>()
    private val sigMeshDevListenerInstanceMap = LinkedHashMap<String, IThingBlueMeshDevice>()
    private val devListenerInstanceMap = LinkedHashMap<String, IThingDevice>()
    private val groupListenerInstanceMap = LinkedHashMap<Long, IThingGroup>()

    fun getDevice(deviceId: String): DeviceBean? = devicePlugin.getThingSmartDeviceInstance().getDev(deviceId)

    fun getGroupDevice(groupId: Long): GroupBean? = groupDevicePlugin.getGroupCacheInstance().getGroupBean(groupId)

    fun getGroupDevices(groupId: Long): List<DeviceBean>? = groupDevicePlugin.getGroupCacheInstance().getDeviceBeanList(groupId)

    /**
     * Returns null both when the device is not cached and when the cached bean has no
     * communication id.
     */
    fun getDeviceCommunication(deviceId: String): String? = getDevice(deviceId)?.communicationId

    fun getDeviceNodeId(deviceId: String) : String? {
        return getDevice(deviceId)?.nodeId
    }

    /**
     * If the device is not in the cache the method returns at once and the callback is never
     * invoked, so callers waiting on it get no answer in that case.
     */
    fun passThroughByLocal(localId: String, sceneId: Int, btnId: String, devId: String, action: Int, callback: IResultCallback<Unit>) {
        val deviceBean = getDevice(devId) ?: return
        val meshId = deviceBean.meshId
        val nodeId = deviceBean.nodeId
        val cmdId = 131072004
        val meshTagId = 0xD0
        // Builds exactly 7 bytes: two fixed leading bytes, two bytes taken from localId, then one
        // byte each for sceneId, btnId and action, in that order.
        val buffer = ByteBuffer.allocate(7)
        buffer.put(8)
        buffer.put(5)

        // first two bytes of the local id, parsed as hex
        val array = ByteArray(2)
        // For example localId "1A2B" yields 0x1A and 0x2B; fewer than four characters throws
        // StringIndexOutOfBoundsException and non-hex text throws NumberFormatException.
        array.set(0, Integer.parseInt(localId.substring(0, 2), 16).toByte())
        array.set(1, Integer.parseInt(localId.substring(2, 4), 16).toByte())
        buffer.put(array)
        // toByte keeps only the low 8 bits, so a sceneId of 300 is sent as 44.
        buffer.put(sceneId.toByte())
        // btnId must be a decimal string from -128 to 127; anything else throws
        // NumberFormatException before any data is sent.
        buffer.put(java.lang.Byte.parseByte(btnId))
        buffer.put(action.toByte())
        // Sent to the mesh node from the cached bean; the SDK result is converted to the scene
        // IResultCallback, with Unit on success.
        ThingOSMesh.service().passThroughByLocal(meshId, nodeId, cmdId, meshTagId, buffer.array(), object : IDeviceResultCallback {
            override fun onError(code: String?, error: String?) {
                callback.onError(code, error)
            }

            override fun onSuccess() {
                callback.onSuccess(Unit)
            }
        })
    }

    fun operateSceneUnderSigmesh(btnId: Int, localId: String, type: OperateDevActionType, dps: String? = null, nodeId: String? = null, nodeIdList: List<String>? = null, callback: IResultCallback<Unit>) {
        val devSceneDataBean = DevSceneDataBean()
        // Any type other than ACTION_WRITE, that is ACTION_CLEAR, is encoded as 2; write is
        // encoded as 0.
        devSceneDataBean.type = if (type == OperateDevActionType.ACTION_WRITE) 0 else 2
        devSceneDataBean.sceneId = btnId
        devSceneDataBean.localId = localId
        devSceneDataBean.dps = dps
        devSceneDataBean.nodeId = nodeId
        devSceneDataBean.nodeIdList = nodeIdList
        // The sig mesh control is chosen by the mesh id that DevGroupUtil reports, not by any
        // argument of this method.
        ThingOSMesh.getSigMeshControl(DevGroupUtil.getGroupBeanMeshId())
            .startSceneDataTransfer(devSceneDataBean, object : IDeviceResultCallback {
                override fun onError(code: String?, error: String?) {
                    callback.onError(code, error)
                }

                override fun onSuccess() {
                    callback.onSuccess(Unit)
                }
            })
    }

    /**
     * True only for actions whose executor is "deviceGroupDpIssue" and whose cached group lists a
     * device with this id; any other executor, an unknown group or an empty list gives false.
     */
    fun groupHasDevice(action: SceneAction,  deviceId: String): Boolean {
        if (action.actionExecutor == "deviceGroupDpIssue") {
            // entityId must be a numeric string here; otherwise toLong throws
            // NumberFormatException.
            val groupId = action.entityId.toLong()
            val list = getGroupDevices(groupId)
            if (list != null && list.isNotEmpty()) {
                for (deviceBean in list) {
                    if (deviceBean.devId == deviceId) {
                        return true
                    }
                }
            }
        }
        return false;
    }

    /**
     * Fire-and-forget: the outcome of the MQTT send is only logged, and nothing is sent if the
     * plugin returns no MQTT channel.
     */
    fun executeDeviceDp(action : SceneAction) {
        val entityId = action.entityId
        val devInfo = getDevPublish(entityId)
        val data = hashMapOf<String, Any?>()
        // Payload is ctype 3, cid from getDevPublish's second element and dps from the action's
        // executor property, published to the topic in the first element.
        data["ctype"] = 3
        data["cid"] = devInfo.second
        data["dps"] = action.executorProperty
        L.d("executeDeviceDp", "topic: ${devInfo.first}, localId: ${devInfo.second}")
        devicePlugin.getMqttChannelInstance()?.sendDeviceMqttMessage(devInfo.first, data, 5, object : IDeviceResultCallback {
            override fun onError(code: String?, error: String?) {
                L.e(TAG, "executeDeviceDp failed, devId: $entityId, code: $code, error: $error")
            }

            override fun onSuccess() {
                L.d(TAG, "executeDeviceDp success, devId: $entityId")
            }
        })
    }

    /**
     * Returns the pair (topic, cid). An uncached device falls back to (devId, devId). A device
     * whose id equals its communication id returns an empty cid, and any other device gets its
     * node id as cid.
     */
    private fun getDevPublish(devId: String): Pair<String?, String?> {
        val devBean = getDevice(devId) ?: return devId to devId
        val cid = devBean.communicationId
        val nodeId = if (TextUtils.equals(devId, cid)) "" else devBean.nodeId
        return cid to nodeId
    }

    /**
     * True as soon as one key of executorProperty maps to a schema entry whose mode equals
     * ModeEnum.WR.type; an uncached device or missing schema gives false.
     */
    fun isModeWR(devId: String, executorProperty: Map<String, Any?>) : Boolean {
        val bean = getDevice(devId)
        if (bean != null) {
            bean.schemaMap?.forEach {
                if (executorProperty.containsKey(it.key) && TextUtils.equals(it.value.mode, ModeEnum.WR.type)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * True if at least one requested dp already holds the requested value, not all of them; e.g.
     * current {"1": true, "2": 10} and request {"1": false, "2": 10} gives true through key "2".
     */
    fun isDeviceDpOk(devId: String, executorProperty : Map<String, Any?>) : Boolean {
        val bean = getDevice(devId)
        if (bean != null) {
            bean.dps?.forEach {
                // Values are compared with equals, so an Int 10 and a Long 10 do not match.
                if (executorProperty.containsKey(it.key) && it.value == executorProperty[it.key]) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Asks the gateway named by sidGid.gwId to add the given sub-device cids to the scene gid/sid;
     * the result is only logged.
     */
    fun addGidSid(cids : List<String>, sidGid: StandardSceneInfo) {
        L.i("HHHHH", "cid:$cids" + ":ActionAddgid:${sidGid.gid}" + "sid:${sidGid.sid}")
        devicePlugin.getDevModel(ThingBaseSdk.getApplication(), sidGid.gwId).addZigBeeScene(cids, sidGid.gid, sidGid.sid, object : IDeviceResultCallback {
            override fun onError(code: String?, error: String?) {
                L.e(TAG, "addZigBeeScene failed, gid: ${sidGid.gid}, sid: ${sidGid.sid}, code: $code, error: $error")
            }

            override fun onSuccess() {
                L.d(TAG, "addZigBeeScene success, gid: ${sidGid.gid}, sid: ${sidGid.sid}")
            }
        })
    }

    /**
     * Mirror of addGidSid through removeZigBeeScene on the same gateway model; the result is only
     * logged as well.
     */
    fun clearGidSid(cids : List<String>, sidGid: StandardSceneInfo) {
        L.i("HHHHH", "cid:$cids" + ":ActionCleargid:${sidGid.gid}" + "sid:${sidGid.sid}")
        devicePlugin.getDevModel(ThingBaseSdk.getApplication(), sidGid.gwId).removeZigBeeScene(cids, sidGid.gid, sidGid.sid, object : IDeviceResultCallback {
            override fun onError(code: String?, error: String?) {
                L.e(TAG, "removeZigBeeScene failed, gid: ${sidGid.gid}, sid: ${sidGid.sid}, code: $code, error: $error")
            }

            override fun onSuccess() {
                L.d(TAG, "removeZigBeeScene success, gid: ${sidGid.gid}, sid: ${sidGid.sid}")
            }
        })
    }

    /**
     * A new device instance is created for each call; failures are logged here before being passed
     * on, and a null callback means the result is dropped.
     */
    fun publishDps(deviceId: String, dps: String, callback: IDeviceResultCallback?) {
        devicePlugin.newDeviceInstance(deviceId).publishDps(dps, object : IDeviceResultCallback {
            override fun onError(code: String?, error: String?) {
                L.e(TAG, "publishDps failed, devId: $deviceId, code: $code, error: $error")
                callback?.onError(code, error)
            }

            override fun onSuccess() {
                callback?.onSuccess()
            }
        })
    }

    /**
     * Same pattern as publishDps, but for the group instance of groupId.
     */
    fun groupPublishDps(groupId : Long, dps: String, callback: IDeviceResultCallback?) {
        groupDevicePlugin.newGroupInstance(groupId).publishDps(dps, object : IDeviceResultCallback {
            override fun onError(code: String?, error: String?) {
                L.e(TAG, "groupPublishDps failed, groupId: $groupId, code: $code, error: $error")
                callback?.onError(code, error)
            }

            override fun onSuccess() {
                callback?.onSuccess()
            }
        })
    }

    /**
     * Runs the scene through the gateway's localSceneExecuteNew call; executeSceneMqtt and
     * executeLocalScene below follow the same log-then-forward pattern with different gateway
     * calls.
     */
    fun executeLocalSceneNew(gatewayId: String, sceneId: String, callback: IDeviceResultCallback?) {
        devicePlugin.getDevModel(ThingBaseSdk.getApplication(), gatewayId).localSceneExecuteNew(sceneId, object : IDeviceResultCallback {
            override fun onError(code: String?, error: String?) {
                L.e(TAG, "localSceneExecuteNew failed, gwId: $gatewayId, sceneId: $sceneId, code: $code, error: $error")
                callback?.onError(code, error)
            }

            override fun onSuccess() {
                callback?.onSuccess()
            }
        })

    }

    fun executeSceneMqtt(gatewayId: String, sceneId: String, callback: IDeviceResultCallback?) {
        devicePlugin.getDevModel(ThingBaseSdk.getApplication(), gatewayId).sceneExecuteMqtt(sceneId, object : IDeviceResultCallback {
            override fun onError(code: String?, error: String?) {
                L.e(TAG, "sceneExecuteMqtt failed, gwId: $gatewayId, sceneId: $sceneId, code: $code, error: $error")
                callback?.onError(code, error)
            }

            override fun onSuccess() {
                callback?.onSuccess()
            }
        })
    }

    fun executeLocalScene(gatewayId: String, gid : String, sid: String, callback: IDeviceResultCallback?) {
        devicePlugin.getDevModel(ThingBaseSdk.getApplication(), gatewayId).localSceneExecute(gid, sid, object : IDeviceResultCallback {
            override fun onError(code: String?, error: String?) {
                L.e(TAG, "localSceneExecute failed, gwId: $gatewayId, gid: $gid, sid: $sid, code: $code, error: $error")
                callback?.onError(code, error)
            }

            override fun onSuccess() {
                callback?.onSuccess()
            }
        })
    }

    /**
     * Plain Bluetooth mesh goes through newBlueMeshDeviceInstance, while the sig mesh variants
     * below use newSigMeshDeviceInstance; all four only forward the SDK result.
     */
    fun meshDevicePublishDps(meshId: String, nodeId: String, pcc: String, dps: String, callback: IDeviceResultCallback?) {
        meshPlugin.newBlueMeshDeviceInstance(meshId)
            .publishDps(nodeId, pcc, dps, object : IDeviceResultCallback {
                override fun onError(code: String?, error: String?) {
                    callback?.onError(code, error)
                }

                override fun onSuccess() {
                    callback?.onSuccess()
                }
            })
    }

    fun sigMeshDevicePublishDps(meshId: String, nodeId: String, pcc: String, dps: String, callback: IDeviceResultCallback?) {
        meshPlugin.newSigMeshDeviceInstance(meshId)
            .publishDps(nodeId, pcc, dps, object : IDeviceResultCallback {
                override fun onError(code: String?, error: String?) {
                    callback?.onError(code, error)
                }

                override fun onSuccess() {
                    callback?.onSuccess()
                }
            })
    }

    /**
     * multicastDps addresses every node sharing localId in the mesh rather than a single node.
     */
    fun meshGroupPublishDps(meshId: String, localId: String, category: String, dps: String, callback: IDeviceResultCallback?) {
        meshPlugin.newBlueMeshDeviceInstance(meshId)
            .multicastDps(localId, category, dps, object : IDeviceResultCallback {
                override fun onError(code: String?, error: String?) {
                    callback?.onError(code, error)
                }

                override fun onSuccess() {
                    callback?.onSuccess()
                }
            })
    }

    fun sigMeshGroupPublishDps(meshId : String, localId: String, category: String, dps: String, callback: IDeviceResultCallback?) {
        meshPlugin.newSigMeshDeviceInstance(meshId)
            .multicastDps(localId, category, dps, object : IDeviceResultCallback {
                override fun onError(code: String?, error: String?) {
                    callback?.onError(code, error)
                }

                override fun onSuccess() {
                    callback?.onSuccess()
                }
            })
    }

    /**
     * Does nothing if the plugin exposes no batch execution manager.
     */
    fun batchExecuteDeviceDps(batchExecutionDpsList: List<BatchExecutionDps>, retryCount: Int) {
        devicePlugin.batchExecutionManager?.startBatchExecution(batchExecutionDpsList, retryCount)
    }

    /**
     * Reuses the cached instance for meshId so a later unRegisterMeshDevListener reaches the same
     * object it was registered on.
     */
    fun registerMeshDeviceListener(meshId: String, listener: (devId: String, dps: String) -> Unit) {
        var instance = meshDevListenerInstanceMap[meshId]
        if (instance == null) {
            instance = meshPlugin.newBlueMeshDeviceInstance(meshId)
            meshDevListenerInstanceMap[meshId] = instance
        }
        // Only the node id and dps of each update reach the lambda; whether the update came from
        // local is dropped.
        instance.registerMeshDevListener(object : IMeshDevListener {
            override fun onDpUpdate(nodeId: String, dps: String, isFromLocal: Boolean) {
                listener(nodeId, dps)
            }

            // only dp updates are forwarded
            override fun onStatusChanged(online: List<String>?, offline: List<String>?, gwId: String?) {}

            override fun onNetworkStatusChanged(devId: String?, status: Boolean) {}

            override fun onRawDataUpdate(bytes: ByteArray?) {}

            override fun onDevInfoUpdate(devId: String?) {}

            override fun onRemoved(devId: String?) {}
        })
    }

    fun registerSigMeshDeviceListener(meshId: String, listener: (devId: String, dps: String) -> Unit) {
        var instance = sigMeshDevListenerInstanceMap[meshId]
        if (instance == null) {
            instance = meshPlugin.newSigMeshDeviceInstance(meshId)
            sigMeshDevListenerInstanceMap[meshId] = instance
        }
        instance.registerMeshDevListener(object : IMeshDevListener {
            override fun onDpUpdate(nodeId: String, dps: String, isFromLocal: Boolean) {
                listener(nodeId, dps)
            }

            // only dp updates are forwarded
            override fun onStatusChanged(online: List<String>?, offline: List<String>?, gwId: String?) {}

            override fun onNetworkStatusChanged(devId: String?, status: Boolean) {}

            override fun onRawDataUpdate(bytes: ByteArray?) {}

            override fun onDevInfoUpdate(devId: String?) {}

            override fun onRemoved(devId: String?) {}
        })
    }

    /**
     * Unlike the mesh variants, this logs both the reuse and the creation path with the listener's
     * identity hash to help match register and unregister calls.
     */
    fun registerDeviceListener(deviceId: String, listener: (devId: String, dps: String) -> Unit) {
        var instance = devListenerInstanceMap[deviceId]
        if (instance != null) {
            L.d(TAG, "retrieve device: $instance by devId: $deviceId to register listener: ${Integer.toHexString(System.identityHashCode(listener))}")
        }
        if (instance == null) {
            instance = devicePlugin.newDeviceInstance(deviceId)
            L.d(TAG, "newDeviceInstance: $instance for devId: $deviceId to register listener: ${Integer.toHexString(System.identityHashCode(listener))}")
            devListenerInstanceMap[deviceId] = instance
        }
        // The lambda receives the device id and dp JSON string exactly as the SDK delivers them.
        instance.registerDevListener(object : IDevListener {
            override fun onDpUpdate(devId: String, dpStr: String) {
                listener(devId, dpStr)
            }

            // only dp updates are forwarded
            override fun onRemoved(devId: String?) {}

            override fun onStatusChanged(devId: String?, online: Boolean) {}

            override fun onNetworkStatusChanged(devId: String?, status: Boolean) {}

            override fun onDevInfoUpdate(devId: String?) {}
        })
    }

    /**
     * One group instance per groupId is cached, as with devices, so unRegisterGroupListener can
     * detach it.
     */
    fun registerGroupDeviceListener(groupId: Long, listener: (groupId: Long, dps: String) -> Unit) {
        var instance = groupListenerInstanceMap[groupId]
        if (instance == null) {
            instance = groupDevicePlugin.newGroupInstance(groupId)
            groupListenerInstanceMap[groupId] = instance
        }
        instance.registerGroupListener(object : IGroupListener {
            // The first lambda argument receives the value the SDK passes as time, not the group
            // id.
            override fun onDpUpdate(time: Long, dpStr: String) {
                listener(time, dpStr)
            }

            // only dp updates are forwarded
            override fun onGroupInfoUpdate(time: Long) {}

            override fun onGroupRemoved(groupId: Long) {}
        })
    }

    /**
     * Removing the entry first means a second call for the same id finds nothing and does nothing;
     * an unknown id is also a no-op.
     */
    fun unRegisterMeshDevListener(meshId: String) {
        val instance = meshDevListenerInstanceMap.remove(meshId)
        instance?.unRegisterMeshDevListener()
    }

    fun unRegisterSigMeshDevListener(meshId: String) {
        val instance = sigMeshDevListenerInstanceMap.remove(meshId)
        instance?.unRegisterMeshDevListener()
    }

    /**
     * Logs null when no instance was registered for the id.
     */
    fun unRegisterDevListener(deviceId: String) {
        val instance = devListenerInstanceMap.remove(deviceId)
        L.d(TAG, "retrieve deviceInstance: $instance by devId: $deviceId to unRegister listener.")
        instance?.unRegisterDevListener()
    }

    fun unRegisterGroupListener(groupId: Long) {
        val instance = groupListenerInstanceMap.remove(groupId)
        instance?.unRegisterGroupListener()
    }

    fun <T> registerDeviceMqttListener(clazz: Class<T>, listener: IDeviceMqttProtocolListener<T>) = devicePlugin.getThingSmartDeviceInstance().registerDeviceMqttListener(clazz, listener)

    fun <T> unRegisterDeviceMqttListener(clazz: Class<T>, listener: IDeviceMqttProtocolListener<T>) = devicePlugin.getThingSmartDeviceInstance().unRegisterDeviceMqttListener(clazz, listener)

    /**
     * Keeps at most one gateway scene callback: any earlier one is unregistered before the new one
     * is stored and registered.
     */
    fun registerGwMqttListener(listener: (type: Int, devId: String, cids: List<String>, retLs: List<Int>) -> Unit) {
        if (gwMqttCallBack != null) {
            unRegisterGwMqttListener()
        }
        // Spreads each MQ_205_AddZigbeeSceneBean into action, devId, cids and retLs for the
        // lambda.
        gwMqttCallBack = IDeviceMqttProtocolListener<MQ_205_AddZigbeeSceneBean> { bean ->
            listener.invoke(bean.action, bean.devId, bean.cids, bean.retLs)
        }
        registerDeviceMqttListener(MQ_205_AddZigbeeSceneBean::class.java, gwMqttCallBack!!)
    }

    /**
     * Uses the stored callback object for unregistering, because the SDK needs the same listener
     * that was registered; the field is then cleared.
     */
    fun unRegisterGwMqttListener() {
        if (gwMqttCallBack != null) {
            unRegisterDeviceMqttListener(MQ_205_AddZigbeeSceneBean::class.java, gwMqttCallBack!!)
            gwMqttCallBack = null
        }
    }
}
