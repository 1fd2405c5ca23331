/*
 * Passes the condition data point details for one device from the scene request to the caller's
 * callback. Failures report the response's error code and message, both null when no response
 * object arrived; successes hand over the received list as it is, including null.
 */
package com.tuya.smart.scene.lib.service.device

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.condition.ConditionItemDetail

internal class ConditionDeviceDpAllListener(private val callback: IResultCallback<MutableList<ConditionItemDetail>>?) : Business.ResultListener<ArrayList<ConditionItemDetail>> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<ConditionItemDetail>?, apiName: String?) {
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<ConditionItemDetail>?, apiName: String?) {
        callback?.onSuccess(bizResult)
    }
}
