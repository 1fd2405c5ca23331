/*
 * Implements the device part of the scene service by sending each query through one shared
 * SceneBusiness and turning its asynchronous answer into a call on the caller's callback through a
 * listener built per call. Several pairs of methods issue the same request and differ only in the
 * listener: one resolves ids into device beans or an ActionDeviceGroup, the other hands the ids
 * over unchanged. Lock and face queries share one request that is told apart by a numeric device
 * type. Every method returns at once, and results arrive later on the callback.
 */
package com.tuya.smart.scene.lib.service.device

import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.service.IDeviceService
import com.tuya.smart.scene.lib.service.SceneBusiness
import com.calverex.smart.scene.model.condition.ConditionItemDetail
import com.calverex.smart.scene.model.device.ActionDeviceDataPointList
import com.calverex.smart.scene.model.device.ActionDeviceGroup
import com.calverex.smart.scene.model.device.ActionDeviceGroupId
import com.calverex.smart.scene.model.device.FaceDeviceMember
import com.calverex.smart.scene.model.device.StandardSceneInfo
import com.calverex.smart.sdk.bean.DeviceBean

internal object DeviceService : IDeviceService {

    /**
     * Created once with the object and reused by every request, so all queries share this single
     * SceneBusiness.
     */
    private val deviceBusiness = SceneBusiness()

    override fun getStandardInfo(meshIds: List<String>, callback: IResultCallback<List<StandardSceneInfo>>?) {
        // The callback is wrapped in DeviceServiceGetStandardInfoClosure rather than in one of the
        // listeners in this package.
        deviceBusiness.getStandardInfo(meshIds, DeviceServiceGetStandardInfoClosure(callback))
    }

    override fun getConditionDeviceDpAll(deviceId: String, callback: IResultCallback<List<ConditionItemDetail>>?) {
        deviceBusiness.getConditionDeviceDpAll(deviceId, ConditionDeviceDpAllListener(callback))
    }

    override fun getActionDeviceDpAll(deviceId: String, callback: IResultCallback<List<ActionDeviceDataPointList>>?) {
        deviceBusiness.getActionDeviceDpAll(deviceId, ActionDeviceDpAllListener(callback))
    }

    override fun getActionGroupDeviceDpAll(groupDeviceId: String, callback: IResultCallback<List<ActionDeviceDataPointList>>?) {
        deviceBusiness.getActionGroupDeviceDpAll(groupDeviceId, ActionGroupDeviceDpAllListener(callback))
    }

    override fun getConditionDeviceAll(relationId: Long, callback: IResultCallback<List<DeviceBean>>?) {
        // Same request as getConditionDeviceIdAll; this listener resolves the returned ids into
        // devices and skips any id DeviceUtil cannot resolve.
        deviceBusiness.getConditionDeviceAll(relationId, listener = ConditionDeviceAllListener(callback))
    }

    override fun getConditionDeviceIdAll(relationId: Long, callback: IResultCallback<List<String>>?) {
        deviceBusiness.getConditionDeviceAll(relationId, listener = ConditionDeviceIdAllListener(callback))
    }

    // device type 11: locks
    override fun getLockDeviceAll(relationId: Long, callback: IResultCallback<List<DeviceBean>>?) {
        // Same request and type as getLockDeviceIdAll; only the listener differs.
        deviceBusiness.getLockOrFaceDeviceAll(relationId, 11, LockDeviceAllListener(callback))
    }

    override fun getLockDeviceIdAll(relationId: Long, callback: IResultCallback<List<String>>?) {
        deviceBusiness.getLockOrFaceDeviceAll(relationId, 11, LockDeviceIdAllListener(callback))
    }

    override fun getActionDeviceAll(relationId: Long, callback: IResultCallback<ActionDeviceGroup>?) {
        deviceBusiness.getActionDeviceAll(relationId, ActionDeviceAllListener(callback))
    }

    override fun getActionDeviceIdAll(relationId: Long, callback: IResultCallback<ActionDeviceGroupId>?) {
        // Same request as getActionDeviceAll, but the ids reach the caller unresolved.
        deviceBusiness.getActionDeviceAll(relationId, ActionDeviceIdAllListener(callback))
    }

    // device type 9: face recognition devices
    override fun getFaceDeviceAll(relationId: Long, callback: IResultCallback<List<DeviceBean>>?) {
        deviceBusiness.getLockOrFaceDeviceAll(relationId, 9, FaceDeviceAllListener(callback))
    }

    override fun getFaceDeviceIdAll(relationId: Long, callback: IResultCallback<List<String>>?) {
        deviceBusiness.getLockOrFaceDeviceAll(relationId, 9, FaceDeviceIdAllListener(callback))
    }

    override fun getFaceMemberAll(relationId: Long, callback: IResultCallback<List<FaceDeviceMember>>?) {
        deviceBusiness.getFaceMemberAll(relationId, FaceMemberAllListener(callback))
    }

    override fun onDestroy() {
    }

}
