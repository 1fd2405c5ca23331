package com.calverex.smart.commonbiz.api.family;

/**
 * <p>
 * Notified when the network is connected and the cache is updated.
 * <br>
 * <p>Please make sure you call unregisterOnNetChangedObserver when you no longer need the CacheUpdatedOnNetChangedObserver
 * instance!<p>
 *
 * @see #onCacheUpdatedWhenNetChanged()
 * @see CacheUpdatedOnNetChangedObserverMaintainer
 */
public interface CacheUpdatedOnNetChangedObserver {
    /**
     * when the network is connected, the extra cache is changed, and it informs the observer.
     * <p/>
     * <br>
     * <p>
     * <p>Please make sure you call unregisterOnNetChangedObserver when you no longer need the CacheUpdatedOnNetChangedObserver
     * instance, otherwise it can't be removed from memory and leaks.<p>
     */
    void onCacheUpdatedWhenNetChanged();
}
