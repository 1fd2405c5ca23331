/*
 * Stand-in for the smart-home cloud's device group APIs (see StandInCloud), which the group module
 * (com.tuya.sdk.device.GroupApi, through GroupRequestManager and the group plugin) calls: make a
 * group of devices of one product in a home, list the devices that can be in it, add devices,
 * set its devices, rename and dismiss it; each computed from the in-memory CloudStore. The home's
 * group list and relation tree (HomeDataCloudApis) list the groups kept here.
 */
package com.tuya.smart.android.demo.cloud;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.demo.cloud.CloudStore.Account;
import com.tuya.smart.android.demo.cloud.CloudStore.Device;
import com.tuya.smart.android.demo.cloud.CloudStore.Group;
import com.tuya.smart.android.demo.cloud.CloudStore.Home;
import com.tuya.smart.android.demo.cloud.StandInCloud.ApiError;
import com.tuya.smart.android.demo.cloud.StandInCloud.Request;

import java.util.ArrayList;
import java.util.List;

final class GroupCloudApis {

    private GroupCloudApis() {
    }

    static void registerAll(final CloudStore s) {
        // a new group: its devices are of one product and of one home (gid, or the devices' home
        // when no gid is given); only a mesh group (meshId) may start empty
        StandInCloud.register("thing.m.device.group.add", r -> {
            Account a = CloudApis.user(s, r);
            String name = CloudApis.required(r, "name");
            String meshId = r.post.getString("meshId");
            List<String> devIds = CloudApis.names(r.post.get("devIds"));
            if (devIds.isEmpty() && meshId == null) {
                throw new ApiError("PARAM_ILLEGAL", "A group needs devices");
            }
            long gid = r.post.getLongValue("gid");
            if (gid <= 0) {
                Device first = devIds.isEmpty() ? null : s.devices.get(devIds.get(0));
                gid = first == null ? 0 : first.gid;
            }
            Home h = CloudApis.homeBy(s, gid, a, true);
            Group g = new Group();
            g.id = s.newId();
            g.gid = h.gid;
            g.name = name;
            g.meshId = meshId;
            g.productId = productOf(s, h, devIds, null);
            g.devIds.addAll(devIds);
            g.displayOrder = s.groups.size();
            s.groups.put(g.id, g);
            return g.toJson();
        });
        // the devices of the group's product in its home; checked: in the group
        StandInCloud.register("thing.m.device.group.device.list", r -> {
            Group g = group(s, r, false);
            boolean onlineOnly = r.post.getBooleanValue("online");
            List<JSONObject> list = new ArrayList<>();
            for (Device d : s.devices.values()) {
                if (d.gid != g.gid || (g.productId != null && !g.productId.equals(d.productId)) || (onlineOnly && !d.online)) {
                    continue;
                }
                JSONObject o = new JSONObject(true);
                o.put("devId", d.devId);
                o.put("name", d.name);
                o.put("productId", d.productId);
                o.put("checked", g.devIds.contains(d.devId));
                o.put("devOnline", d.online);
                list.add(o);
            }
            return list;
        });
        StandInCloud.register("thing.m.device.group.device.add", r -> {
            Group g = group(s, r, true);
            List<String> devIds = CloudApis.names(r.post.get("devIds"));
            g.productId = productOf(s, s.homes.get(g.gid), devIds, g.productId);
            for (String devId : devIds) {
                if (!g.devIds.contains(devId)) {
                    g.devIds.add(devId);
                }
            }
            return true;
        });
        // the group's devices become the list given (an empty list leaves it empty)
        StandInCloud.register("thing.m.device.group.device.update", r -> {
            Group g = group(s, r, true);
            List<String> devIds = CloudApis.names(r.post.get("devIds"));
            g.productId = productOf(s, s.homes.get(g.gid), devIds, g.productId);
            g.devIds.clear();
            g.devIds.addAll(devIds);
            return true;
        });
        StandInCloud.register("thing.m.device.group.rename", r -> {
            Group g = group(s, r, true);
            g.name = CloudApis.required(r, "name");
            return true;
        });
        StandInCloud.register("thing.m.device.group.dismiss", r -> {
            Group g = group(s, r, true);
            s.groups.remove(g.id);
            return true;
        });
    }

    /** The groups of the home, in the order they were made. */
    static List<Group> groupsOf(CloudStore s, Home h) {
        List<Group> list = new ArrayList<>();
        for (Group g : s.groups.values()) {
            if (g.gid == h.gid) {
                list.add(g);
            }
        }
        return list;
    }

    /** The group named by groupId, of a home the user is in (admin: may change it). */
    private static Group group(CloudStore s, Request r, boolean admin) {
        Group g = s.groups.get(r.post.getLongValue("groupId"));
        if (g == null) {
            throw new ApiError("GROUP_NOT_EXIST", "No such group");
        }
        CloudApis.homeBy(s, g.gid, CloudApis.user(s, r), admin);
        return g;
    }

    /**
     * The one product of the devices (each of the home), which must be the group's product when it
     * has one.
     */
    private static String productOf(CloudStore s, Home h, List<String> devIds, String productId) {
        for (String devId : devIds) {
            Device d = s.devices.get(devId);
            if (d == null || d.gid != h.gid) {
                throw new ApiError("DEVICE_NOT_EXIST", "No such device in the home: " + devId);
            }
            if (productId != null && !productId.equals(d.productId)) {
                throw new ApiError("GROUP_PRODUCT_MISMATCH", "The devices of a group are of one product");
            }
            productId = d.productId;
        }
        return productId;
    }
}
