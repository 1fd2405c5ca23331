/*
 * Receives relation events keyed by gid: invites, additions, removals flagged when the removed
 * relation is the current one, and info changes. It also receives shared device and group lists
 * and a server connection signal.
 */
package com.calverex.smart.commonbiz.relation.api.listener;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.List;

public interface IRelationChangeListener {
    void onServerConnectSuccess();

    void onRelationInvite(long gid, String gname);

    void onRelationAdd(long gid);

    void onRelationRemoved(long gid, boolean isCurrentRelation);

    void onRelationInfoChanged(long gid);

    void onSharedDeviceList(List<DeviceBean> devices);

    void onSharedGroupList(List<GroupBean> group);
}
