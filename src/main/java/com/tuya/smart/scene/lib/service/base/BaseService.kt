/*
 * Adapts the listener-based SceneBusiness calls to the IResultCallback style of IBaseService. Each
 * method hands its arguments to one call on a single shared SceneBusiness. It passes an anonymous
 * Business.ResultListener that routes a success result or flag to callback.onSuccess, and the
 * response's errorCode and errorMsg to callback.onError. A null callback makes a call
 * fire-and-forget, since every forward uses a safe call. Apart from that business object the
 * singleton keeps no state, so the methods need no particular call order.
 */
package com.tuya.smart.scene.lib.service.base

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.service.IBaseService
import com.tuya.smart.scene.lib.service.SceneBusiness
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.ext.CountLimit
import java.util.ArrayList

/**
 *
 * @Description: Scene Base Service Implements
 **/
object BaseService : IBaseService {

    /**
     * One SceneBusiness, built when the singleton is first touched, serves every request from
     * every caller for the life of the process.
     */
    private val baseBusiness = SceneBusiness()

    /**
     * Deletes one scene by id alone; compare deleteSceneWithHomeId, which also sends a relationId.
     */
    override fun deleteScene(
        sceneId: String,
        callback: IResultCallback<Boolean>?
    ) {
        baseBusiness.deleteScene(sceneId, object : Business.ResultListener<Boolean> {
            override fun onFailure(
                businessResponse: BusinessResponse?,
                isSuccess: Boolean?,
                apiName: String?
            ) {
                // When businessResponse is null, the safe calls give the callback a null code and
                // a null message rather than throwing.
                callback?.onError(businessResponse?.errorCode, businessResponse?.errorMsg)
            }

            override fun onSuccess(
                businessResponse: BusinessResponse?,
                isSuccess: Boolean,
                apiName: String?
            ) {
                // Forwards the flag the listener received, so a response carrying false still
                // arrives through onSuccess, not onError.
                callback?.onSuccess(isSuccess)
            }
        })
    }

    /**
     * Same flow as deleteScene, but the delete is sent together with relationId.
     */
    override fun deleteSceneWithHomeId(
        relationId: Long,
        sceneId: String,
        callback: IResultCallback<Boolean>?
    ) {
        baseBusiness.deleteSceneWithHomeId(relationId, sceneId, object : Business.ResultListener<Boolean> {
            override fun onFailure(
                businessResponse: BusinessResponse?,
                isSuccess: Boolean?,
                apiName: String?
            ) {
                // Failure mapping is identical across all methods: only errorCode and errorMsg
                // reach the caller, and apiName is dropped.
                callback?.onError(businessResponse?.errorCode, businessResponse?.errorMsg)
            }

            override fun onSuccess(
                businessResponse: BusinessResponse?,
                isSuccess: Boolean,
                apiName: String?
            ) {
                callback?.onSuccess(isSuccess)
            }
        })
    }

    /**
     * Batch delete: the id list is flattened into one string before it is sent.
     */
    override fun deleteBatchSceneData(
        relationId: Long,
        sceneIds: List<String>?,
        listener: IResultCallback<Boolean>?
    ) {
        // The list's toString is stripped of brackets and spaces to give a comma-separated string;
        // for example ["a1", "b2"] becomes "[a1, b2]" and then "a1,b2". An empty list yields "". A
        // null list yields "null" through Kotlin's nullable toString. Any spaces inside an id are
        // removed as well.
        baseBusiness.deleteBatchSceneData(
            relationId,
            sceneIds.toString().replace("[", "").replace("]", "").replace(" ", ""),
            object : Business.ResultListener<Boolean> {
                override fun onFailure(
                    businessResponse: BusinessResponse?,
                    isSuccess: Boolean?,
                    apiName: String?
                ) {
                    listener?.onError(businessResponse?.errorCode, businessResponse?.errorMsg)

                }

                // Here isSuccess is Boolean?, unlike the other success handlers, so a null flag
                // can be forwarded to listener.onSuccess.
                override fun onSuccess(
                    businessResponse: BusinessResponse?,
                    isSuccess: Boolean?,
                    apiName: String?
                ) {
                    listener?.onSuccess(isSuccess)
                }
            })
    }

