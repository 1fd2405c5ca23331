/*
 * Asynchronous group operations keyed by home id; each result arrives through an
 * IThingResultCallback. The zigbee and Thread variants also take a mesh id or Thread identifiers.
 * onDestroy ends the instance's use.
 */
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.builder.GroupCreateBuilder;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.device.bean.GroupRespBean;
import com.calverex.smart.sdk.bean.CloudZigbeeGroupCreateBean;
import com.calverex.smart.sdk.bean.GroupDeviceBean;

import java.util.List;

/**
 * Making groups of a home and listing the devices that can join them (the group plugin's
 * newGroupModelInstance).
 */
public interface IThingGroupModel {

    /**
     * Thread variant of the device list; takes meshId and id on top of the home and group ids.
     */
    void getThreadGroupDeviceList(long homeId, long groupId, String meshId, String id, IThingResultCallback<List<GroupDeviceBean>> callback);

    /**
     * devIds are the devices that join the new group; the callback receives a Long.
     */
    void createNewGroup(long homeId, String productId, String name, List<String> devIds, IThingResultCallback<Long> callback);

    void createCommonGroup(GroupCreateBuilder builder, IThingResultCallback<Long> callback);

    /**
     * Creates a zigbee group with no devices, addressed by meshId, shortId and the numeric
     * groupId.
     */
    void createZigbeeEmptyGroup(String meshId, long homeId, String shortId, int groupId, String name, IThingResultCallback<CloudZigbeeGroupCreateBean> callback);

    void getGroupDeviceList(long homeId, long groupId, String productId, IThingResultCallback<List<GroupDeviceBean>> callback);

    /**
     * Same as getGroupDeviceList plus meshId, for zigbee groups.
     */
    void getZigbeeGroupDeviceList(long homeId, long groupId, String productId, String meshId, IThingResultCallback<List<GroupDeviceBean>> callback);

    /**
     * The callback receives a GroupRespBean rather than the Long of the other create calls.
     */
    void createThreadGroup(long homeId, String name, String productId, List<String> nodeIds, String identifier, IThingResultCallback<GroupRespBean> callback);

    void onDestroy();
}
