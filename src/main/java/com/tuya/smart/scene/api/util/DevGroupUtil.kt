/*
 * Keeps process-wide state for editing a remote-control mesh group: a builder, the group model
 * created from it, and two device lists cached from the model's query. initGroupBuilder must run
 * first. It builds the group from the parameter bean, creates the model and fills the selected and
 * optional device lists asynchronously. addDevInGroup then merges newly picked device ids with the
 * cached selection into the builder, saves the group and reports per-device failures as id and tip
 * pairs. Because the object is a singleton, a later init replaces this state for every caller.
 */
package com.tuya.smart.scene.api.util

import com.calverex.group_usecase_api.bean.GroupDeviceDetailBean
import com.calverex.group_usecase_api.builder.GroupBuilder
import com.calverex.group_usecase_api.core.GroupCoreManager
import com.calverex.group_usecase_api.core.GroupType
import com.calverex.group_usecase_api.core.model.IGroupModel
import com.calverex.group_usecase_api.core.result.IGroupResult
import com.calverex.group_usecase_api.core.result.MeshGroupResult
import com.calverex.smart.scene.api.IResultCallback
import com.tuya.smart.scene.lib.util.DeviceUtil
import com.tuya.smart.scene.model.rn.WithoutGatewayParamBean
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.DeviceBean

object DevGroupUtil {
    /**
     * Set only when newGroupInstance returns non-null; a null return leaves any earlier model in
     * place.
     */
    private var iGroupModel: IGroupModel? = null
    private var groupBuilder: GroupBuilder? = null
    internal var selectedDeviceList = emptyList<DeviceBean>()
    internal var deviceOptions = emptyList<DeviceBean>()
    fun initGroupBuilder(param: WithoutGatewayParamBean) {
        groupBuilder = GroupBuilder.Builder()
            .setLocalId(param.localId)
            .setDevId(param.devId)
            .setMeshId(DeviceUtil.getDevice(param.devId ?: "")?.meshId)
            .setMeshType("1")
            .setCategoryCode(param.categoryCode)
            .setCodeList(param.codes)
            .build()
        groupBuilder?.let {
            GroupCoreManager.newGroupInstance(GroupType.REMOTE_CONTROL_MESH, it)?.apply {
                iGroupModel = this
            }
        }
        iGroupModel?.queryDevicesByGroup(object : IThingDataCallback<List<GroupDeviceDetailBean>> {
            override fun onSuccess(result: List<GroupDeviceDetailBean>?) {
                // Both lists are replaced only on success; onError leaves them unchanged, and
                // until the callback arrives they keep earlier or empty values.
                selectedDeviceList = result
                    ?.filter {
                        it.isChecked
                    }?.map {
                        it.deviceBean
                    } ?: emptyList()
                deviceOptions = result?.map {
                    it.deviceBean
                } ?: emptyList()
            }

            override fun onError(errorCode: String?, errorMessage: String?) {}

        })
    }

    private fun setSelectedDev(devIds: List<String>) {
        // Devices for the given ids come first and unknown ids are dropped; earlier selected
        // devices follow unless already present, so ids [A, B] with selection [B, C] give [A, B,
        // C].
        ArrayList<DeviceBean>().also { deviceBeans ->
            for (devId in devIds) {
                DeviceUtil.getDevice(devId)?.let {
                    deviceBeans.add(it)
                }
            }
            for (bean in selectedDeviceList) {
                if (!deviceBeans.contains(bean)) {
                    deviceBeans.add(bean)
                }
            }

            // Has no effect when initGroupBuilder has not run.
            groupBuilder?.setAllSelectedBeans(deviceBeans)
        }
    }

    fun getGroupBeanMeshId(): String {
        // Empty when there is no builder or it has no mesh id.
        return groupBuilder?.meshId ?: ""
    }

    fun getDevOptionalListUnderGroup(): List<DeviceBean> {
        return deviceOptions
    }

    fun addDevInGroup(
        devIds: List<String>,
        callback: IResultCallback<List<Pair<String, String>>>
    ) {
        setSelectedDev(devIds)
        // With no group model, nothing is saved and the callback is never invoked.
        iGroupModel?.saveGroup(object : IThingDataCallback<IGroupResult> {
            override fun onSuccess(result: IGroupResult?) {
                val failList = mutableListOf<Pair<String, String>>()
                // The callback's onSuccess fires only for a MeshGroupResult; a null or other
                // result returns without calling it.
                if (result is MeshGroupResult) {
                    result.meshGroupFailList?.forEach {
                        failList.add(it.devId to it.tip)
                    }
                    callback.onSuccess(failList)
                }
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                callback.onError(errorCode, errorMessage)
            }

        })
    }
}
