package com.calverex.smart.commonbiz.api.family;

/**
 * Registers and unregisters observers told when the cache updates after the network reconnects;
 * every registration needs a matching unregister, or it leaks.
 */
public interface CacheUpdatedOnNetChangedObserverMaintainer {
    /**
     * register CacheUpdatedOnNetChangedObserver.
     *
     * @see CacheUpdatedOnNetChangedObserver#onCacheUpdatedWhenNetChanged() 。
     */
    void registerOnNetChangedObserver(CacheUpdatedOnNetChangedObserver mCacheUpdatedOnNetChangedObserver);

    /**
     * when CacheUpdatedOnNetChangedObserver object is no longer needed, we should unregister the CacheUpdatedOnNetChangedObserver.
     */
    void unregisterOnNetChangedObserver(CacheUpdatedOnNetChangedObserver mCacheUpdatedOnNetChangedObserver);
}
