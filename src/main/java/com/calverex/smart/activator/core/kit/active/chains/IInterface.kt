/*
 * Contract each interceptor meets: run a request, or cancel its work.
 */
package com.calverex.smart.activator.core.kit.active.chains

interface IInterface {
    fun execute(request: IRequest)
    fun interrupt()
}
