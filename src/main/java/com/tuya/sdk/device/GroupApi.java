/*
 * Sends the group cloud calls. Each method builds ApiParams with the call's name and version, adds
 * its post fields and hands them to the inherited asyncRequest or asyncArrayList, which answers
 * the listener. The home always goes in the field gid.
 */
package com.tuya.sdk.device;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.interior.device.bean.GroupRespBean;
import com.tuya.smart.android.device.bean.GroupDeviceRespBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud endpoints of device groups: make a group of a home, list the devices that can be in
 * it (checked: in it), add devices, set its devices, rename and dismiss it.
 */
public class GroupApi extends Business {
    /**
     * Call names; each is paired with a version where it is used, 2.0 for GROUP_ADD and 1.0 for
     * the rest.
     */
    public static final String GROUP_ADD = "thing.m.device.group.add";
    public static final String GROUP_DEVICE_LIST = "thing.m.device.group.device.list";
    public static final String GROUP_DEVICE_ADD = "thing.m.device.group.device.add";
    public static final String GROUP_DEVICE_UPDATE = "thing.m.device.group.device.update";
    public static final String GROUP_RENAME = "thing.m.device.group.rename";
    public static final String GROUP_DISMISS = "thing.m.device.group.dismiss";

    /** meshId: the mesh of a mesh group, or null. */
    public void createGroup(long homeId, String name, String meshId, List<String> devIds, ResultListener<GroupRespBean> listener) {
        ApiParams params = new ApiParams(GROUP_ADD, "2.0");
        params.putPostData("gid", homeId);
        params.putPostData("name", name);
        params.putPostData("meshId", meshId);
        // devIds is sent as one JSON string, so the ids a and b give ["a","b"].
        params.putPostData("devIds", JSON.toJSONString(devIds));
        asyncRequest(params, GroupRespBean.class, listener);
    }

    @Deprecated
    public void createGroupLegacy(long homeId, String name, List<String> devIds, ResultListener<GroupRespBean> listener) {
        // Makes the same call with no mesh.
        createGroup(homeId, name, null, devIds, listener);
    }

    public void getGroupDevices(long homeId, String meshId, long groupId, ResultListener<ArrayList<GroupDeviceRespBean>> listener) {
        // Note the argument order: meshId comes before groupId here but after it in
        // getOnlineGroupDevices; both reach groupDevices as homeId, groupId, meshId.
        asyncArrayList(groupDevices(homeId, groupId, meshId, false), GroupDeviceRespBean.class, listener);
    }

    /** As getGroupDevices, only the devices that are online. */
    public void getOnlineGroupDevices(long homeId, long groupId, String meshId, ResultListener<ArrayList<GroupDeviceRespBean>> listener) {
        asyncArrayList(groupDevices(homeId, groupId, meshId, true), GroupDeviceRespBean.class, listener);
    }

    public void addDevicesToGroup(long homeId, List<String> devIds, long groupId, ResultListener<Boolean> listener) {
        // Sends only the ids to add, together with the home and the group.
        ApiParams params = new ApiParams(GROUP_DEVICE_ADD, "1.0");
        params.putPostData("gid", homeId);
        params.putPostData("groupId", groupId);
        params.putPostData("devIds", JSON.toJSONString(devIds));
        asyncRequest(params, Boolean.class, listener);
    }

    /** The group's devices become devIds. */
    public void updateGroupDevices(long groupId, List<String> devIds, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(GROUP_DEVICE_UPDATE, "1.0");
        params.putPostData("groupId", groupId);
        params.putPostData("devIds", JSON.toJSONString(devIds));
        asyncRequest(params, Boolean.class, listener);
    }

    public void renameGroup(long groupId, String name, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(GROUP_RENAME, "1.0");
        params.putPostData("groupId", groupId);
        params.putPostData("name", name);
        asyncRequest(params, Boolean.class, listener);
    }

    /**
     * Only the group id is sent; dropping the cached group is left to the caller, which ThingGroup
     * does on success.
     */
    public void dismissGroup(long groupId, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(GROUP_DISMISS, "1.0");
        params.putPostData("groupId", groupId);
        asyncRequest(params, Boolean.class, listener);
    }

    /**
     * Builds the shared request of both device-list calls, which differ only in the online field;
     * meshId may be null.
     */
    private static ApiParams groupDevices(long homeId, long groupId, String meshId, boolean online) {
        ApiParams params = new ApiParams(GROUP_DEVICE_LIST, "1.0");
        params.putPostData("gid", homeId);
        params.putPostData("groupId", groupId);
        params.putPostData("meshId", meshId);
        params.putPostData("online", online);
        return params;
    }
}
