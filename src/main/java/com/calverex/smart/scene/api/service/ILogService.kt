/*
 * Queries scene execution logs for a home, either for all devices or for one device, and fetches
 * the details of a single execution event. The list queries take a start and end time, a size, and
 * two nullable values, lastId and lastRecordTime. The detail query takes a nullable eventId and a
 * Long returnType. All three report through a nullable generic IResultCallback.
 */
package com.calverex.smart.scene.api.service

import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.log.ExecuteLogDetail
import com.calverex.smart.scene.model.log.ExecuteLogList

interface ILogService {

    /**
     * 查询某个设备的所有运行日志
     */
    fun getDeviceLogAll(relationId: Long, deviceId: String, startTime: Long, endTime: Long, size: Int, lastId: String?,
                        lastRecordTime: Long?, callback: IResultCallback<ExecuteLogList>?)

    /**
     * 查询执行日志接口
     */
    fun getExecuteLogAll(relationId: Long, startTime: Long, endTime: Long, size: Int, lastId: String?,
                         lastRecordTime: Long?, callback: IResultCallback<ExecuteLogList>?)

    /**
     * 查询执行日志详情
     */
    fun getExecuteLogDetail(relationId: Long, eventId: String?, startTime: Long, endTime: Long, returnType: Long,
                            callback: IResultCallback<List<ExecuteLogDetail>>?)



    fun onDestroy()
}
