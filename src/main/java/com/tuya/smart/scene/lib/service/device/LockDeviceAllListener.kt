package com.tuya.smart.scene.lib.service.device

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.lib.util.DeviceUtil
import com.tuya.smart.sdk.bean.DeviceBean

/**
 * Maps returned lock ids to DeviceBean objects, one DeviceUtil.getDevice lookup each.
 */
internal class LockDeviceAllListener (private val callback: IResultCallback<List<DeviceBean>>?) : Business.ResultListener<ArrayList<String>>{
    override fun onFailure(bizResponse: BusinessResponse?, list: ArrayList<String>?, apiName: String?) {
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    /**
     * A null list is delivered as null, not empty; order follows the server.
     */
    override fun onSuccess(bizResponse: BusinessResponse?, list: ArrayList<String>?, apiName: String?) {
        callback?.onSuccess(list?.map{DeviceUtil.getDevice(it)})
    }
}
