package com.calverex.smart.activator.plug.mesosphere

import com.calverex.smart.api.service.MicroService

/** The pairing screen modules as a micro-service (ActivatorMesophereKit looks it up). */
abstract class ActivatorMesosphereService : MicroService(), IActivatorMesosphere
