/*
 * Implements the PTZ camera interface for one device. Data point reads and writes go through a
 * lazily built DpHelper, and the collection point list and rename go through HTTP business
 * requests. Construction builds the helper and registers this controller as its device listener,
 * after which data point updates are fanned out to the registered PTZ listeners. Adding, deleting
 * and viewing collection points each publish a JSON command on memory_point_set, told apart by
 * type 1, 2 or 3. Cruise mode and cruise timing add checks or combine callbacks before they
 * publish.
 */
package com.calverex.smart.camera.middleware

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.camera.sdk.api.IThingIPCPTZ
import com.calverex.smart.android.camera.sdk.bean.CollectionPointBean
import com.calverex.smart.android.camera.sdk.callback.IThingIPCPTZListener
import com.calverex.smart.android.camera.sdk.callback.OnDeviceChangedListener
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.camera.ipccamerasdk.dp.DpHelper
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.api.IResultCallback
import kotlin.jvm.internal.Ref

class PtzController(
    val devId: String
) : IThingIPCPTZ, OnDeviceChangedListener {

    /**
     * Declared lazy, but init reads it at once, so the helper is built during construction.
     */
    val dpHelperLazy = lazy { DpHelper(devId) }
    /**
     * Duplicates are allowed, so a listener added twice is notified twice per update.
     */
    val ptzListeners = ArrayList<IThingIPCPTZListener>()
    val business = ThingBusiness()

    fun getDpHelper(): DpHelper = dpHelperLazy.value

    init {
        getDpHelper().addDevListener(this)
    }

    override fun addCollectionPoint(newTitle: String, callback: (IResultCallback?)?) {
        // Refuses with -1431 when cruise_status reads "0" or "1". Any other value, including null,
        // lets the add go ahead.
        val cruiseStatus = getDpHelper().getCurrentValue("cruise_status", String::class.java)
        if (cruiseStatus == "0" || cruiseStatus == "1") {
            callback?.onError("-1431", "Cannot add collection points in panoramic cruise and favorite point cruise")
            return
        }

        // For the title "Gate" this builds {"type":1,"data":{"name":"Gate"}}.
        val json = JSONObject()
        json["type"] = 1
        val data = JSONObject()
        data["name"] = newTitle
        json["data"] = data

        getDpHelper().publishDps("memory_point_set", json.toJSONString(), callback)
    }

    override fun modifyCollectionPoint(pointBean: CollectionPointBean, newTitle: String, callback: (IResultCallback?)?) {
        // The rename goes to the server, not through a data point, and the Boolean result is
        // ignored: any success response calls onSuccess.
        business.asyncRequest(
            ApiParams("thing.m.ipc.memory.point.rename", "1.0").apply {
                putPostData("id", pointBean.id)
                putPostData("name", newTitle)
            },
            Boolean::class.javaObjectType,
            object : Business.ResultListener<Boolean> {
                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    result: Boolean?,
                    apiName: String?
                ) {
                    callback?.onSuccess()
                }

                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    result: Boolean?,
                    apiName: String?
                ) {
                    // The code and message are both null when bizResponse is null.
                    callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
                }

            }
        )
    }

    override fun removePTZListener(listener: IThingIPCPTZListener) {
        ptzListeners.remove(listener)
    }

    override fun addPTZListener(listener: IThingIPCPTZListener) {
        ptzListeners.add(listener)
    }

    override fun requestCollectionPointList(callback: IThingResultCallback<List<CollectionPointBean>>?) {
        business.asyncArrayList(
            ApiParams("thing.m.ipc.memory.point.list", "2.0").apply {
                putPostData("devId", devId)
            },
            CollectionPointBean::class.java,
            object : Business.ResultListener<ArrayList<CollectionPointBean>> {
                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    result: ArrayList<CollectionPointBean>?,
                    apiName: String?
                ) {
                    // A null list is replaced by an empty one, so success never hands the caller
                    // null.
                    callback?.onSuccess(result ?: ArrayList())
                }

                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    result: ArrayList<CollectionPointBean>?,
                    apiName: String?
                ) {
                    callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
                }

            }
        )
    }

    override fun publishDps(dpCode: String, value: Any, callback: (IResultCallback?)?) {
        getDpHelper().publishDps(dpCode, value, callback)
    }

    override fun <T : Any?> getCurrentValue(dpCode: String?, tClass: Class<T>): T? {
        return getDpHelper().getCurrentValue(dpCode, tClass)
    }

    override fun deleteCollectionPoints(points: List<CollectionPointBean>, callback: (IResultCallback?)?) {

        // For points with ids a and b and mpIds 5 and 7 this produces
        // {"type":2,"data":{"num":2,"sets":[{"devId":"a","mpId":5},{"devId":"b","mpId":7}]}}. Each
        // point's id goes under the devId key. An empty list publishes num 0 with empty sets.
        val json = JSONObject()
        json["type"] = 2
        val data = JSONObject()
        data["num"] = points.size
        val setArray = JSONArray()
        for (collectionPointBean in points) {
            val deleteObj = JSONObject()
            deleteObj["devId"] = collectionPointBean.id
            deleteObj["mpId"] = collectionPointBean.mpId
            setArray.add(deleteObj)
        }
        data["sets"] = setArray
        json["data"] = data

        getDpHelper().publishDps("memory_point_set", json.toJSONString(), callback)
    }

    override fun getCurrentValueFromDevice(dpCode: String?) {
        getDpHelper().getCurrentValueFromDevice(dpCode)
    }

    override fun setCruiseMode(mode: String, callback: (IResultCallback?)?) {
        // Mode "1" needs at least two saved points. The list is fetched first, and the publish
        // happens only inside its success branch. Other modes publish directly.
        if (mode == "1") {
            requestCollectionPointList(object : IThingResultCallback<List<CollectionPointBean>> {
                override fun onSuccess(result: List<CollectionPointBean>?) {
                    // A null, empty or one-entry list reports -1432, and nothing is published.
                    if (result == null || result.size < 2) {
                        callback?.onError("-1432", "Collection points are less than 2, unable to open the collection point cruise~~")
                        return
                    }

                    getDpHelper().publishDps("cruise_mode", mode, callback)
                }

                override fun onError(errorCode: String?, errorMessage: String?) {
                    callback?.onError(errorCode, errorMessage)
                }
            })
            // This return stops the direct publish below from also running for mode "1".
            return
        }

        getDpHelper().publishDps("cruise_mode", mode, callback)
    }

    /**
     * Two publishes share one callback through a counter. The first error fires callback.onError
     * once and marks the counter so later results stay silent. Only when both results are
     * successes does onSuccess fire.
     */
    override fun setCruiseTiming(startTime: String, endTime: String, callback: (IResultCallback?)?) {
        // Counts successes upward from 0. The value -1 records that an error has already been
        // reported.
        val successCountor = Ref.IntRef()

        // 两次下发共用此回调：任一结果失败时只回调一次 onError，两次均成功时回调 onSuccess
        val multiCallback = object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                if (successCountor.element >= 0) {
                    successCountor.element = -1
                    callback?.onError(code, error)
                }
            }

            override fun onSuccess() {
                if (successCountor.element >= 0) {
                    // For example, success then success goes 0→1→2 and fires onSuccess. Success
                    // then error goes 0→1→-1 and fires onError once.
                    successCountor.element += 1
                    if (successCountor.element == 2) {
                        callback?.onSuccess()
                    }
                }
            }
        }

        // Both publishes are sent without waiting on each other. The counter handles their results
        // in any order.
        getDpHelper().publishDps("cruise_time_mode", "1", multiCallback)

        // Sent as {"t_start":startTime,"t_end":endTime}, with both strings passed through
        // unchanged.
        val timeJson = JSONObject()
        timeJson["t_start"] = startTime
        timeJson["t_end"] = endTime
        getDpHelper().publishDps("cruise_time", timeJson.toJSONString(), multiCallback)
    }

    override fun viewCollectionPoint(collectionPointBean: CollectionPointBean, callback: (IResultCallback?)?) {
        // Type 3 carries only the point's mpId, for example {"type":3,"data":{"mpId":5}}.
        val json = JSONObject()
        json["type"] = 3
        val data = JSONObject()
        data["mpId"] = collectionPointBean.mpId
        json["data"] = data

        getDpHelper().publishDps("memory_point_set", json.toJSONString(), callback)
    }

    override fun querySupportByDPCode(dpCode: String?): Boolean {
        return getDpHelper().querySupportByDPCode(dpCode)
    }

    override fun <T : Any?> getSchemaProperty(dpCode: String?, tClass: Class<T>): T? {
        return getDpHelper().getSchemaProperty(dpCode, tClass)
    }

    /**
     * Called through the listener registered in init. Every PTZ listener receives the same devId.
     */
    override fun onDeviceDpUpdate(devId: String?) {
        for (listener in ptzListeners) {
            listener.onPTZDeviceDpUpdate(devId)
        }
    }

    /**
     * The remaining device events are received but not forwarded.
     */
    override fun onDeviceInfoUpdate() {}

    override fun onDeviceNetworkStatusChanged(status: Boolean) {}

    override fun onDeviceRemoved() {}

    override fun onDeviceStatusChanged(status: Boolean) {}
}
