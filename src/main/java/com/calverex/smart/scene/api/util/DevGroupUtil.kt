/*
 * Keeps the state of one mesh remote-control group editing session in a singleton.
 * initGroupBuilder builds a GroupBuilder from the parameters and creates a group model from it. It
 * then queries the group's devices asynchronously and caches both the checked devices and all
 * candidate devices. addDevInGroup merges the requested device ids with the cached checked
 * devices, pushes that set into the builder and saves the group, reporting per-device failure
 * tips. All calls share this state, so initGroupBuilder must run first, and its query must succeed
 * before the cached lists reflect the group.
 */
package com.calverex.smart.scene.api.util

import com.calverex.group_usecase_api.bean.GroupDeviceDetailBean
import com.calverex.group_usecase_api.builder.GroupBuilder
import com.calverex.group_usecase_api.core.GroupCoreManager
import com.calverex.group_usecase_api.core.GroupType
import com.calverex.group_usecase_api.core.model.IGroupModel
import com.calverex.group_usecase_api.core.result.IGroupResult
import com.calverex.group_usecase_api.core.result.MeshGroupResult
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.lib.util.DeviceUtil
import com.tuya.smart.scene.model.rn.WithoutGatewayParamBean
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * 设备分组操作。
 *
 * selectedDeviceList 中保存的是已勾选的设备，deviceOptions 中保存的是分组下可选的设备
 */
object DevGroupUtil {
    /**
     * Replaced on every initGroupBuilder call; setSelectedDev writes into it and
     * getGroupBeanMeshId reads from it.
     */
    private var groupBuilder: GroupBuilder? = null
    /**
     * Keeps the model from an earlier initialization when newGroupInstance yields null.
     */
    private var iGroupModel: IGroupModel? = null

    /**
     * Both lists stay as they were until a query succeeds, so they are empty before the first
     * success and stale after a failed query.
     */
    private var selectedDeviceList = listOf<DeviceBean>()
    private var deviceOptions = listOf<DeviceBean>()

    fun initGroupBuilder(param: WithoutGatewayParamBean) {
        // The mesh id comes from the device named by devId, with a null devId looked up as an
        // empty string; the mesh type is fixed to "1".
        groupBuilder = GroupBuilder.Builder()
            .setLocalId(param.localId)
            .setDevId(param.devId)
            .setMeshId(DeviceUtil.getDevice(param.devId ?: "")?.meshId)
            .setMeshType("1")
            .setCategoryCode(param.categoryCode)
            .setCodeList(param.codes)
            .build()

        // 创建失败时保留之前的分组模型
        groupBuilder?.let {
            GroupCoreManager.newGroupInstance(
                GroupType.REMOTE_CONTROL_MESH,
                it
            )
        }?.let { iGroupModel = it }

        // The result arrives asynchronously, so lists read right after initGroupBuilder returns
        // may still hold older values.
        iGroupModel?.queryDevicesByGroup(object : IThingDataCallback<List<GroupDeviceDetailBean>> {
            override fun onSuccess(result: List<GroupDeviceDetailBean>?) {
                // A null result empties both lists.
                selectedDeviceList = result?.filter {
                    it.isChecked
                }?.map {
                    it.deviceBean
                } ?: emptyList()
                // The options hold every device in the result, checked or not, so they are a
                // superset of the selected list.
                deviceOptions = result?.map {
                    it.deviceBean
                } ?: emptyList()
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
            }
        })
    }

    /**
     * 先调用[initGroupBuilder]初始化[selectedDeviceList]
     */
    private fun setSelectedDev(devIds: List<String>) {
        // Requested ids come first and unresolvable ids are dropped; previously checked devices
        // not already present are appended. Example: ids [a, b] with b unknown and checked [a, c]
        // gives [a, c].
        val selectedDevBeen =
            devIds.mapNotNullTo(ArrayList()) { DeviceUtil.getDevice(it) }.apply {
                selectedDeviceList.forEach { if (!contains(it)) add(it) }
            }
        groupBuilder?.setAllSelectedBeans(selectedDevBeen)
    }

    fun getGroupBeanMeshId(): String {
        // Returns an empty string when there is no builder or its mesh id is null.
        return groupBuilder?.meshId ?: ""
    }

    fun getDevOptionalListUnderGroup(): List<DeviceBean> = deviceOptions

    fun addDevInGroup(
        devIds: List<String>,
        callback: IResultCallback<List<Pair<String/*devId*/, String/*tip*/>>>
    ) {
        setSelectedDev(devIds)
        // The selection must be set on the builder before saving, because saveGroup works from the
        // builder passed to the model.
        iGroupModel?.saveGroup(object : IThingDataCallback<IGroupResult> {
            override fun onSuccess(result: IGroupResult?) {
                val tips =
                    mutableListOf<Pair<String/*devId*/, String/*tip*/>>()
                // Each entry in meshGroupFailList becomes a (devId, tip) pair, so an empty list
                // means no device reported a failure.
                if (result is MeshGroupResult) {
                    result.meshGroupFailList?.forEach {
                        tips.add(Pair(it.devId, it.tip))
                    }
                    callback.onSuccess(tips)
                }
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                // Error codes and messages are passed through unchanged.
                callback.onError(errorCode, errorMessage)
            }
        })
    }
}
