/*
 * Answers lookups through a callback, from cached data only and at once on the calling thread.
 */
package com.tuya.sdk.device;

import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.GroupBean;

/**
 * The device module's lookups of cached data: a group (from GroupCache).
 */
public final class StandardProductConfigCache {

    private static final StandardProductConfigCache INSTANCE = new StandardProductConfigCache();

    private StandardProductConfigCache() {
    }

    public static StandardProductConfigCache getInstance() {
        return INSTANCE;
    }

    /** The cached group, or GROUP_NOT_EXIST when it is not cached. */
    public void getGroupBean(Long groupId, IThingDataCallback<GroupBean> callback) {
        // A null id skips the cache and reports GROUP_NOT_EXIST with "null" in the message; the
        // callback is used without a null check, so it must not be null.
        GroupBean group = groupId == null ? null : GroupCache.getInstance().getGroupBean(groupId);
        if (group == null) {
            callback.onError("GROUP_NOT_EXIST", "The group is not cached: " + groupId);
        } else {
            callback.onSuccess(group);
        }
    }
}
