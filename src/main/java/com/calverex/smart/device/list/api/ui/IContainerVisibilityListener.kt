package com.calverex.smart.device.list.api.ui

/**
 * Declared as a fun interface so a lambda can be registered directly.
 */
fun interface IContainerVisibilityListener {
    /**
     * 当容器可见性发生变化时被调用。
     *
     *
     * @param visible true 表示容器可见，false 表示容器不可见。
     */
    fun onVisibilityChanged(visible: Boolean)
}
