/*
 * Acts as the single entry point of the scene library: each accessor hands back a fixed singleton
 * implementation of one service interface, so every caller gets the same instance and shares
 * whatever state it holds. onDestroy fans out to eight of those services in turn, while the URL
 * config object gets no teardown call here.
 */
package com.calverex.smart.scene.lib

import com.calverex.smart.scene.api.ISceneService
import com.calverex.smart.scene.api.service.IActionService
import com.calverex.smart.scene.api.service.IAtopUrlConfig
import com.calverex.smart.scene.api.service.IBaseService
import com.calverex.smart.scene.api.service.IConditionService
import com.calverex.smart.scene.api.service.IDeviceService
import com.calverex.smart.scene.api.service.IExecuteService
import com.calverex.smart.scene.api.service.IExtService
import com.calverex.smart.scene.api.service.ILogService
import com.calverex.smart.scene.api.service.IRecommendService
import com.calverex.smart.scene.lib.service.SceneAtopUrlConfig
import com.calverex.smart.scene.lib.service.action.ActionService
import com.tuya.smart.scene.lib.service.base.BaseService
import com.tuya.smart.scene.lib.service.condition.ConditionService
import com.tuya.smart.scene.lib.service.device.DeviceService
import com.calverex.smart.scene.lib.service.execute.ExecuteService
import com.calverex.smart.scene.lib.service.ext.ExtService
import com.calverex.smart.scene.lib.service.log.LogService
import com.tuya.smart.scene.lib.service.recommend.RecommendService

/**
 * Being an object, it needs no construction, and the plugin returns this same instance to every
 * caller.
 */
object SceneService: ISceneService {

    override fun deviceService(): IDeviceService {
        return DeviceService
    }

    override fun conditionService(): IConditionService {
        return ConditionService
    }

    override fun actionService(): IActionService {
        return ActionService
    }

    override fun recommendService(): IRecommendService {
        return RecommendService
    }

    override fun baseService(): IBaseService {
        return BaseService
    }

    override fun logService(): ILogService {
        return LogService
    }

    override fun executeService(): IExecuteService {
        return ExecuteService
    }

    override fun extService(): IExtService {
        return ExtService
    }

    /**
     * The URL config is a plain object too, returned without any setup.
     */
    override fun atopUrlConfig(): IAtopUrlConfig {
        return SceneAtopUrlConfig
    }

    /**
     * Teardown runs in accessor declaration order, one call after another, so an exception thrown
     * by one service's onDestroy skips the services after it.
     */
    override fun onDestroy() {
        deviceService().onDestroy()
        conditionService().onDestroy()
        actionService().onDestroy()
        recommendService().onDestroy()
        baseService().onDestroy()
        logService().onDestroy()
        executeService().onDestroy()
        extService().onDestroy()
    }
}
