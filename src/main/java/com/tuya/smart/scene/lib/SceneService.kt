/*
 * Serves as the one entry point for scene features, handing out a fixed object for each service
 * interface and tearing them down together. Each accessor returns the same singleton on every
 * call, so all callers share whatever state those objects hold. onDestroy walks eight of the
 * services in a fixed order, device first and ext last, calling each one's onDestroy;
 * atopUrlConfig has no step there.
 */
package com.tuya.smart.scene.lib

import com.calverex.smart.scene.api.ISceneService
import com.calverex.smart.scene.api.service.IActionService
import com.tuya.smart.scene.api.service.IAtopUrlConfig
import com.calverex.smart.scene.api.service.IBaseService
import com.calverex.smart.scene.api.service.IConditionService
import com.calverex.smart.scene.api.service.IDeviceService
import com.calverex.smart.scene.api.service.IExecuteService
import com.calverex.smart.scene.api.service.IExtService
import com.calverex.smart.scene.api.service.ILogService
import com.calverex.smart.scene.api.service.IRecommendService
import com.tuya.smart.scene.lib.service.SceneAtopUrlConfig
import com.tuya.smart.scene.lib.service.action.ActionService
import com.tuya.smart.scene.lib.service.base.BaseService
import com.tuya.smart.scene.lib.service.condition.ConditionService
import com.tuya.smart.scene.lib.service.device.DeviceService
import com.tuya.smart.scene.lib.service.execute.ExecuteService
import com.tuya.smart.scene.lib.service.ext.ExtService
import com.tuya.smart.scene.lib.service.log.LogService
import com.tuya.smart.scene.lib.service.recommend.RecommendService

object SceneService: ISceneService {
    /**
     * Returns the object itself rather than a new instance, so repeated calls yield the same
     * DeviceService.
     */
    override fun deviceService(): IDeviceService = DeviceService

    override fun conditionService(): IConditionService = ConditionService

    override fun actionService(): IActionService = ActionService

    override fun recommendService(): IRecommendService = RecommendService

    override fun baseService(): IBaseService = BaseService

    override fun logService(): ILogService = LogService

    override fun executeService(): IExecuteService = ExecuteService

    override fun extService(): IExtService = ExtService

    override fun atopUrlConfig(): IAtopUrlConfig = SceneAtopUrlConfig

    /**
     * Calls go through the accessors, so each reaches the same object callers received; an
     * exception from one onDestroy skips those after it.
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
