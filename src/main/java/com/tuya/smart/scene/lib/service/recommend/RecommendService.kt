/*
 * Offers recommended-scene operations through one shared object. Each IRecommendService method
 * passes its arguments unchanged to the SceneBusiness method of the same name. It also adapts that
 * method's Business.ResultListener into the caller's IResultCallback. A listener failure becomes
 * onError with the error code and message read from the BusinessResponse. A success becomes
 * onSuccess with the parsed result. The object keeps no state apart from one SceneBusiness
 * instance, and results reach the caller only through the callbacks.
 */
package com.tuya.smart.scene.lib.service.recommend

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.service.IRecommendService
import com.tuya.smart.scene.lib.service.SceneBusiness
import com.calverex.smart.scene.model.NormalScene
import com.calverex.smart.scene.model.RecommendScene
import com.calverex.smart.scene.model.ext.ProductUrl
import com.calverex.smart.scene.model.ext.PublicProductUrl
import com.calverex.smart.scene.model.recommend.RecommendPlainScene

/**
 * 推荐场景的service
 */
object RecommendService : IRecommendService {
    /**
     * One SceneBusiness is created when the object is first used, and every request made through
     * this service shares it. Nothing here resets or replaces it.
     */
    private val recommendBusiness = SceneBusiness()
    /**
     * Fetches all recommended scenes for relationId. The listener is typed with ArrayList while
     * the callback takes List. This works because an ArrayList is a List, so result is handed over
     * as it is.
     */
    override fun getRecommendAll(relationId: Long, callback: IResultCallback<List<RecommendScene>>?) {
        recommendBusiness.getRecommendAll(relationId, object : Business.ResultListener<ArrayList<RecommendScene>> {
            override fun onFailure(response: BusinessResponse?, result: ArrayList<RecommendScene>?, apiName: String?) {
                // A null response yields onError(null, null). A null callback means the request is
                // still sent but its outcome is dropped.
                callback?.onError(response?.errorCode, response?.errorMsg)
            }

            override fun onSuccess(response: BusinessResponse?, result: ArrayList<RecommendScene>?, apiName: String?) {
                // result may be null and is forwarded as null; it is not replaced by an empty
                // list.
                callback?.onSuccess(result)
            }
        })
    }

    /**
     * Asks for recommendations tied to one device. size is passed through without any range check
     * here.
     */
    override fun getRecommendsByDevice(relationId: Long, deviceId: String, size: Int, callback: IResultCallback<List<RecommendScene>>?) {
        recommendBusiness.getRecommendsByDevice(relationId, deviceId, size, object : Business.ResultListener<ArrayList<RecommendScene>> {
            override fun onFailure(response: BusinessResponse?, result: ArrayList<RecommendScene>?, apiName: String?) {
                callback?.onError(response?.errorCode, response?.errorMsg)
            }

            override fun onSuccess(response: BusinessResponse?, result: ArrayList<RecommendScene>?, apiName: String?) {
                callback?.onSuccess(result)
            }

        })
    }

    /**
     * devIds is a single String rather than a list, so the caller must already have combined the
     * ids into the form SceneBusiness expects. source is forwarded as given.
     */
    override fun requestRecommendSceneWithDeviceIds(relationId: Long, devIds: String, source: Int, callback: IResultCallback<ArrayList<RecommendPlainScene>>?) {
        recommendBusiness.requestRecommendSceneWithDeviceIds(relationId, devIds, source, object : Business.ResultListener<ArrayList<RecommendPlainScene>> {
            override fun onFailure(response: BusinessResponse?, result: ArrayList<RecommendPlainScene>?, apiName: String?) {
                callback?.onError(response?.errorCode, response?.errorMsg)
            }

            override fun onSuccess(response: BusinessResponse?, result: ArrayList<RecommendPlainScene>?, apiName: String?) {
                callback?.onSuccess(result)
            }

        })
    }

