/*
 * Relays the face member list fetched for a relation id to the caller's callback. Failure reports
 * the response's error code and message; success passes the received list through without
 * filtering, and a null callback means both outcomes are ignored.
 */
package com.tuya.smart.scene.lib.service.device

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.device.FaceDeviceMember

internal class FaceMemberAllListener(private val callback: IResultCallback<MutableList<FaceDeviceMember>>?) : Business.ResultListener<ArrayList<FaceDeviceMember>> {
    override fun onFailure(bizResponse: BusinessResponse?, bizResult: ArrayList<FaceDeviceMember>?, apiName: String?) {
        callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
    }

    override fun onSuccess(bizResponse: BusinessResponse?, bizResult: ArrayList<FaceDeviceMember>?, apiName: String?) {
        callback?.onSuccess(bizResult)
    }
}
