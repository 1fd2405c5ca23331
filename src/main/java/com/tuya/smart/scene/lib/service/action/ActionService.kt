/*
 * Adapts the listener-based requests of one SceneBusiness instance to the IResultCallback
 * interface, with each override forwarding its arguments to the SceneBusiness method of the same
 * name. Every override except onDestroy follows the same path: on success the parsed result is
 * passed through unchanged, and on failure only the error code and message from BusinessResponse
 * reach the caller. The extra ex string and the success response object are dropped in every case.
 * Because ActionService is a Kotlin object, a single actionBusiness is shared by all callers for
 * the life of the process, and onDestroy leaves it untouched.
 */
package com.tuya.smart.scene.lib.service.action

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

object ActionService : IActionService {

    /**
     * Created once, when the object is first initialized, and never replaced; every request this
     * service makes goes through it.
     */
    private val actionBusiness = SceneBusiness()

    override fun getMobileLeftTimes(callback: IResultCallback<ServiceLeftTime?>?) {
        actionBusiness.getMobileLeftTimes(object : Business.ResultListener<ServiceLeftTime?> {
            override fun onFailure(error: BusinessResponse?, result: ServiceLeftTime?, ex: String?) {
                // With a null callback the failure is silently ignored; with a null error the
                // caller receives onError(null, null).
                callback?.onError(error?.errorCode, error?.errorMsg)
            }

            override fun onSuccess(response: BusinessResponse?, result: ServiceLeftTime?, ex: String?) {
                callback?.onSuccess(result)
            }

        })
    }

    override fun getSMSLeftTimes(callback: IResultCallback<ServiceLeftTime?>?) {
        actionBusiness.getSMSLeftTimes(object : Business.ResultListener<ServiceLeftTime?> {
            override fun onFailure(error: BusinessResponse?, result: ServiceLeftTime?, ex: String?) {
                callback?.onError(error?.errorCode, error?.errorMsg)
            }

            override fun onSuccess(response: BusinessResponse?, result: ServiceLeftTime?, ex: String?) {
                callback?.onSuccess(result)
            }
        })
    }

    override fun getAddServiceAll(callback: IResultCallback<MutableList<ServiceInfo?>?>?) {
        // The listener is typed ArrayList while the callback expects MutableList; the list is
        // handed over directly, so the caller receives the same list instance with any null
        // elements kept.
        actionBusiness.getAddServiceAll(object : Business.ResultListener<ArrayList<ServiceInfo?>?> {
            override fun onFailure(error: BusinessResponse?, result: ArrayList<ServiceInfo?>?, ex: String?) {
                callback?.onError(error?.errorCode, error?.errorMsg)
            }

            override fun onSuccess(response: BusinessResponse?, result: ArrayList<ServiceInfo?>?, ex: String?) {
                callback?.onSuccess(result)
            }

        })
    }

    /**
     * sceneId is forwarded as given; nothing here checks it for an empty value.
     */
    override fun getMobileInfo(sceneId: String, callback: IResultCallback<VoiceServiceInfo?>?) {
        actionBusiness.getMobileInfo(sceneId, object : Business.ResultListener<VoiceServiceInfo?> {
            override fun onFailure(error: BusinessResponse?, result: VoiceServiceInfo?, ex: String?) {
                callback?.onError(error?.errorCode, error?.errorMsg)
            }

            override fun onSuccess(response: BusinessResponse?, result: VoiceServiceInfo?, ex: String?) {
                callback?.onSuccess(result)
            }

        })
    }

    override fun getSMSInfo(sceneId: String, callback: IResultCallback<SMSServiceInfo?>?) {
        actionBusiness.getSMSInfo(sceneId, object : Business.ResultListener<SMSServiceInfo?> {
            override fun onFailure(error: BusinessResponse?, result: SMSServiceInfo?, ex: String?) {
                callback?.onError(error?.errorCode, error?.errorMsg)
            }

            override fun onSuccess(response: BusinessResponse?, result: SMSServiceInfo?, ex: String?) {
                callback?.onSuccess(result)
            }
        })
    }

    /**
     * relationId is forwarded unchanged, and the returned list is not filtered, so null
     * LinkLightScene entries reach the callback.
     */
    override fun getLinkShowLightScene(relationId: Long, callback: IResultCallback<ArrayList<LinkLightScene?>?>?) {
        actionBusiness.getLinkShowLightScene(relationId, object : Business.ResultListener<ArrayList<LinkLightScene?>?> {
            override fun onFailure(error: BusinessResponse?, result: ArrayList<LinkLightScene?>?, ex: String?) {
                callback?.onError(error?.errorCode, error?.errorMsg)
            }

            override fun onSuccess(response: BusinessResponse?, result: ArrayList<LinkLightScene?>?, ex: String?) {
                callback?.onSuccess(result)
            }

        })
    }

    /**
     * Empty body: it releases nothing, so calling it has no effect, and the object and its
     * actionBusiness stay usable afterwards.
     */
    override fun onDestroy() {

    }
}
