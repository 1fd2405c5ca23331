package com.calverex.smart.activator.core.kit.active.chains

/**
 * Node of a singly linked interceptor list; a subclass decides in execute whether to continue with
 * goNext.
 */
abstract class AbsInterceptor: IInterface {
    private var nextInteceptor: AbsInterceptor? = null

    /**
     * Sets the interceptor that runs after this one
     * 设置在此拦截器之后执行的拦截器
     */
    fun setNextInterceptor(interceptor: AbsInterceptor) {
        // Replaces any earlier successor, so a node can belong to only one chain position at a
        // time.
        this.nextInteceptor = interceptor
    }

    /**
     * Jump to the next location - "Go on" is executed
     * 跳转到下一个位置-即“Go on”所执行的
     */
    fun goNext(request: IRequest) {
        // No-op when this is the last node.
        nextInteceptor?.execute(request)
    }

    /**
     * Interrupts the next position - "Interrupts" is executed
     * 中断下一个位置-即“Interrupts”所执行的
     */
    fun goNextStop() {
        nextInteceptor?.interrupt()
    }

    /**
     * Default forwards the interrupt so every downstream node is reached; overriders must call
     * goNextStop to keep that.
     */
    override fun interrupt() {
        goNextStop()
    }
}
