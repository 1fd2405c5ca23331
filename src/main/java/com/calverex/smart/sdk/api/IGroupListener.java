/*
 * Reports one group's dp changes as text, its info updates and its removal, each keyed by the long
 * group id.
 */
package com.calverex.smart.sdk.api;

/**
 * Changes of one device group.
 */
public interface IGroupListener {
    void onDpUpdate(long groupId, String dps);

    void onGroupInfoUpdate(long groupId);

    void onGroupRemoved(long groupId);
}
