/*
 * Base for minor-data caches that send a changed entry to every registered state listener while
 * holding the lock on the listener collection.
 */
package com.calverex.smart.device.list.api.data.minor

import com.calverex.smart.device.list.api.ListenerManager

abstract class IObservableCacheManager<T> : ListenerManager<IMinorDataStateChangeListener<T>>(),
    IMinorDataCache<T> {
    fun notifyItemChanged(data: T) {
        synchronized(listeners) {
            listeners.forEach {
                it.onStateChange(data)
            }
        }
    }
}
