/*
 * Wraps two lazily created MMKVManager stores behind static calls. The
 * putString/getString/remove/clearAll family goes to the store with id thing_matter_kv; the
 * Storage-side calls go to thing_matter_kv_2. Both are built on first use from ThingSmartSdk's
 * application, so the SDK must be initialised before any call. clearAll empties only the first
 * store.
 */
package com.calverex.sdk.matterlib;

import android.content.Context;
import android.content.SharedPreferences;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.base.mmkv.manager.MMKVManager;

import java.util.Set;

/**
 * The Matter key-value stores. The first (putString/getString/remove/clearAll) holds the account's
 * fabric, node and NOC chain caches and is cleared at sign-out; the second (putStorageString/
 * getStorageString/removeFromStorage and getStorage) holds Thread datasets and dp-engine file keys,
 * which outlive an account.
 */
public final class MatterKvStorage {

    private static final String STORE_ID = "thing_matter_kv";
    private static final String STORE_ID_2 = "thing_matter_kv_2";

    /**
     * Volatile, so that the double-checked creation in store() and getStorage() hands a fully
     * built object to other threads.
     */
    private static volatile MMKVManager sStore;
    private static volatile Storage sStore2;

    private MatterKvStorage() {
    }

    /** A store whose keys can be listed through mMMKV.allKeys(). */
    public static class Storage extends MMKVManager {
        public final Keys mMMKV;

        Storage(Context context, String id) {
            super(context, id, false);
            // Key listing reads the SharedPreferences file that has the store's id, opened in
            // private mode.
            mMMKV = new Keys(context.getSharedPreferences(id, Context.MODE_PRIVATE));
        }
    }

    /** Lists the keys of one store. */
    public static class Keys {
        private final SharedPreferences prefs;

        Keys(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        /**
         * Returns a snapshot array: an empty file gives an empty array, and later writes do not
         * change an array already returned.
         */
        public String[] allKeys() {
            Set<String> keys = prefs.getAll().keySet();
            return keys.toArray(new String[0]);
        }
    }

    private static MMKVManager store() {
        if (sStore == null) {
            // Both stores lock on the class, so concurrent first calls create each store exactly
            // once.
            synchronized (MatterKvStorage.class) {
                if (sStore == null) {
                    sStore = new MMKVManager(ThingSmartSdk.getApplication(), STORE_ID, false);
                }
            }
        }
        return sStore;
    }

    public static Storage getStorage() {
        if (sStore2 == null) {
            synchronized (MatterKvStorage.class) {
                if (sStore2 == null) {
                    Context app = ThingSmartSdk.getApplication();
                    sStore2 = new Storage(app, STORE_ID_2);
                }
            }
        }
        return sStore2;
    }

    public static void putString(String key, String value) {
        store().putString(key, value);
    }

    public static String getString(String key) {
        // A missing key reads as null here; use the two-argument form for another default.
        return store().getString(key, null);
    }

    public static String getString(String key, String defValue) {
        return store().getString(key, defValue);
    }

    public static void remove(String key) {
        store().remove(key);
    }

    public static void clearAll() {
        // Clears every key of this store, including MatterKeyValueStore's chip_kvs_ entries, but
        // nothing in the second store.
        store().clear();
    }

    public static void putStorageString(String key, String value) {
        getStorage().putString(key, value);
    }

    public static String getStorageString(String key, String defValue) {
        return getStorage().getString(key, defValue);
    }

    public static void removeFromStorage(String key) {
        getStorage().remove(key);
    }
}