    /**
     * Fetches all scenes for a relationId; the ArrayList from the listener is handed on typed as
     * List.
     */
    override fun getSimpleSceneAll(
        relationId: Long,
        callback: IResultCallback<List<NormalScene>>?
    ) {
        baseBusiness.getSimpleSceneAll(relationId, object : Business.ResultListener<ArrayList<NormalScene>> {
            override fun onSuccess(
                businessResponse: BusinessResponse?,
                result: ArrayList<NormalScene>?,
                apiName: String?
            ) {
                // The result may be null and is forwarded as is, without being swapped for an
                // empty list.
                callback?.onSuccess(result)
            }

            override fun onFailure(
                businessResponse: BusinessResponse?,
                result: ArrayList<NormalScene>?,
                apiName: String?
            ) {
                callback?.onError(businessResponse?.errorCode, businessResponse?.errorMsg)
            }
        })
    }

    /**
     * Loads a single scene by relationId and sceneId; the result is passed through unchanged.
     */
    override fun getSceneDetail(
        relationId: Long,
        sceneId: String,
        callback: IResultCallback<NormalScene>?
    ) {
        baseBusiness.getSceneDetail(relationId, sceneId, object : Business.ResultListener<NormalScene> {
            override fun onFailure(
                businessResponse: BusinessResponse?,
                result: NormalScene?,
                apiName: String?
            ) {
                callback?.onError(businessResponse?.errorCode, businessResponse?.errorMsg)
            }

            override fun onSuccess(
                businessResponse: BusinessResponse?,
                result: NormalScene?,
                apiName: String?
            ) {
                callback?.onSuccess(result)
            }
        })
    }

    /**
     * Saves a new scene under relationId; onSuccess receives the NormalScene from the listener,
     * not the sceneData that was sent.
     */
    override fun saveScene(
        relationId: Long,
        sceneData: NormalScene,
        callback: IResultCallback<NormalScene>?
    ) {
        baseBusiness.saveScene(relationId, sceneData, object : Business.ResultListener<NormalScene> {
            override fun onFailure(
                businessResponse: BusinessResponse?,
                result: NormalScene?,
                apiName: String?
            ) {
                callback?.onError(businessResponse?.errorCode, businessResponse?.errorMsg)
            }

            override fun onSuccess(
                businessResponse: BusinessResponse?,
                result: NormalScene?,
                apiName: String?
            ) {
                callback?.onSuccess(result)
            }
        })
    }

    /**
     * This overload always passes false as the third argument of SceneBusiness.modifyScene.
     */
    override fun modifyScene(
        sceneId: String,
        sceneData: NormalScene,
        callback: IResultCallback<NormalScene>?
    ) {
        // The literal false sits in the same position that the other overload fills with
        // needCleanGidSid.
        baseBusiness.modifyScene(sceneId, sceneData, false, object : Business.ResultListener<NormalScene> {
            override fun onFailure(
                businessResponse: BusinessResponse?,
                result: NormalScene?,
                apiName: String?
            ) {
                callback?.onError(businessResponse?.errorCode, businessResponse?.errorMsg)
            }

            override fun onSuccess(
                businessResponse: BusinessResponse?,
                result: NormalScene?,
                apiName: String?
            ) {
                callback?.onSuccess(result)
            }
        })
    }

    /**
     * needCleanGidSid is nullable and is passed straight through, so a null reaches SceneBusiness
     * without being defaulted.
     */
    override fun modifyScene(
        needCleanGidSid: Boolean?,
        sceneId: String,
        sceneData: NormalScene,
        callback: IResultCallback<NormalScene>?
    ) {
        baseBusiness.modifyScene(sceneId, sceneData, needCleanGidSid, object : Business.ResultListener<NormalScene> {
            override fun onFailure(
                businessResponse: BusinessResponse?,
                result: NormalScene?,
                apiName: String?
            ) {
                callback?.onError(businessResponse?.errorCode, businessResponse?.errorMsg)
            }

            override fun onSuccess(
                businessResponse: BusinessResponse?,
                result: NormalScene?,
                apiName: String?
            ) {
                callback?.onSuccess(result)
            }
        })
    }

    /**
     * Unlike deleteBatchSceneData, the ids are handed over as a List, so any joining happens
     * inside SceneBusiness; the list order is the order sent.
     */
    override fun sortSceneList(
        relationId: Long,
        sceneIds: List<String>,
        callback: IResultCallback<Boolean>?
    ) {
        baseBusiness.sortSceneList(relationId, sceneIds, object : Business.ResultListener<Boolean> {
            override fun onFailure(
                businessResponse: BusinessResponse?,
                isSuccess: Boolean?,
                apiName: String?
            ) {
                callback?.onError(businessResponse?.errorCode, businessResponse?.errorMsg)
            }

            override fun onSuccess(
                businessResponse: BusinessResponse?,
                isSuccess: Boolean,
                apiName: String?
            ) {
                callback?.onSuccess(isSuccess)
            }
        })
    }

