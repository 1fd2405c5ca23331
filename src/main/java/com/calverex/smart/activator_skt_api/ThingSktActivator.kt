/*
 * Single access point for the activation network and business services, which it looks up from
 * MicroServiceManager by interface class name.
 */
package com.calverex.smart.activator_skt_api

import com.calverex.smart.api.service.MicroServiceManager

object ThingSktActivator {

    /**
     * Resolved once, when the object is first accessed, and reused by every later
     * getNetworkOperate call.
     */
    private val mNetworkService: AbsActivatorCommonNetWork =
        MicroServiceManager.getInstance().findServiceByInterface<AbsActivatorCommonNetWork>(
            AbsActivatorCommonNetWork::class.java.name
        )

    private val mBizService: AbsActivatorCommonBiz =
        MicroServiceManager.getInstance().findServiceByInterface<AbsActivatorCommonBiz>(
            AbsActivatorCommonBiz::class.java.name
        )

    /**
     * Returns the same instance each time and does no new lookup.
     */
    fun getBizOperate(): AbsActivatorCommonBiz {
        return mBizService
    }

    fun getNetworkOperate(): AbsActivatorCommonNetWork {
        return mNetworkService
    }
}
