/*
 * Fetches scene execution logs and their details from the network for ILogService callers. Each
 * method forwards its parameters unchanged to one shared SceneBusiness instance. It also passes an
 * anonymous Business.ResultListener that turns the network result into the caller's
 * IResultCallback: onSuccess gets the parsed result, and onError gets the response's error code
 * and message. No filtering, paging state or caching is kept here.
 */
package com.tuya.smart.scene.lib.service.log

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.service.ILogService
import com.tuya.smart.scene.lib.service.SceneBusiness
import com.calverex.smart.scene.model.log.ExecuteLogDetail
import com.calverex.smart.scene.model.log.ExecuteLogList
import java.util.ArrayList

object LogService : ILogService {

    /**
     * This is the one SceneBusiness that all three log requests go through, created when the
     * object is first used.
     */
    private val logBusiness = SceneBusiness()

    /**
     * The time range, size, lastId and lastRecordTime go to the request exactly as given. This
     * layer does not check that startTime precedes endTime or that size is positive.
     */
    override fun getExecuteLogAll(
        relationId: Long,
        startTime: Long,
        endTime: Long,
        size: Int,
        lastId: String?,
        lastRecordTime: Long?,
        callback: IResultCallback<ExecuteLogList>?
    ) {
        logBusiness.getExecuteLogAll(
            relationId,
            startTime,
            endTime,
            size,
            lastId,
            lastRecordTime,
            object : Business.ResultListener<ExecuteLogList> {
                override fun onFailure(
                    response: BusinessResponse?,
                    result: ExecuteLogList?,
                    message: String?
                ) {
                    // When response is null, both error values reach the callback as null. The
                    // failure's result and message are never forwarded.
                    callback?.onError(response?.errorCode, response?.errorMsg)
                }

                override fun onSuccess(
                    response: BusinessResponse?,
                    result: ExecuteLogList?,
                    message: String?
                ) {
                    // result may be null even on success, and it is passed on without a check.
                    callback?.onSuccess(result)
                }
            })
    }

    /**
     * Same flow as getExecuteLogAll, with deviceId sent as an extra argument in second position.
     */
    override fun getDeviceLogAll(
        relationId: Long,
        deviceId: String,
        startTime: Long,
        endTime: Long,
        size: Int,
        lastId: String?,
        lastRecordTime: Long?,
        callback: IResultCallback<ExecuteLogList>?
    ) {
        logBusiness.getDeviceLogAll(
            relationId,
            deviceId,
            startTime,
            endTime,
            size,
            lastId,
            lastRecordTime,
            object : Business.ResultListener<ExecuteLogList> {
                override fun onFailure(
                    response: BusinessResponse?,
                    result: ExecuteLogList?,
                    message: String?
                ) {
                    callback?.onError(response?.errorCode, response?.errorMsg)
                }

                override fun onSuccess(
                    response: BusinessResponse?,
                    result: ExecuteLogList?,
                    message: String?
                ) {
                    callback?.onSuccess(result)
                }
            })
    }

    /**
     * Unlike the other two methods, eventId may be null here and is forwarded as such.
     */
    override fun getExecuteLogDetail(
        relationId: Long,
        eventId: String?,
        startTime: Long,
        endTime: Long,
        returnType: Long,
        callback: IResultCallback<List<ExecuteLogDetail>>?
    ) {
        logBusiness.getExecuteLogDetail(
            relationId,
            eventId,
            startTime,
            endTime,
            returnType,
            object : Business.ResultListener<ArrayList<ExecuteLogDetail>> {
                override fun onFailure(
                    response: BusinessResponse?,
                    result: ArrayList<ExecuteLogDetail>?,
                    message: String?
                ) {
                    // A null callback means the failure is silently ignored, and the request is
                    // still sent.
                    callback?.onError(response?.errorCode, response?.errorMsg)
                }

                override fun onSuccess(
                    response: BusinessResponse?,
                    result: ArrayList<ExecuteLogDetail>?,
                    message: String?
                ) {
                    callback?.onSuccess(result)
                }
            })
    }

    override fun onDestroy() {

    }
}
