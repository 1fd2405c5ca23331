/*
 * Abstract microservice that declares only checkDebug for subclasses.
 */
package com.calverex.smart.debug.theme.api

import com.calverex.smart.api.service.MicroService

abstract class AbsThemeDebugService: MicroService() {

     abstract fun checkDebug()
}
