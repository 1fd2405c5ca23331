package com.calverex.smart.activator.plug.mesosphere.api

import com.calverex.smart.api.service.MicroService

/** A pairing screen module (micro-service) that can be launched and quit with a mesosphere bean. */
abstract class AbsMesosphereLaunchAndQuitPlugin : MicroService(), IMesosphereLaunchPlugin, IMesosphereQuitPlugin
