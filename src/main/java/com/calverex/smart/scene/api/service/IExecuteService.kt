/*
 * Sends data-point commands and runs scenes. It covers plain devices, sig mesh and mesh nodes and
 * groups, groups with numeric ids, gateway-local scenes and cloud scenes, and it registers
 * listeners for state reported back. Listeners are lambdas keyed by a device, mesh or group id,
 * and each has an unRegister method that takes the same key. The exception is
 * registerDeviceMqttListener, which takes a single SceneChangeCallback and is removed without an
 * argument. Callbacks here are the sdk package's non-generic IResultCallback rather than the scene
 * api one, and most default to null.
 */
package com.calverex.smart.scene.api.service

import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.bean.BatchExecutionDps

interface IExecuteService {


    /**
     * 发布指令  普通设备
     */
    fun publishDps(deviceId: String, dps: String, callback: IResultCallback? = null)

    /**
     * @param listener 回调deviceId,dps
     */
    fun registerDeviceListener(deviceId: String, listener: (String, String) -> Unit)

    fun unRegisterDevListener(deviceId: String)

    /**
     * sig mesh
     */

    fun sigMeshDevicePublishDps(meshId: String, nodeId: String, pcc: String, dps: String, callback: IResultCallback? = null)

    fun sigMeshGroupPublishDps(meshId: String, localId: String, category: String, dps: String, callback: IResultCallback? = null)

    fun registerSigMeshDeviceListener(meshId: String, listener: (String, String) -> Unit)

    fun unRegisterSigMeshDevListener(meshId: String)


    /**
     * mesh
     */

    fun meshDevicePublishDps(meshId: String, nodeId: String, pcc: String, dps: String, callback: IResultCallback? = null)

    fun meshGroupPublishDps(meshId: String, localId: String, category: String, dps: String, callback: IResultCallback? = null)

    fun registerMeshDeviceListener(meshId: String, listener: (String, String) -> Unit)

    fun unRegisterMeshDevListener(meshId: String)


    /**
     * 群组
     */

    fun groupPublishDps(groupId: Long, dps: String, callback: IResultCallback? = null)

    /**
     * Runs a scene through a gateway by sceneId. By contrast, executeLocalScene takes a gid and
     * sid pair, while executeLocalSceneNew takes the sceneId.
     */
    fun executeSceneMqtt(gatewayId: String, sceneId: String, callback: IResultCallback? = null)

    /**
     * Neither returns a result nor takes a callback. retryCount has no default, so every caller
     * must choose one.
     */
    fun batchExecuteDeviceDps(batchExecutionDpsList: List<BatchExecutionDps>, retryCount: Int)

    /**
     * Unlike the device and mesh listeners, this lambda receives the group id as a Long, followed
     * by a String.
     */
    fun registerGroupListener(groupId: Long, listener: (Long, String) -> Unit)

    fun unRegisterGroupListener(groupId: Long)

    fun registerDeviceMqttListener(callback: SceneChangeCallback)

    fun unRegisterDeviceMqttListener()

    fun executeLocalScene(gatewayId: String, gid: String, sid:String,callback: IResultCallback? = null)

    fun executeLocalSceneNew(gatewayId: String, sceneId: String,callback: IResultCallback? = null)

    fun executeSceneOnCloud(sceneId: String, callback: IResultCallback? = null)

    fun executeScene(normalScene: NormalScene, callback: IResultCallback? = null)

    /**
     * The only method here whose callback is required, with no null default.
     */
    fun getStandardInfo(meshIds: List<String>, callback: IResultCallback)

    fun onDestroy()
}
