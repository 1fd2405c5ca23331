package com.calverex.smart.homepage

import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroService
import kotlin.reflect.KClass

/**
 * The registered implementation of the service API class T, or null.
 */
inline fun <reified T : MicroService> getService(): T? = getService(T::class)

/**
 * The registered implementation of the service API class, or null.
 */
fun <T : MicroService> getService(clazz: KClass<T>): T? =
    MicroContext.getServiceManager().findServiceByInterface<T>(clazz.java.name)
