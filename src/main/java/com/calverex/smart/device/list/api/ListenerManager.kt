/*
 * Keeps a listener list for subclasses, which read it through the protected listeners field.
 * Registering an already present listener is ignored. Registration and removal lock on the list
 * itself.
 */
package com.calverex.smart.device.list.api

/**
 * 简单的监听器管理
 *
 */
open class ListenerManager<T> {

    protected val listeners by lazy {
        ArrayList<T>()
    }

    fun registerListener(listener: T) {
        synchronized(listeners) {
            if (listeners.contains(listener)) return
            listeners.add(listener)
        }
    }

    fun unregisterListener(listener: T) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

}
