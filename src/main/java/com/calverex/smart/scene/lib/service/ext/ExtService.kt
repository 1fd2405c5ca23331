package com.calverex.smart.scene.lib.service.ext

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.service.IExtService
import com.tuya.smart.scene.lib.service.SceneBusiness
import com.calverex.smart.scene.lib.util.DeviceUtil
import com.calverex.smart.scene.lib.util.GeofenceUtil
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.device.StandardSceneInfo
import com.calverex.smart.scene.model.edit.SceneStyle
import com.calverex.smart.scene.model.ext.BannerList
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

/**
 *Desc:其他扩展
 *
 * Implementation of [IExtService] interface for scene module extension operations.
 * Provides various extension functionalities including device management, banners, styles,
 * geofencing, and room rules management.
 *
 * Key features:
 * - Device node ID and communication retrieval
 * - Device DP execution and management
 * - GID/SID management
 * - MQTT listener registration
 * - Banner and scene style management
 * - Geofencing functionality
 * - Room rules management
 * - Group device operations
 */
object ExtService : IExtService {

    /**
     * Extended business instance for handling network operations
     */
    private val extBusiness = SceneBusiness()

    /**
     * Gets the device node ID for the specified device.
     *
     * @param deviceId The device ID to get the node ID for
     * @return The device node ID as a String
     */
    override fun getDeviceNodeId(deviceId: String): String? {
        // This and the other DeviceUtil wrappers below add no logic. Arguments and results pass
        // through unchanged, so any null, empty or unknown-id handling is whatever DeviceUtil
        // does.
        return DeviceUtil.getDeviceNodeId(deviceId)
    }

    /**
     * Gets the device communication information for the specified device.
     *
     * @param deviceId The device ID to get communication info for
     * @return The device communication information as a String
     */
    override fun getDeviceCommunication(deviceId: String): String? {
        return DeviceUtil.getDeviceCommunication(deviceId)
    }

    /**
     * Executes device DP (Data Point) data for the given scene action.
     *
     * @param action The scene action to execute
     */
    override fun executeDeviceDp(action: SceneAction) {
        DeviceUtil.executeDeviceDp(action)
    }

    /**
     * Adds GID/SID information to the specified IDs.
     *
     * @param cids List of IDs to add GID/SID to
     * @param sidGid The scene information containing GID/SID data
     */
    override fun addGidSid(cids: List<String>, sidGid: StandardSceneInfo) {
        // The id list and the scene info are handed over as given. Nothing here removes duplicates
        // or checks for an empty list.
        DeviceUtil.addGidSid(cids, sidGid)
    }

    /**
     * Clears GID/SID information from the specified IDs.
     *
     * @param cids List of IDs to clear GID/SID from
     * @param sidGid The scene information
     */
    override fun clearGidSid(cids: List<String>, sidGid: StandardSceneInfo) {
        DeviceUtil.clearGidSid(cids, sidGid)
    }

    /**
     * Registers a MQTT listener for gateway device updates.
     *
     * @param listener Callback function when MQTT message is received
     */
    override fun registerGwMqttListener(
        listener: (Int, String, List<String>, List<Int>) -> Unit
    ) {
        // The listener is passed straight through. Whether a second registration replaces or adds
        // to the first is decided by DeviceUtil; this method keeps no reference of its own.
        DeviceUtil.registerGwMqttListener(listener)
    }

    /**
     * Unregisters the MQTT listener for gateway device updates.
     */
    override fun unRegisterGwMqttListener() {
        // Takes no argument, so it cannot pick out one listener. Callers that need a particular
        // listener removed must rely on DeviceUtil's own bookkeeping.
        DeviceUtil.unRegisterGwMqttListener()
    }

    /**
     * Registers a device listener for specific device.
     *
     * @param deviceId Device ID to register listener for
     * @param listener Callback for device updates
     */
    override fun registerDeviceListener(deviceId: String, listener: (String, String) -> Unit) {
        // Keyed by device id. The matching unRegisterDevListener takes the same id, so callers
        // must keep the id they registered with.
        DeviceUtil.registerDeviceListener(deviceId, listener)
    }

    /**
     * Unregisters the device listener for specific device.
     *
     * @param deviceId Device ID to unregister listener from
     */
    override fun unRegisterDevListener(deviceId: String) {
        DeviceUtil.unRegisterDevListener(deviceId)
    }

    /**
     * Checks if the device DP (Data Point) status is normal.
     *
     * @param devId Device ID
     * @param executorProperty Properties to check
     * @return true if device is normal, false otherwise
     */
    override fun isDeviceDpOk(devId: String, executorProperty: Map<String, Any?>): Boolean {
        return DeviceUtil.isDeviceDpOk(devId, executorProperty)
    }

    /**
     * Checks the device DP (Data Point) mode for the given properties.
     *
     * @param devId Device ID
     * @param executorProperty Properties to check
     * @return the result reported by the device utility
     */
    override fun isModeWR(devId: String, executorProperty: Map<String, Any?>): Boolean {
        // The boolean comes unchanged from DeviceUtil. This wrapper adds no meaning to true or
        // false.
        return DeviceUtil.isModeWR(devId, executorProperty)
    }

    /**
     * Checks if the group action contains the specified device ID.
     *
     * @param action The scene action containing group information
     * @param deviceId Device ID to check for
     * @return true if device ID is contained in group action, false otherwise
     */
    override fun groupHasDevice(action: SceneAction, deviceId: String): Boolean {
        return DeviceUtil.groupHasDevice(action, deviceId)
    }

