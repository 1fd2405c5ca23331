/*
 * Reports the raw condition device ids to the caller without turning them into device beans, and
 * is paired with the same request as ConditionDeviceAllListener. Error code and message come from
 * the response, and a null callback drops the result.
 */
package com.tuya.smart.scene.lib.service.device

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback

internal class ConditionDeviceIdAllListener(private val callback: IResultCallback<MutableList<String>>?) : Business.ResultListener<ArrayList<String>>{
    override fun onFailure(bizResponse: BusinessResponse?, list: ArrayList<String>?, apiName: String?) {
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, list: ArrayList<String>?, apiName: String?) {
        callback?.onSuccess(list)
    }
}
