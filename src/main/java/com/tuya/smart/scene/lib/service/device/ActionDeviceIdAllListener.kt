/*
 * Forwards the raw device and group id result of the action device request to the caller without
 * resolving any ids, unlike the listener that builds an ActionDeviceGroup from the same request. A
 * null callback silently drops both outcomes.
 */
package com.tuya.smart.scene.lib.service.device

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.device.ActionDeviceGroupId

internal class ActionDeviceIdAllListener(private val callback: IResultCallback<ActionDeviceGroupId>?) : Business.ResultListener<ActionDeviceGroupId> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ActionDeviceGroupId?, apiName: String?) {
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ActionDeviceGroupId?, apiName: String?) {
           callback?.onSuccess(bizResult)
    }
}
