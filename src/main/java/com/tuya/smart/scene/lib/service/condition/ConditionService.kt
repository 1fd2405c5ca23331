/*
 * Forwards location and scene-condition requests to one shared SceneBusiness and turns its
 * Business.ResultListener replies into IResultCallback calls. Each lookup passes its arguments
 * straight through with an anonymous listener. On success the listener hands the result to
 * onSuccess, and on failure it hands the response's error code and message to onError. The
 * caller's callback may be null, in which case the reply is dropped. Only
 * reportPermissionAndLatlon sends data without giving a callback.
 */
package com.tuya.smart.scene.lib.service.condition

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.service.IConditionService
import com.tuya.smart.scene.lib.service.SceneBusiness
import com.calverex.smart.scene.model.condition.ConditionItemList
import com.calverex.smart.scene.model.condition.LocationCity

object ConditionService : IConditionService {

    /**
     * Created once when the object is first used, then reused by every request, so all calls share
     * this single instance for the life of the process.
     */
    private val conditionBusiness = SceneBusiness()

    override fun getLocalByCoordinate(lon: String, lat: String, callback: IResultCallback<LocationCity>?) {
        conditionBusiness.getLocalByCoordinate(lon, lat, object : Business.ResultListener<LocationCity> {
            override fun onFailure(bizResponse: BusinessResponse?, result: LocationCity?, apiName: String?) {
                // The failed result is ignored, and a null bizResponse gives onError a null code
                // and a null message.
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, result: LocationCity?, apiName: String?) {
                // The result is passed on as received, so a successful reply can still deliver
                // null.
                callback?.onSuccess(result)
            }
        })
    }

    override fun getLocalCityAll(countryCode: String, callback: IResultCallback<List<LocationCity>>?) {
        // The listener is typed ArrayList while the callback takes List, and the ArrayList is
        // passed on as that List without conversion.
        conditionBusiness.getLocalCityAll(countryCode, object : Business.ResultListener<ArrayList<LocationCity>> {
            override fun onFailure(bizResponse: BusinessResponse?, result: ArrayList<LocationCity>?, apiName: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, result: ArrayList<LocationCity>?, apiName: String?) {
                callback?.onSuccess(result)
            }
        })
    }

    override fun getLocalByCityId(cityId: Long, callback: IResultCallback<LocationCity>?) {
        conditionBusiness.getLocalByCityId(cityId, object : Business.ResultListener<LocationCity> {
            override fun onFailure(bizResponse: BusinessResponse?, result: LocationCity?, apiName: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, result: LocationCity?, apiName: String?) {
                callback?.onSuccess(result)
            }
        })
    }

    override fun reportPermissionAndLatlon(hasPositionPermission: Boolean, lon: String?, lat: String?) {
        // With no listener here, the caller never learns whether the report was accepted.
        conditionBusiness.reportPermissionAndLatlon(hasPositionPermission, lon, lat)
    }

    override fun getConditionAll(relationId: Long, showFahrenheit: Boolean, windSpeedUnit: String?, callback: IResultCallback<ConditionItemList>?) {
        // The unit choices are passed unchanged, so any unit conversion in the returned items
        // happens in SceneBusiness or beyond it.
        conditionBusiness.getConditionAll(relationId, showFahrenheit, windSpeedUnit, object : Business.ResultListener<ConditionItemList> {
            override fun onFailure(bizResponse: BusinessResponse?, result: ConditionItemList?, apiName: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, result: ConditionItemList?, apiName: String?) {
                callback?.onSuccess(result)
            }
        })
    }

    override fun onDestroy() {
    }
}
