/*
 * Serves the Matter stack's KeyValueStoreManager calls from one shared, eagerly created instance.
 * Each get, set and delete goes to MatterKvStorage's first store with the key prefixed.
 */
package com.calverex.sdk.matterlib;

import chip.platform.KeyValueStoreManager;

/**
 * Where the Matter stack keeps its persistent values (fabric tables, counters, session
 * resumption): in MatterKvStorage's account store, under a prefix of its own, so it is cleared
 * with the account's other Matter data.
 */
public final class MatterKeyValueStore implements KeyValueStoreManager {

    /**
     * The prefix keeps stack keys apart from the store's other entries: key abc is kept as
     * chip_kvs_abc.
     */
    private static final String PREFIX = "chip_kvs_";
    private static final MatterKeyValueStore INSTANCE = new MatterKeyValueStore();

    private MatterKeyValueStore() {
    }

    public static MatterKeyValueStore getInstance() {
        return INSTANCE;
    }

    @Override
    public String get(String key) {
        // A missing key returns null, the default that getString(key) passes.
        return MatterKvStorage.getString(PREFIX + key);
    }

    @Override
    public void set(String key, String value) {
        MatterKvStorage.putString(PREFIX + key, value);
    }

    @Override
    public void delete(String key) {
        MatterKvStorage.remove(PREFIX + key);
    }
}
