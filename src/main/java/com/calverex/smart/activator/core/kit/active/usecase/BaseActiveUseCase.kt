/*
 * Serves as the shared base for activation use cases that run as links in an interceptor chain.
 * execute stores the request and calls the subclass's start with its builder. nextStep later
 * passes that stored request on through goNext, and interrupt calls the subclass's stop and then
 * goNextStop. The two maps remember keys that have already been reported, so checkLimitBean and
 * checkSuccessBean let each key through once until clearCache empties them.
 */
package com.calverex.smart.activator.core.kit.active.usecase

import android.text.TextUtils
import com.calverex.smart.activator.core.kit.active.IDeviceActiveUseCase
import com.calverex.smart.activator.core.kit.active.chains.AbsInterceptor
import com.calverex.smart.activator.core.kit.active.chains.IRequest
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.sdk.bean.DeviceBean
import java.util.HashMap

abstract class BaseActiveUseCase : AbsInterceptor(), IDeviceActiveUseCase {

    var limitMap = HashMap<String, ThingDeviceActiveLimitBean>()
    var successMap = HashMap<String, DeviceBean>()

    private var mRequest: IRequest? = null

    fun clearCache() {
        limitMap.clear()
        successMap.clear()
    }

    override fun execute(request: IRequest) {
        mRequest = request
        start(request.builder)
    }

    /**
     * Does nothing before execute has stored a request.
     */
    fun nextStep() {
        mRequest?.let {
            goNext(it)
        }
    }

    override fun interrupt() {
        stop()
        goNextStop()
    }

    fun checkLimitBean(
        limitBean: ThingDeviceActiveLimitBean
    ): Boolean {
        // The key is the uuid, falling back to the id. For example, uuid "" and id "x1" give the
        // key "x1", and a later bean with id "x1" returns false. A bean with neither value is
        // rejected and not stored.
        var key = limitBean.uuid
        if (TextUtils.isEmpty(key)) {
            key = limitBean.id
        }
        if (TextUtils.isEmpty(key)) {
            return false
        }
        if (limitMap.containsKey(key)) {
            return false
        }
        limitMap[key] = limitBean
        return true
    }

    /**
     * Only builds the error bean and checks nothing; id defaults to null and canRetry to false.
     */
    fun checkErrorBean(
        code: String?,
        msg: String?,
        mode: ThingDeviceActiveModeEnum,
        id: String? = null,
        canRetry: Boolean = false
    ): ThingDeviceActiveErrorBean {
        return ThingDeviceActiveErrorBean().apply {
            this.errCode = code
            this.errMsg = msg
            this.mode = mode
            this.id = id
            this.canRetry = canRetry
        }
    }

    fun checkSuccessBean(
        deviceBean: DeviceBean,
    ): Boolean {
        // Successes are keyed by devId, so only the first bean for each devId returns true.
        if (successMap.containsKey(deviceBean.devId)) {
            return false
        }
        successMap[deviceBean.devId] = deviceBean
        return true
    }
}
