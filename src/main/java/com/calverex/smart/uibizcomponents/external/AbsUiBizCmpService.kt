/*
 * Abstract micro service with one mapping call; both the config passed in and the one returned may
 * be null.
 */
package com.calverex.smart.uibizcomponents.external

import com.calverex.smart.api.service.MicroService

/**
 * The ui business components service: turns a ui config into the one of the current template
 * (null keeps the given config).
 */
abstract class AbsUiBizCmpService : MicroService() {

    abstract fun getAllTemplateCustomConfig(uiConfig: Map<String, String?>?): Map<String, String?>?
}
