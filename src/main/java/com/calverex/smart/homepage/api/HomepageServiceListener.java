package com.calverex.smart.homepage.api;

/**
 * AbsHomepageService supplies only onNetChangedUpdateCache, so its subclasses must implement the
 * other three.
 */
public interface HomepageServiceListener {
    /**
     * The device list is changed here,If you do not need to update the interface, you can do nothing
     */
    void onFamilyDevsChanged();

    /**
     * here is response for net state changed ,When the network state change is used to update the cache
     */
    void onNetChangedUpdateCache();

    /**
     * Response to room device relation update
     */
    void onRoomRelationChanged();

    /**
     * Create family successful
     */
    @Deprecated
    void onCreateFamilySuccess();
}
