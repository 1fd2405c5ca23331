package com.calverex.smart.activator.plug.mesosphere

import com.calverex.smart.api.service.MicroService

/**
 * The entrance of pairing as a micro-service (ThingDeviceActivatorManager looks it up): the
 * add-device flow, the activator, discovery and Wi-Fi input managers, and the listeners of paired
 * devices.
 */
abstract class AbsActivatorEntranceService : MicroService(), IActivatorEntrance
