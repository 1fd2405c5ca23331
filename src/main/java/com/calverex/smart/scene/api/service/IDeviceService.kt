/*
 * Asynchronous lookups of what a scene can use: devices and groups that can act as action targets
 * and their data-point lists, devices that can serve as conditions and their data points, lock
 * devices, face-recognition and camera devices, home members, and mesh standard scene info. Most
 * device lookups come in pairs, one yielding DeviceBean objects or a group wrapper and the other
 * only the ids. Home-scoped calls take a Long relationId. Data-point calls take a String device id
 * or group device id instead. Every query reports through a nullable generic IResultCallback.
 */
package com.calverex.smart.scene.api.service

import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.condition.ConditionItemDetail
import com.calverex.smart.scene.model.device.ActionDeviceDataPointList
import com.calverex.smart.scene.model.device.ActionDeviceGroup
import com.calverex.smart.scene.model.device.ActionDeviceGroupId
import com.calverex.smart.scene.model.device.FaceDeviceMember
import com.calverex.smart.scene.model.device.StandardSceneInfo
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * getStandardInfo here delivers a typed List<StandardSceneInfo>. IExecuteService.getStandardInfo
 * takes the same meshIds list but reports through the untyped sdk callback.
 */
interface IDeviceService {

    /**
     * 查询所有可以作为执行落地的设备
     */
    fun getActionDeviceAll(relationId: Long, callback: IResultCallback<ActionDeviceGroup>?)

    /**
     * 查询所有可以作为执行落地的设备id列表
     */
    fun getActionDeviceIdAll(relationId: Long, callback: IResultCallback<ActionDeviceGroupId>?)

    /**
     * 查询所有可以作为执行落地的设备及其dp列表
     */
    fun getActionDeviceDpAll(deviceId: String,callback: IResultCallback<List<ActionDeviceDataPointList>>?)


    /**
     * 查询所有可以作为执行落地的组及其dp列表
     */
    fun getActionGroupDeviceDpAll(groupDeviceId:String, callback: IResultCallback<List<ActionDeviceDataPointList>>?)


    /**
     * 获取所有可作为情景条件的设备
     */
    fun getConditionDeviceAll(relationId: Long, callback: IResultCallback<List<DeviceBean>>?)

    /**
     * 获取所有可作为情景条件的设备ID
     */
    fun getConditionDeviceIdAll(relationId: Long, callback: IResultCallback<List<String>>?)

    /**
     * 根据设备ID获取设备dp列表
     */
    fun getConditionDeviceDpAll(deviceId: String, callback: IResultCallback<List<ConditionItemDetail>>?)

    /**
     * 根据家庭id获取安全锁设备
     */
    fun getLockDeviceAll(relationId: Long, callback: IResultCallback<List<DeviceBean>>?)

    /**
     * 根据家庭id获取锁相关设备的Id
     */
    fun getLockDeviceIdAll(relationId: Long, callback: IResultCallback<List<String>>?)

    /**
     * 根据家庭ID 获取家庭成员信息
     */
    fun getFaceMemberAll(relationId: Long, callback: IResultCallback<List<FaceDeviceMember>>?)

    /**
     * 根据家庭ID和能力标 获取家庭下所有人脸识别和摄像头设备
     */
    fun getFaceDeviceAll(relationId: Long, callback: IResultCallback<List<DeviceBean>>?)


    /**
     * 根据家庭ID和能力标 获取家庭下所有人脸识别和摄像头设备的Id
     */
    fun getFaceDeviceIdAll(relationId: Long, callback: IResultCallback<List<String>>?)

    /**
     * 查询 mesh 设备的标准情景信息
     */
    fun getStandardInfo(meshIds: List<String>, callback: IResultCallback<List<StandardSceneInfo>>?)


    fun onDestroy()
}
