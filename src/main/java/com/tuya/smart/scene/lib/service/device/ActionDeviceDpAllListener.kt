/*
 * Relays the outcome of the action device data point request straight to the caller's callback.
 * Failure sends the response's error code and message, or nulls if the response itself is null;
 * success passes the received list unchanged, which may be null.
 */
package com.tuya.smart.scene.lib.service.device

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.device.ActionDeviceDataPointList

internal class ActionDeviceDpAllListener(private val callback: IResultCallback<MutableList<ActionDeviceDataPointList>>?): Business.ResultListener<ArrayList<ActionDeviceDataPointList>>{
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<ActionDeviceDataPointList>?, apiName: String?) {
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<ActionDeviceDataPointList>?, apiName: String?) {
        callback?.onSuccess(bizResult)
    }
}
