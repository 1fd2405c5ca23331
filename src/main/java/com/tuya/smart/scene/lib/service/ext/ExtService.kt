/*
 * Exposes device, group, geofence and two network lookups to the scene layer through the
 * IExtService interface, doing no work of its own. Device and group calls go straight to
 * DeviceUtil and geofence calls to GeofenceUtil, with arguments and return values passed through
 * unchanged. The banner and style requests go through one shared SceneBusiness instance, and each
 * wraps the caller's IResultCallback in a Business.ResultListener that turns the network outcome
 * into onSuccess or onError.
 */
package com.tuya.smart.scene.lib.service.ext

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.service.IExtService
import com.tuya.smart.scene.lib.service.SceneBusiness
import com.tuya.smart.scene.lib.util.DeviceUtil
import com.tuya.smart.scene.lib.util.GeofenceUtil
import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.device.StandardSceneInfo
import com.calverex.smart.scene.model.edit.SceneStyle
import com.calverex.smart.scene.model.ext.BannerList
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

/**
 * As a Kotlin object there is one shared instance, so extBusiness and every listener registered
 * through it are process-wide.
 */
object ExtService : IExtService {

    /**
     * Used only by getGuideBannerAll and getSceneStyle. It is built once when the object is first
     * used, and both requests go through it.
     */
    private val extBusiness = SceneBusiness()

    /**
     * Each call from here to groupHasDevice is a one-line delegation to DeviceUtil. Nulls,
     * booleans and lists come back exactly as DeviceUtil returns them.
     */
    override fun getDeviceNodeId(deviceId: String): String? {
        return DeviceUtil.getDeviceNodeId(deviceId)
    }

    override fun getDeviceCommunication(deviceId: String): String? {
        return DeviceUtil.getDeviceCommunication(deviceId)
    }

    override fun executeDeviceDp(action: SceneAction) {
        DeviceUtil.executeDeviceDp(action)
    }

    override fun addGidSid(cids: List<String>, sidGid: StandardSceneInfo) {
        DeviceUtil.addGidSid(cids, sidGid)
    }

    override fun clearGidSid(cids: List<String>, sidGid: StandardSceneInfo) {
        DeviceUtil.clearGidSid(cids, sidGid)
    }

    /**
     * The listener is given to DeviceUtil as is. The matching unRegisterGwMqttListener takes no
     * argument, so this layer does not pick which gateway listener is removed.
     */
    override fun registerGwMqttListener(listener: (Int?, String?, List<String?>?, List<Int>?) -> Unit) {
        DeviceUtil.registerGwMqttListener(listener)
    }

    override fun unRegisterGwMqttListener() {
        DeviceUtil.unRegisterGwMqttListener()
    }

    /**
     * Registration is keyed by deviceId, and unRegisterDevListener takes that same id to undo it.
     */
    override fun registerDeviceListener(deviceId: String, listener: (String?, String?) -> Unit) {
        DeviceUtil.registerDeviceListener(deviceId, listener)
    }

    override fun unRegisterDevListener(deviceId: String) {
        DeviceUtil.unRegisterDevListener(deviceId)
    }

    override fun isDeviceDpOk(devId: String, executorProperty: Map<String, Any>): Boolean {
        return DeviceUtil.isDeviceDpOk(devId, executorProperty)
    }

    override fun isModeWR(devId: String, executorProperty: Map<String, Any>): Boolean {
        return DeviceUtil.isModeWR(devId, executorProperty)
    }

    override fun groupHasDevice(action: SceneAction, deviceId: String): Boolean {
        return DeviceUtil.groupHasDevice(action, deviceId)
    }

    /**
     * The request is sent even when callback is null; the outcome is then simply dropped.
     */
    override fun getGuideBannerAll(callback: IResultCallback<BannerList>?) {
        extBusiness.getGuideBannerAll(object : Business.ResultListener<BannerList> {
            override fun onFailure(
                response: BusinessResponse?,
                result: BannerList?,
                message: String?
            ) {
                // Only the response's errorCode and errorMsg are reported. Both become null when
                // response is null, and the failure's result and message arguments are discarded.
                callback?.onError(response?.errorCode, response?.errorMsg)
            }

            override fun onSuccess(
                response: BusinessResponse?,
                result: BannerList?,
                message: String?
            ) {
                // The parsed BannerList is passed on as is, so a successful call can still deliver
                // null.
                callback?.onSuccess(result)
            }
        })
    }

    /**
     * Same adaptation as getGuideBannerAll, typed for SceneStyle.
     */
    override fun getSceneStyle(callback: IResultCallback<SceneStyle>?) {
        extBusiness.getSceneStyle(object : Business.ResultListener<SceneStyle> {
            override fun onFailure(
                response: BusinessResponse?,
                result: SceneStyle?,
                message: String?
            ) {
                callback?.onError(response?.errorCode, response?.errorMsg)
            }

            override fun onSuccess(
                response: BusinessResponse?,
                result: SceneStyle?,
                message: String?
            ) {
                callback?.onSuccess(result)
            }
        })
    }

    override fun getDevice(deviceId: String): DeviceBean? {
        return DeviceUtil.getDevice(deviceId)
    }

    override fun getGroupDevice(groupId: Long): GroupBean? {
        return DeviceUtil.getGroupDevice(groupId)
    }

    override fun getGroupDevices(groupId: Long): List<DeviceBean> {
        return DeviceUtil.getGroupDevices(groupId)
    }

    /**
     * The four geofence methods hand their arguments and callbacks unchanged to GeofenceUtil.
     */
    override fun removeAllGeofence() {
        GeofenceUtil.removeAllGeofence()
    }

    override fun addGeofence(geofenceCondition: SceneCondition, listener: IResultCallback<Unit>?) {
        GeofenceUtil.addGeofence(geofenceCondition, listener)
    }

    override fun removeGeofence(geofenceId: String, listener: IResultCallback<Unit>?) {
        GeofenceUtil.removeGeofence(geofenceId, listener)
    }

    override fun resetGeofence() {
        GeofenceUtil.resetGeofence()
    }

    override fun onDestroy() {
    }
}
