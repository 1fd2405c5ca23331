/*
 * Adapts the scene network layer to the action-side service interface: each method forwards to the
 * same-named call on one shared SceneBusiness and wraps the caller's IResultCallback in a
 * Business.ResultListener. On failure the callback receives the response's error code and message,
 * and on success it receives the result unchanged. A null callback is allowed, and in that case
 * the response is simply dropped. The object keeps no state besides the business instance, and
 * onDestroy does nothing.
 */
package com.calverex.smart.scene.lib.service.action

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.service.IActionService
import com.tuya.smart.scene.lib.service.SceneBusiness
import com.calverex.smart.scene.model.action.LinkLightScene
import com.calverex.smart.scene.model.action.SMSServiceInfo
import com.calverex.smart.scene.model.action.ServiceInfo
import com.calverex.smart.scene.model.action.ServiceLeftTime
import com.calverex.smart.scene.model.action.VoiceServiceInfo

import java.util.ArrayList

object ActionService : IActionService {
    /**
     * One SceneBusiness serves every request for as long as this singleton lives.
     */
    private val actionBusiness = SceneBusiness()

    /**
     * The mobile and SMS quota queries share the ServiceLeftTime result type and differ only in
     * the business call they make.
     */
    override fun getMobileLeftTimes(callback: IResultCallback<ServiceLeftTime>?) {
        actionBusiness.getMobileLeftTimes(object: Business.ResultListener<ServiceLeftTime>{
            override fun onFailure(
                bizResponse: BusinessResponse?,
                result: ServiceLeftTime?,
                apiName: String?
            ) {
                // The failure result argument is ignored; if bizResponse is null, onError gets
                // null for both code and message.
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                result: ServiceLeftTime?,
                apiName: String?
            ) {
                // Success does not imply a non-null result, so a null body is passed on as null.
                callback?.onSuccess(result)
            }
        })
    }

    override fun getSMSLeftTimes(callback: IResultCallback<ServiceLeftTime>?) {
        actionBusiness.getSMSLeftTimes(object : Business.ResultListener<ServiceLeftTime> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                result: ServiceLeftTime?,
                apiName: String?
            ) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                result: ServiceLeftTime?,
                apiName: String?
            ) {
                callback?.onSuccess(result)
            }
        })
    }

    override fun getAddServiceAll(callback: IResultCallback<List<ServiceInfo>>?) {
        // The listener is typed ArrayList while the callback wants List; the ArrayList is passed
        // through as that List, so the caller gets the same list object.
        actionBusiness.getAddServiceAll(object : Business.ResultListener<ArrayList<ServiceInfo>> {
            override fun onFailure(
                bizResponse: BusinessResponse?,
                result: ArrayList<ServiceInfo>?,
                apiName: String?
            ) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                result: ArrayList<ServiceInfo>?,
                apiName: String?
            ) {
                callback?.onSuccess(result)
            }
        })
    }

    /**
     * sceneId goes to the business call as given, with no check for an empty value.
     */
    override fun getMobileInfo(sceneId: String, callback: IResultCallback<VoiceServiceInfo>?) {
        actionBusiness.getMobileInfo(sceneId, object: Business.ResultListener<VoiceServiceInfo>{
            override fun onFailure(
                bizResponse: BusinessResponse?,
                result: VoiceServiceInfo?,
                apiName: String?
            ) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                result: VoiceServiceInfo?,
                apiName: String?
            ) {
                callback?.onSuccess(result)
            }
        })
    }

    override fun getSMSInfo(sceneId: String, callback: IResultCallback<SMSServiceInfo>?) {
        // This has the same shape as getMobileInfo but uses the SMS result type.
        actionBusiness.getSMSInfo(sceneId, object: Business.ResultListener<SMSServiceInfo>{
            override fun onFailure(
                bizResponse: BusinessResponse?,
                result: SMSServiceInfo?,
                apiName: String?
            ) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                result: SMSServiceInfo?,
                apiName: String?
            ) {
                callback?.onSuccess(result)
            }
        })
    }

    override fun getLinkShowLightScene(
        relationId: Long,
        callback: IResultCallback<ArrayList<LinkLightScene>>?
    ) {
        // relationId is forwarded unchanged, and this call and its callback keep ArrayList rather
        // than List as the container.
        actionBusiness.getLinkShowLightScene(relationId, object: Business.ResultListener<ArrayList<LinkLightScene>>{
            override fun onFailure(
                bizResponse: BusinessResponse?,
                result: ArrayList<LinkLightScene>?,
                apiName: String?
            ) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(
                bizResponse: BusinessResponse?,
                result: ArrayList<LinkLightScene>?,
                apiName: String?
            ) {
                callback?.onSuccess(result)
            }
        })
    }

    /**
     * Nothing is released here, so actionBusiness stays usable after SceneService.onDestroy calls
     * this.
     */
    override fun onDestroy() {

    }
}
