/*
 * A single accessor that yields the ISmartCacheManager behind the SDK cache.
 */
package com.tuya.smart.sdk.api.cache;

/**
 * The cache module as PluginManager hands it out.
 */
public interface ITuyaCachePlugin {
    ISmartCacheManager getCacheManager();
}
