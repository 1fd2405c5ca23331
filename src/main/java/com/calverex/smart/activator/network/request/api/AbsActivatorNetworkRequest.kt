package com.calverex.smart.activator.network.request.api

import com.calverex.smart.api.service.MicroService

/**
 * The pairing kit's cloud requests as a micro-service: MicroServiceManager hands out the
 * implementation that the module config names for this class.
 */
abstract class AbsActivatorNetworkRequest : MicroService(), IActivatorNetworkRequestApi
