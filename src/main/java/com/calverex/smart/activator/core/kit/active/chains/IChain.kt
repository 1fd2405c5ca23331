/*
 * Contract to start or halt a request passing through interceptors.
 */
package com.calverex.smart.activator.core.kit.active.chains

/**
 * @see AbsInterceptor
 */
interface IChain {
    fun proceed(request: IRequest)
    fun stop()
}