    /**
     * Gets all guide banners for the scene module.
     *
     * @param callback Callback for banner list results
     */
    override fun getGuideBannerAll(callback: IResultCallback<BannerList>?) {
        // The request is sent even when callback is null; only the result is dropped. Callers that
        // don't care still cause network traffic.
        extBusiness.getGuideBannerAll(object : Business.ResultListener<BannerList> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: BannerList?,
                apiName: String?
            ) {
                // The null check happens when the response arrives, not when the request is made.
                // A null callback silently swallows both failure and success.
                callback?.let {
                    // errorCode and errorMsg are both null when no BusinessResponse was delivered.
                    // Receivers must accept null for either.
                    callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
                }
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: BannerList?,
                apiName: String?
            ) {
                callback?.let {
                    // bizResult is nullable and forwarded as is. A success can therefore reach the
                    // caller with no BannerList.
                    callback.onSuccess(bizResult)
                }
            }

        })
    }

    /**
     * Gets the scene style configuration.
     *
     * @param callback Callback for scene style results
     */
    override fun getSceneStyle(callback: IResultCallback<SceneStyle>?) {
        // This follows the same pattern as getGuideBannerAll. The request always goes out, and a
        // null callback drops the result.
        extBusiness.getSceneStyle(object : Business.ResultListener<SceneStyle> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: SceneStyle?,
                apiName: String?
            ) {
                callback?.let {
                    // With a null bizResponse this reports an error whose code and message are
                    // both null.
                    callback.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
                }
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: SceneStyle?,
                apiName: String?
            ) {
                callback?.let {
                    // A success with a null SceneStyle is passed on rather than turned into an
                    // error.
                    callback.onSuccess(bizResult)
                }
            }

        })
    }

    /**
     * Gets device information for the specified device ID.
     *
     * @param deviceId Device ID to get information for
     * @return DeviceBean containing device information
     */
    override fun getDevice(deviceId: String): DeviceBean? {
        // The non-null return type is declared here. Any failure for an unknown device has to
        // surface from DeviceUtil, because this method has no fallback.
        return DeviceUtil.getDevice(deviceId)
    }

    /**
     * Gets group device information for the specified group ID.
     *
     * @param groupId Group ID to get information for
     * @return GroupBean containing group device information
     */
    override fun getGroupDevice(groupId: Long): GroupBean? {
        return DeviceUtil.getGroupDevice(groupId)
    }

    /**
     * Gets all devices belonging to the specified group ID.
     *
     * @param groupId Group ID to get devices for
     * @return List of DeviceBean objects belonging to the group
     */
    override fun getGroupDevices(groupId: Long): List<DeviceBean>? {
        return DeviceUtil.getGroupDevices(groupId)
    }

    /**
     * Removes all geofences.
     */
    override fun removeAllGeofence() {
        GeofenceUtil.removeAllGeofence()
    }

    /**
     * Adds a geofence based on the provided geofence condition.
     *
     * @param geofenceCondition The scene condition containing geofence data
     * @param listener Callback for geofence addition results
     */
    override fun addGeofence(geofenceCondition: SceneCondition, listener: IResultCallback<Unit>?) {
        // The listener may be null. It is passed on without a check, so GeofenceUtil must deal
        // with a missing callback.
        GeofenceUtil.addGeofence(geofenceCondition, listener)
    }

    /**
     * Removes a specific geofence by ID.
     *
     * @param geofenceId The geofence ID to remove
     * @param listener Callback for geofence removal results
     */
    override fun removeGeofence(geofenceId: String, listener: IResultCallback<Unit>?) {
        GeofenceUtil.removeGeofence(geofenceId, listener)
    }

    /**
     * Resets the geofences.
     */
    override fun resetGeofence() {
        // Unlike removeAllGeofence, this goes through a separate GeofenceUtil entry point. The two
        // should not be treated as interchangeable here.
        GeofenceUtil.resetGeofence()
    }

    /**
     * Removes room rules for the specified room.
     *
     * @param roomId The room ID to remove rules from
     * @param ruleIds The rule IDs to remove
     * @param listener Callback for rule removal results
     */
    override fun removeRoomRules(roomId: String, ruleIds: String, listener: IResultCallback<Boolean>?) {
        // ruleIds is one String, not a list. Any joining of several ids must already be done by
        // the caller, because it is forwarded unchanged.
        extBusiness.removeRoomRules(roomId, ruleIds, object : Business.ResultListener<Boolean> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                // Safe-call form: a null listener skips the error report. Code and message may
                // each be null.
                listener?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                // The server's Boolean is forwarded even if it is null or false. Callers must
                // check the value, not just the fact that onSuccess was called.
                listener?.onSuccess(bizResult)
            }
        })
    }

    /**
     * Sorts room rules for the specified room.
     *
     * @param roomId The room ID to sort rules for
     * @param ruleIds The rule IDs to sort
     * @param listener Callback for rule sorting results
     */
    override fun sortRoomRule(roomId: String, ruleIds: String, listener: IResultCallback<Boolean>?) {
        // This mirrors removeRoomRules. The order of rules is whatever the caller encoded into
        // ruleIds.
        extBusiness.sortRoomRule(roomId, ruleIds, object : Business.ResultListener<Boolean> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                listener?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: Boolean?,
                apiName: String?
            ) {
                // A null or false result still arrives through onSuccess, not onError.
                listener?.onSuccess(bizResult)
            }
        })
    }

    /**
     * Called when the service is being destroyed.
     * Currently no cleanup operations are required.
     */
    override fun onDestroy() {

    }
}
