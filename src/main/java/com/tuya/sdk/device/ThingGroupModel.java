/*
 * Turns home-level group requests into GroupRequestManager calls, which answer through the given
 * IThingResultCallback. Plain groups pass no mesh, while Zigbee and Thread ones pass their mesh
 * id. The two gateway creators wrap the callback to turn the new cloud id into the bean their
 * caller expects, reading the record from GroupCache after creation.
 */
package com.tuya.sdk.device;

import com.calverex.smart.home.sdk.api.IThingGroupModel;
import com.calverex.smart.home.sdk.builder.GroupCreateBuilder;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.interior.device.bean.GroupRespBean;
import com.calverex.smart.sdk.bean.CloudZigbeeGroupCreateBean;
import com.calverex.smart.sdk.bean.GroupDeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The group model that the group plugin hands to a home (HomeKitModel): groups are made and their
 * devices listed through GroupRequestManager. The cloud takes the group's product from its
 * devices; a gateway's (Zigbee, Thread) group is a group of its mesh.
 */
public class ThingGroupModel implements IThingGroupModel {

    private final GroupRequestManager manager = new GroupRequestManager();

    @Override
    public void createNewGroup(long homeId, String productId, String name, List<String> devIds, IThingResultCallback<Long> callback) {
        manager.createGroup(homeId, name, null, devIds, callback);
    }

    /** The builder names no home: the cloud puts the group into the home of its devices. */
    @Override
    public void createCommonGroup(GroupCreateBuilder builder, IThingResultCallback<Long> callback) {
        // Passes -1 as the home, the same value ThingGroup uses for adds.
        manager.createGroup(-1, builder.getName(), null, builder.getDevIds(), callback);
    }

    @Override
    public void getGroupDeviceList(long homeId, long groupId, String productId, IThingResultCallback<List<GroupDeviceBean>> callback) {
        // A null mesh, as for a plain group.
        manager.getGroupDevices(homeId, null, groupId, callback);
    }

    @Override
    public void getZigbeeGroupDeviceList(long homeId, long groupId, String productId, String meshId, IThingResultCallback<List<GroupDeviceBean>> callback) {
        // Same call as getGroupDeviceList, but with the gateway's mesh id.
        manager.getGroupDevices(homeId, meshId, groupId, callback);
    }

    @Override
    public void getThreadGroupDeviceList(long homeId, long groupId, String meshId, String id, IThingResultCallback<List<GroupDeviceBean>> callback) {
        manager.getGroupDevices(homeId, meshId, groupId, callback);
    }

    /** An empty group of the gateway's mesh; localId: the group's number in the gateway. */
    @Override
    public void createZigbeeEmptyGroup(String meshId, long homeId, String shortId, final int groupId, String name,
                                       final IThingResultCallback<CloudZigbeeGroupCreateBean> callback) {
        // Made with no devices; the gateway number groupId is kept apart from the cloud id that
        // onSuccess receives as id.
        manager.createGroup(homeId, name, meshId, new ArrayList<String>(), new IThingResultCallback<Long>() {
            @Override
            public void onSuccess(Long id) {
                CloudZigbeeGroupCreateBean bean = new CloudZigbeeGroupCreateBean();
                bean.setGroupId(id);
                // localId is the gateway number as text, so groupId 3 gives "3".
                bean.setLocalId(String.valueOf(groupId));
                // Stores localId on the cached record too, if the cache already holds the new
                // group; otherwise only the returned bean has it.
                GroupRespBean group = GroupCache.getInstance().getGroupRespBean(id);
                if (group != null) {
                    group.setLocalId(bean.getLocalId());
                }
                if (callback != null) {
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    /** A group of the Thread nodes, in the mesh that identifier names; answered as cached. */
    @Override
    public void createThreadGroup(long homeId, String name, String productId, List<String> nodeIds, String identifier,
                                  final IThingResultCallback<GroupRespBean> callback) {
        // identifier goes in the meshId field, and nodeIds are the group's devices.
        manager.createGroup(homeId, name, identifier, nodeIds, new IThingResultCallback<Long>() {
            @Override
            public void onSuccess(Long id) {
                if (callback != null) {
                    // Returns the cached record, which is null if the cache does not hold the new
                    // id by then.
                    callback.onSuccess(GroupCache.getInstance().getGroupRespBean(id));
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases this model's own request manager.
        manager.destroy();
    }
}
