package com.calverex.smart.scene.lib.service.log

import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.api.service.ILogService
import com.tuya.smart.scene.lib.service.SceneBusiness
import com.calverex.smart.scene.model.log.ExecuteLogDetail
import com.calverex.smart.scene.model.log.ExecuteLogList

/**
 *Desc:日志类
 *
 * Implementation of [ILogService] interface for scene execution log operations.
 * Provides log retrieval functionality for executions, devices, and execution details.
 *
 * Key features:
 * - Execution log retrieval with pagination
 * - Device execution log retrieval with pagination
 * - Detailed execution log information
 */
object LogService : ILogService {

    /**
     * Log business instance for handling log-related network operations
     */
    private val logBusiness = SceneBusiness()

    /**
     * Gets all execution logs with pagination support.
     *
     * @param relationId The relation ID to get logs for
     * @param startTime Start time for log filtering (timestamp)
     * @param endTime End time for log filtering (timestamp)
     * @param size The number of logs per page
     * @param lastId ID of the last loaded log (for pagination)
     * @param lastRecordTime Time of the last loaded record (for pagination)
     * @param callback Callback for execution log list results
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
        // All paging and time-range values are forwarded unchanged. No check here that startTime
        // is at most endTime or that size is positive.
        logBusiness.getExecuteLogAll(
            relationId,
            startTime,
            endTime,
            size,
            lastId,
            lastRecordTime,
            object : Business.ResultListener<ExecuteLogList> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: ExecuteLogList?,
                    apiName: String?
                ) {
                    // The request is already sent. A null callback only means the outcome is
                    // dropped.
                    callback?.let {
                        // Both fields are null when no BusinessResponse was delivered.
                        callback.onError(
                            bizResponse?.errorCode,
                            bizResponse?.errorMsg
                        )
                    }
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: ExecuteLogList?,
                    apiName: String?
                ) {
                    callback?.let {
                        // A null ExecuteLogList can reach the caller through onSuccess.
                        callback.onSuccess(bizResult)
                    }
                }
            })
    }

    /**
     * Gets execution logs for a specific device with pagination support.
     *
     * @param relationId The relation ID to get logs for
     * @param deviceId The device ID to get logs for
     * @param startTime Start time for log filtering (timestamp)
     * @param endTime End time for log filtering (timestamp)
     * @param size The number of logs per page
     * @param lastId ID of the last loaded log (for pagination)
     * @param lastRecordTime Time of the last loaded record (for pagination)
     * @param callback Callback for execution log list results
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
        // Same flow as getExecuteLogAll, with deviceId added. The order of arguments must match
        // SceneBusiness.getDeviceLogAll exactly, since several neighbours are Long.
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
                    bizResponse: BusinessResponse?,
                    bizResult: ExecuteLogList?,
                    apiName: String?
                ) {
                    // Failure with a null callback is silently ignored.
                    callback?.let {
                        callback.onError(
                            bizResponse?.errorCode,
                            bizResponse?.errorMsg
                        )
                    }
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: ExecuteLogList?,
                    apiName: String?
                ) {
                    callback?.let {
                        // bizResult is forwarded even when null.
                        callback.onSuccess(bizResult)
                    }
                }
            })
    }


    /**
     * Gets detailed execution log information for a specific log entry.
     *
     * @param relationId The relation ID
     * @param eventId The event ID to get detailed logs for
     * @param startTime Start time for log filtering (timestamp)
     * @param endTime End time for log filtering (timestamp)
     * @param returnType The type of details to return
     * @param callback Callback for detailed execution log list results
     */
    override fun getExecuteLogDetail(
        relationId: Long,
        eventId: String?,
        startTime: Long,
        endTime: Long,
        returnType: Long,
        callback: IResultCallback<List<ExecuteLogDetail>>?
    ) {
        // eventId may be null and is passed on unchanged. returnType is a Long forwarded without
        // range checks.
        logBusiness.getExecuteLogDetail(
            relationId,
            eventId,
            startTime,
            endTime,
            returnType,
            object : Business.ResultListener<ArrayList<ExecuteLogDetail>> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: ArrayList<ExecuteLogDetail>?,
                    apiName: String?
                ) {
                    // Inside apply the code calls the captured callback rather than this. Both
                    // refer to the same non-null object, so the result is the same.
                    callback?.apply {
                        callback.onError(
                            bizResponse?.errorCode,
                            bizResponse?.errorMsg
                        )
                    }
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: ArrayList<ExecuteLogDetail>?,
                    apiName: String?
                ) {
                    callback?.apply {
                        // A null list is passed through as null, not replaced by an empty list.
                        // Callers must handle both a null and an empty list.
                        callback.onSuccess(bizResult)
                    }
                }
            })
    }

    /**
     * Called when the service is being destroyed.
     * Currently no cleanup operations are required.
     */
    override fun onDestroy() {

    }
}
