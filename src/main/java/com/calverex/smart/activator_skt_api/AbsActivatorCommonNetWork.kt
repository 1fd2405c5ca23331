package com.calverex.smart.activator_skt_api

import com.calverex.smart.activator_skt_api.api.ICommonUseCase
import com.calverex.smart.activator_skt_api.api.IDeviceLevelCacheUseCase
import com.calverex.smart.activator_skt_api.api.IDeviceLevelUsecase
import com.calverex.smart.activator_skt_api.api.IGuideInfoUseCase
import com.calverex.smart.api.service.MicroService

/**
 * The pairing screens' cloud requests (product infos, the add-device category levels and their
 * cache, guides) as a micro-service: ThingSktActivator.getNetworkOperate() hands out the
 * implementation that the module config names for this class.
 */
abstract class AbsActivatorCommonNetWork : MicroService(), ICommonUseCase, IDeviceLevelUsecase,
    IDeviceLevelCacheUseCase, IGuideInfoUseCase
