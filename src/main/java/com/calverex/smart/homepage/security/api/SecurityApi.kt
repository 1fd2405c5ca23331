/*
 * Deprecated set of home security entry points. It covers navigation to the security and SOS
 * screens, plus entrance and alarm checks that report through nullable listeners.
 */
package com.calverex.smart.homepage.security.api

import android.content.Context

import com.calverex.smart.homearmed.protection.api.listener.OnAlarmStatusListener
import com.calverex.smart.homearmed.protection.api.listener.OnResultCallbackListener

@Deprecated("此文件已废弃，修改业务逻辑或者SAAS、KA定制请使用最新的业务逻辑代码")
interface SecurityApi {

    fun gotoHomeSecurity(context: Context)

    fun gotoHomeSecuritySos(context: Context)

    fun checkHomeSecurityEntrance(homeId: Long, listener: OnResultCallbackListener?)

    /**
     * Unlike the two check methods, this one returns its answer directly for the given home and
     * message map.
     */
    fun isHomeSecurityAlarmMessage(
        homeId: Long, data: Map<String, Any>
    ): Boolean

    fun checkHomeSecurityAlarm(
        homeId: Long,
        listener: OnAlarmStatusListener?
    )

}
