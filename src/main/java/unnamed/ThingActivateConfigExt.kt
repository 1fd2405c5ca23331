/*
 * Keeps a process-wide registry of optional before/after interceptor pairs, keyed by activation
 * mode. Callers register or remove a pair for each mode. getActiveUseCase passes the stored pair
 * to InterceptorChain.createChain every time it is called.
 */
package unnamed

import com.calverex.smart.activator.core.kit.active.chains.AbsInterceptor
import com.calverex.smart.activator.core.kit.active.chains.IChain
import com.calverex.smart.activator.core.kit.active.chains.InterceptorChain
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.core.kit.utils.loge

object ThingActivateConfigExt {

    /**
     * key is ThingDeviceActiveModeEnum
     * value is Pair
     * first is beforeInterceptor and second is afterInterceptor
     */
    private val chainMap = mutableMapOf<ThingDeviceActiveModeEnum, Pair<AbsInterceptor?, AbsInterceptor?>?>()

    /**
     * 注册一个interceptor，这里必须注册符合该ThingDeviceActiveModeEnum的拦截器
     */
    fun registerChain(activeModeEnum: ThingDeviceActiveModeEnum,
                      beforeInterceptor: AbsInterceptor?,
                      afterInterceptor: AbsInterceptor?) {
        // A pair where both sides are null is rejected with a log, and any existing entry for that
        // mode stays as it was.
        if (null == beforeInterceptor && null == afterInterceptor) {
            loge("beforeInterceptor and afterInterceptor both null！")
            return
        }
        // Registering the same mode again replaces its previous pair.
        chainMap[activeModeEnum] = Pair(beforeInterceptor, afterInterceptor)
    }

    /**
     * 注销该配网方式的拦截链
     */
    fun unRegisterChain(activeModeEnum: ThingDeviceActiveModeEnum) {
        chainMap.remove(activeModeEnum)
    }

    /**
     * 获取拦截链
     */
    internal fun getActiveUseCase(activeModeEnum: ThingDeviceActiveModeEnum): IChain? {
        // A mode with no entry falls through to null, so callers must handle there being no chain.
        chainMap[activeModeEnum]?.let {
            val chain = InterceptorChain.createChain(
                activeModeEnum,
                it.first,
                it.second
            )
            return chain as IChain
        }
        return null
    }

}
