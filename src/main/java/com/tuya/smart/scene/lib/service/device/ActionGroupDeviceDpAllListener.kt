/*
 * Relays the data point list for a group device to the caller, as the group counterpart of the
 * single device data point listener. Errors carry only the response's code and message; a
 * successful list, even null or empty, is passed through as received.
 */
package com.tuya.smart.scene.lib.service.device

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.device.ActionDeviceDataPointList

internal class ActionGroupDeviceDpAllListener(private val callback: IResultCallback<MutableList<ActionDeviceDataPointList>>?): Business.ResultListener<ArrayList<ActionDeviceDataPointList>>{
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<ActionDeviceDataPointList>?, apiName: String?) {
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<ActionDeviceDataPointList>?, apiName: String?) {
        callback?.onSuccess(bizResult)
    }
}
