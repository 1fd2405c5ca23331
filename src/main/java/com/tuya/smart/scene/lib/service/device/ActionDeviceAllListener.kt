/*
 * Converts the id-based result of an action device request into an ActionDeviceGroup for the
 * caller. Failures pass on only the error code and message, while successes resolve every device
 * id and group id through DeviceUtil.
 */
package com.tuya.smart.scene.lib.service.device

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.lib.util.DeviceUtil
import com.calverex.smart.scene.model.device.ActionDeviceGroup
import com.calverex.smart.scene.model.device.ActionDeviceGroupId

internal class ActionDeviceAllListener(private val callback: IResultCallback<ActionDeviceGroup>?) : Business.ResultListener<ActionDeviceGroupId> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ActionDeviceGroupId?, apiName: String?) {
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ActionDeviceGroupId?, apiName: String?) {
        callback?.onSuccess(
                ActionDeviceGroup(
                        bizResult?.deviceIds?.map { DeviceUtil.getDevice(it) },
                        bizResult?.groupIds?.map { DeviceUtil.getGroupDevice(it) },
                        bizResult?.exts)
        )
    }
}