    /**
     * Enable and disable follow the same pattern and differ only in which SceneBusiness method
     * they call.
     */
    override fun enableAutomation(
        sceneId: String,
        callback: IResultCallback<Boolean>?
    ) {
        baseBusiness.enableAutomation(sceneId, object : Business.ResultListener<Boolean> {
            override fun onFailure(
                businessResponse: BusinessResponse?,
                isSuccess: Boolean?,
                apiName: String?
            ) {
                callback?.onError(businessResponse?.errorCode, businessResponse?.errorMsg)
            }

            override fun onSuccess(
                businessResponse: BusinessResponse?,
                isSuccess: Boolean,
                apiName: String?
            ) {
                callback?.onSuccess(isSuccess)
            }
        })
    }

    /**
     * Counterpart of enableAutomation, with the same null handling on both paths.
     */
    override fun disableAutomation(
        sceneId: String,
        callback: IResultCallback<Boolean>?
    ) {
        baseBusiness.disableAutomation(sceneId, object : Business.ResultListener<Boolean> {
            override fun onFailure(
                businessResponse: BusinessResponse?,
                isSuccess: Boolean?,
                apiName: String?
            ) {
                callback?.onError(businessResponse?.errorCode, businessResponse?.errorMsg)
            }

            override fun onSuccess(
                businessResponse: BusinessResponse?,
                isSuccess: Boolean,
                apiName: String?
            ) {
                callback?.onSuccess(isSuccess)
            }
        })
    }

    /**
     * time is forwarded as given, with no range or unit check in this method.
     */
    override fun enableAutomationWithTime(
        sceneId: String,
        time: Int,
        callback: IResultCallback<Boolean>?
    ) {
        // Time-bounded variant of enableAutomation; its success and failure paths match
        // enableAutomation's.
        baseBusiness.enableAutomationWithTime(sceneId, time, object : Business.ResultListener<Boolean> {
            override fun onFailure(
                businessResponse: BusinessResponse?,
                isSuccess: Boolean?,
                apiName: String?
            ) {
                callback?.onError(businessResponse?.errorCode, businessResponse?.errorMsg)
            }

            override fun onSuccess(
                businessResponse: BusinessResponse?,
                isSuccess: Boolean,
                apiName: String?
            ) {
                callback?.onSuccess(isSuccess)
            }
        })
    }

    /**
     * Returns a list of scenes for relationId, with the same null-passing rules as
     * getSimpleSceneAll.
     */
    override fun getSceneALlMemberCache(
        relationId: Long,
        callback: IResultCallback<List<NormalScene>>?
    ) {
        baseBusiness.getSceneALlMemberCache(relationId, object : Business.ResultListener<ArrayList<NormalScene>> {
            override fun onSuccess(
                businessResponse: BusinessResponse?,
                result: ArrayList<NormalScene>?,
                apiName: String?
            ) {
                callback?.onSuccess(result)
            }

            override fun onFailure(
                businessResponse: BusinessResponse?,
                result: ArrayList<NormalScene>?,
                apiName: String?
            ) {
                callback?.onError(businessResponse?.errorCode, businessResponse?.errorMsg)
            }
        })
    }

    /**
     * Fetches a CountLimit for relationId; a null result on success is passed to the callback
     * unchanged.
     */
    override fun getCountLimit(relationId: Long, callback: IResultCallback<CountLimit>?) {
        baseBusiness.getCountLimit(relationId, object : Business.ResultListener<CountLimit> {
            override fun onSuccess(
                businessResponse: BusinessResponse?,
                result: CountLimit?,
                apiName: String?
            ) {
                callback?.onSuccess(result)
            }

            override fun onFailure(
                businessResponse: BusinessResponse?,
                result: CountLimit?,
                apiName: String?
            ) {
                callback?.onError(businessResponse?.errorCode, businessResponse?.errorMsg)
            }
        })
    }


    /**
     * Has an empty body: it releases nothing, keeps baseBusiness, and cancels no request already
     * sent, so those requests' callbacks are not stopped by this call.
     */
    override fun onDestroy() {

    }
}
