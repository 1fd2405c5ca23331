package com.calverex.smart.sdk.api;

import com.calverex.smart.interior.device.bean.GroupRespBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

import java.util.List;

/** The cached groups of the current home and the devices in each. */
public interface IThingGroupCache {
    /** The group, or null when it is not cached. */
    GroupBean getGroupBean(long groupId);

    /** The devices of the group, or null when the group is not cached. */
    List<DeviceBean> getDeviceBeanList(long groupId);

    /** Puts the groups (as the cloud lists them) into the cache, replacing those with the same id. */
    void addGroupList(List<GroupRespBean> groups);

    /** The group as the cloud listed it, or null when it is not cached. */
    GroupRespBean getGroupRespBean(long groupId);

    /** Every cached group as the cloud listed it. */
    List<GroupRespBean> getGroupRespBeanList();
}
