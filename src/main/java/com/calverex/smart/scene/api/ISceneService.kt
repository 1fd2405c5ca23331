/*
 * Gathers the scene feature behind one entry point: each accessor returns one sub-service
 * interface, and onDestroy ends the whole service. The action, base, condition, device, execute,
 * ext and log services each declare their own onDestroy as well. The URL configuration declares no
 * onDestroy.
 */
package com.calverex.smart.scene.api

import com.calverex.smart.scene.api.service.IActionService
import com.calverex.smart.scene.api.service.IAtopUrlConfig
import com.calverex.smart.scene.api.service.IBaseService
import com.calverex.smart.scene.api.service.IConditionService
import com.calverex.smart.scene.api.service.IDeviceService
import com.calverex.smart.scene.api.service.IExecuteService
import com.calverex.smart.scene.api.service.IExtService
import com.calverex.smart.scene.api.service.ILogService
import com.calverex.smart.scene.api.service.IRecommendService

interface ISceneService {

    fun baseService(): IBaseService

    fun extService(): IExtService

    fun conditionService(): IConditionService

    fun actionService(): IActionService

    fun recommendService(): IRecommendService

    fun deviceService(): IDeviceService

    fun logService(): ILogService

    fun executeService(): IExecuteService

    /**
     * Returns the request configuration, which holds one reassignable pair of strings per
     * endpoint.
     */
    fun atopUrlConfig(): IAtopUrlConfig

    fun onDestroy()
}