    /**
     * Loads one recommended scene by sceneId. Unlike the list requests, its callback receives a
     * single RecommendScene, which may be null.
     */
    override fun requestRecommendDetail(relationId: Long, sceneId: String, callback: IResultCallback<RecommendScene>?) {
        recommendBusiness.requestRecommendDetail(relationId, sceneId, object : Business.ResultListener<RecommendScene> {
            override fun onSuccess(bizResponse: BusinessResponse?, bizResult: RecommendScene?, apiName: String?) {
                callback?.onSuccess(bizResult)
            }

            override fun onFailure(bizResponse: BusinessResponse?, bizResult: RecommendScene?, apiName: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

        })
    }

    /**
     * Sends action for the recommended scene sceneId together with sceneData. The Boolean outcome
     * comes back through the callback, and nothing is cached or updated in this object.
     */
    override fun handleRecommend(relationId: Long, sceneId: String, action: String, sceneData: NormalScene, callback: IResultCallback<Boolean>?) {
        recommendBusiness.handleRecommend(relationId, sceneId, action, sceneData, object : Business.ResultListener<Boolean> {
            override fun onFailure(response: BusinessResponse?, result: Boolean?, apiName: String?) {
                callback?.onError(response?.errorCode, response?.errorMsg)
            }

            override fun onSuccess(response: BusinessResponse?, result: Boolean?, apiName: String?) {
                callback?.onSuccess(result)
            }

        })
    }

    /**
     * Uses the same error and result mapping as getRecommendAll, but calls
     * SceneBusiness.getHomeRecommend.
     */
    override fun getHomeRecommend(relationId: Long, callback: IResultCallback<List<RecommendScene>>?) {
        recommendBusiness.getHomeRecommend(relationId, object : Business.ResultListener<ArrayList<RecommendScene>> {
            override fun onFailure(response: BusinessResponse?, result: ArrayList<RecommendScene>?, apiName: String?) {
                callback?.onError(response?.errorCode, response?.errorMsg)
            }

            override fun onSuccess(response: BusinessResponse?, result: ArrayList<RecommendScene>?, apiName: String?) {
                callback?.onSuccess(result)
            }

        })
    }

    /**
     * recommendId is a Long here, while requestRecommendDetail takes its scene id as a String.
     */
    override fun unlikeRecommend(relationId: Long, recommendId: Long, callback: IResultCallback<Boolean>?) {
        recommendBusiness.unlikeRecommend(relationId, recommendId, object : Business.ResultListener<Boolean> {
            override fun onFailure(response: BusinessResponse?, result: Boolean?, apiName: String?) {
                callback?.onError(response?.errorCode, response?.errorMsg)
            }

            // result is declared as a non-null Boolean here, while onFailure takes Boolean?.
            // Kotlin therefore checks the argument on entry, and a null value throws instead of
            // being forwarded to the callback.
            override fun onSuccess(response: BusinessResponse?, result: Boolean, apiName: String?) {
                callback?.onSuccess(result)
            }
        })
    }

    override fun requireRecommendMatch(relationId: Long, callback: IResultCallback<Boolean>?) {
        recommendBusiness.requireRecommendMatch(relationId, object : Business.ResultListener<Boolean> {
            override fun onFailure(response: BusinessResponse?, result: Boolean?, apiName: String?) {
                callback?.onError(response?.errorCode, response?.errorMsg)
            }

            override fun onSuccess(response: BusinessResponse?, result: Boolean, apiName: String?) {
                callback?.onSuccess(result)
            }

        })
    }

    /**
     * Takes only relationId and reports a Boolean, like requireRecommendMatch. The two differ only
     * in which SceneBusiness method they call, and both declare the success result non-null.
     */
    override fun requireRecommendMatchTwo(relationId: Long, callback: IResultCallback<Boolean>?) {
        recommendBusiness.requireRecommendMatchTwo(relationId, object : Business.ResultListener<Boolean> {
            override fun onFailure(response: BusinessResponse?, result: Boolean?, apiName: String?) {
                callback?.onError(response?.errorCode, response?.errorMsg)
            }

            override fun onSuccess(response: BusinessResponse?, result: Boolean, apiName: String?) {
                callback?.onSuccess(result)
            }
        })
    }

    /**
     * Collected scenes arrive as RecommendScene items, with the same null and error handling as
     * getRecommendAll.
     */
    override fun getCollectAll(relationId: Long, callback: IResultCallback<List<RecommendScene>>?) {
        recommendBusiness.getCollectAll(relationId, object : Business.ResultListener<ArrayList<RecommendScene>> {
            override fun onFailure(response: BusinessResponse?, result: ArrayList<RecommendScene>?, apiName: String?) {
                callback?.onError(response?.errorCode, response?.errorMsg)
            }

            override fun onSuccess(response: BusinessResponse?, result: ArrayList<RecommendScene>?, apiName: String?) {
                callback?.onSuccess(result)
            }
        })
    }

    override fun getProductUrl(relationId: Long, productId: String, site: String, callback: IResultCallback<PublicProductUrl>?) {
        // The return only passes on the Unit result of the call; the URL itself reaches the caller
        // only through callback.
        return recommendBusiness.getProductUrl(relationId, productId, site, object : Business.ResultListener<PublicProductUrl> {
            override fun onFailure(response: BusinessResponse?, result: PublicProductUrl?, apiName: String?) {
                callback?.onError(response?.errorCode, response?.errorMsg)
            }

            override fun onSuccess(response: BusinessResponse?, result: PublicProductUrl?, apiName: String?) {
                callback?.onSuccess(result)
            }

        })
    }

    /**
     * Works like getProductUrl, except that it calls getOemProductUrl and delivers a ProductUrl
     * instead of a PublicProductUrl.
     */
    override fun getOemProductUrl(relationId: Long, productId: String, site: String, callback: IResultCallback<ProductUrl>?) {
        return recommendBusiness.getOemProductUrl(relationId, productId, site, object : Business.ResultListener<ProductUrl> {
            override fun onFailure(response: BusinessResponse?, result: ProductUrl?, apiName: String?) {
                callback?.onError(response?.errorCode, response?.errorMsg)
            }

            override fun onSuccess(response: BusinessResponse?, result: ProductUrl?, apiName: String?) {
                callback?.onSuccess(result)
            }

        })
    }

    /**
     * Has an empty body, so it cancels no request and leaves recommendBusiness in use for later
     * calls.
     */
    override fun onDestroy() {
    }
}
