/*
 * Exposes the relation store through relation(). A link is written with put, and each end of the
 * link is named by an int type and a string id.
 */
package com.tuya.smart.sdk.api.cache;

/**
 * The SDK's object cache; relation() holds links between cached objects (a home and its meshes).
 */
public interface ISmartCacheManager {
    Relation relation();

    interface Relation {
        /** Links the object toId of type toType to the object fromId of type fromType. */
        void put(int fromType, String fromId, int toType, String toId);
    }
}
