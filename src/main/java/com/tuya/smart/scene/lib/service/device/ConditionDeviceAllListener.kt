/*
 * Resolves the device ids returned for scene conditions into device beans before reporting
 * success.
 */
package com.tuya.smart.scene.lib.service.device

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.lib.util.DeviceUtil
import com.calverex.smart.sdk.bean.DeviceBean

internal class ConditionDeviceAllListener(private val callback: IResultCallback<List<DeviceBean>>?) : Business.ResultListener<ArrayList<String>> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<String>?, apiName: String?) {
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<String>?, apiName: String?) {
        // mapNotNull drops every id for which DeviceUtil.getDevice yields null, so the delivered
        // list can be shorter than the id list; a null id list is delivered as null.
        callback?.onSuccess(bizResult?.mapNotNull { DeviceUtil.getDevice(it) })
    }
}
