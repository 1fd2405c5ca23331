package com.calverex.smart.homearmed.protection.api

import android.content.Context
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.homearmed.protection.api.listener.OnAlarmStatusListener
import com.calverex.smart.homearmed.protection.api.listener.OnResultCallbackListener

/**
 * 家庭防护服务
 */
abstract class AbsHomeSecurityService : MicroService() {

    /**
     * Check if the home security is triggering an alarm.
     * 检查家庭防护是否正在告警中
     */
    @Deprecated(message = "内部处理，已合并到checkHomeSecurityEntrance")
    abstract fun checkHomeSecurityAlarm(homeId: Long, listener: OnAlarmStatusListener)

    /**
     * jump to the home security page
     * 跳转至家庭防护页面
     */
    abstract fun gotoHomeSecurity(context: Context)

    /**
     * jump to the home security page, also trigger the SOS function
     * 跳转至家庭防护页面，并触发SOS功能
     */
    abstract fun gotoHomeSecuritySos(context: Context)

    /**
     * check if the Map data is an alarm message for home security
     * 检查日志消息是否为家庭防护告警消息
     */
    abstract fun isHomeSecurityAlarmMessage(homeId: Long, data: Map<String, Any?>?): Boolean

    /**
     * check if the home has the home security entrance
     * 检查家庭是否存在家庭防护入口
     */
    abstract fun checkHomeSecurityEntrance(homeId: Long, listener: OnResultCallbackListener)
}
