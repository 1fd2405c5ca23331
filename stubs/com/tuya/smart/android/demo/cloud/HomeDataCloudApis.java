/*
 * Stand-in for the smart-home cloud's home data APIs (see StandInCloud), which the home data cache
 * (com.calverex.sdk.home.HomeDataApi, HomeDataCacheModel) calls: the batch call
 * "thing.m.api.batch.invoke", which answers each API of the batch as one more call would, and the
 * home data APIs it batches (the home, its devices and their products, groups, meshes, the sort
 * list and the relation tree of rooms, groups and devices, product and device properties, panel info),
 * each computed from the in-memory CloudStore. registerAll adds these API names to StandInCloud.
 */
package com.tuya.smart.android.demo.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.demo.cloud.CloudStore.Account;
import com.tuya.smart.android.demo.cloud.CloudStore.Device;
import com.tuya.smart.android.demo.cloud.CloudStore.Home;
import com.tuya.smart.android.demo.cloud.CloudStore.Room;
import com.tuya.smart.android.demo.cloud.StandInCloud.ApiError;
import com.tuya.smart.android.demo.cloud.StandInCloud.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeDataCloudApis {

    /** The node types of the relation tree (BizParentTypeEnum of the SDK). */
    static final int TYPE_ROOM = 3;
    static final int TYPE_GROUP = 4;
    static final int TYPE_DEVICE = 6;

    private HomeDataCloudApis() {
    }

    static void registerAll(final CloudStore s) {
        StandInCloud.register("thing.m.api.batch.invoke", r -> {
            Object apis = r.post.get("apis");
            JSONArray list = apis instanceof String ? JSON.parseArray((String) apis) : (JSONArray) JSON.toJSON(apis);
            List<JSONObject> answers = new ArrayList<>();
            if (list == null) {
                return answers;
            }
            for (int i = 0; i < list.size(); i++) {
                JSONObject api = list.getJSONObject(i);
                Map<String, String> query = new HashMap<>(r.query);
                query.put("a", api.getString("a"));
                query.put("v", api.getString("v"));
                Map<String, String> form = new HashMap<>();
                JSONObject post = api.getJSONObject("postData");
                form.put("postData", post == null ? "{}" : post.toJSONString());
                JSONObject one = JSON.parseObject(StandInCloud.answer(query, form));
                JSONObject answer = new JSONObject(true);
                answer.put("api", api.getString("a"));
                answer.put("success", one.getBooleanValue("success"));
                answer.put("t", one.getLongValue("t"));
                Object result = one.get("result");
                answer.put("result", result == null ? null : (result instanceof String ? result : JSON.toJSONString(result)));
                answer.put("errorCode", one.getString("errorCode"));
                answer.put("errorMsg", one.getString("errorMsg"));
                answers.add(answer);
            }
            return answers;
        });
        StandInCloud.register("m.life.location.get", r -> {
            Account a = CloudApis.user(s, r);
            return CloudApis.home(s, r, a, false).toJson(a.uid, s.devices);
        });
        // the products of the home's devices
        StandInCloud.register("thing.m.device.ref.info.my.list", r -> {
            Home h = CloudApis.home(s, r, CloudApis.user(s, r), false);
            Map<String, JSONObject> products = new LinkedHashMap<>();
            for (Device d : devicesOf(s, h)) {
                if (d.productId != null && !products.containsKey(d.productId)) {
                    products.put(d.productId, d.toJson().getJSONObject("productBean"));
                }
            }
            return new ArrayList<>(products.values());
        });
        StandInCloud.register("thing.m.my.group.mesh.list", r -> {
            Home h = CloudApis.home(s, r, CloudApis.user(s, r), false);
            JSONObject meshes = new JSONObject(true);
            meshes.put("mesh", new ArrayList<>());
            meshes.put("sigmesh", MeshCloudApis.sigMeshesOf(s, h));
            meshes.put("beaconMesh", new ArrayList<>());
            return meshes;
        });
        // the home's device groups (GroupCloudApis)
        StandInCloud.register("thing.m.my.group.device.group.list", r -> {
            Home h = CloudApis.home(s, r, CloudApis.user(s, r), false);
            List<JSONObject> list = new ArrayList<>();
            for (CloudStore.Group g : GroupCloudApis.groupsOf(s, h)) {
                list.add(g.toJson());
            }
            return list;
        });
        StandInCloud.register("thing.m.my.shared.device.group.list", r -> {
            CloudApis.user(s, r);
            return new ArrayList<>();
        });
        StandInCloud.register("thing.m.my.group.device.sort.list", r -> {
            Home h = CloudApis.home(s, r, CloudApis.user(s, r), false);
            return sortList(s, h);
        });
        // saves the order of the home's devices (the list's order) and answers the sort list
        StandInCloud.register("thing.m.my.group.device.sort.save", r -> {
            JSONObject extra = JSON.parseObject(r.post.getString("extra"));
            long gid = extra == null ? 0 : extra.getLongValue("gid");
            Home h = CloudApis.homeBy(s, gid, CloudApis.user(s, r), false);
            JSONArray bizs = JSON.parseArray(r.post.getString("bizs"));
            if (bizs == null) {
                throw new ApiError("PARAM_ILLEGAL", "No order");
            }
            for (int i = 0; i < bizs.size(); i++) {
                JSONObject biz = bizs.getJSONObject(i);
                Device d = s.devices.get(biz.getString("bizId"));
                if (d != null && d.gid == h.gid && biz.getIntValue("bizType") == TYPE_DEVICE) {
                    d.displayOrder = i;
                }
            }
            return sortList(s, h);
        });
        // the relation tree (JSON text): the rooms of the home, each with its devices
        StandInCloud.register("thing.m.my.group.device.relation.list", r -> {
            Home h = CloudApis.home(s, r, CloudApis.user(s, r), false);
            JSONArray rooms = new JSONArray();
            for (Room room : h.rooms) {
                JSONArray devs = new JSONArray();
                for (Device d : devicesOf(s, h)) {
                    if (d.roomId == room.id) {
                        JSONObject dev = new JSONObject(true);
                        dev.put("id", d.devId);
                        dev.put("displayOrder", d.displayOrder);
                        devs.add(dev);
                    }
                }
                JSONObject children = new JSONObject(true);
                children.put(String.valueOf(TYPE_DEVICE), devs);
                JSONObject node = new JSONObject(true);
                node.put("id", room.id);
                node.put("children", children);
                rooms.add(node);
            }
            // and the groups of the home, each with its devices
            JSONArray groups = new JSONArray();
            for (CloudStore.Group g : GroupCloudApis.groupsOf(s, h)) {
                JSONArray devs = new JSONArray();
                for (String devId : g.devIds) {
                    JSONObject dev = new JSONObject(true);
                    dev.put("id", devId);
                    devs.add(dev);
                }
                JSONObject children = new JSONObject(true);
                children.put(String.valueOf(TYPE_DEVICE), devs);
                JSONObject node = new JSONObject(true);
                node.put("id", g.id);
                node.put("children", children);
                groups.add(node);
            }
            JSONObject tree = new JSONObject(true);
            tree.put(String.valueOf(TYPE_ROOM), rooms);
            tree.put(String.valueOf(TYPE_GROUP), groups);
            return tree.toJSONString();
        });
        // the products' ext props: one ref each, with an (empty) standard config
        StandInCloud.register("thing.m.product.ext.prop.list", r -> {
            Home h = CloudApis.home(s, r, CloudApis.user(s, r), false);
            Map<String, JSONObject> refs = new LinkedHashMap<>();
            for (Device d : devicesOf(s, h)) {
                if (d.productId != null && !refs.containsKey(d.productId)) {
                    JSONObject ref = new JSONObject(true);
                    ref.put("productId", d.productId);
                    JSONObject config = new JSONObject(true);
                    config.put("productId", d.productId);
                    ref.put("standardConfig", config);
                    refs.put(d.productId, ref);
                }
            }
            return new ArrayList<>(refs.values());
        });
        // the devices' business properties: their OTA state (0: none running)
        StandInCloud.register("thing.m.device.ext.prop.list", r -> {
            Home h = CloudApis.home(s, r, CloudApis.user(s, r), false);
            List<JSONObject> props = new ArrayList<>();
            for (Device d : devicesOf(s, h)) {
                JSONObject prop = new JSONObject(true);
                prop.put("devId", d.devId);
                prop.put("otaUpgradeStatus", 0);
                props.add(prop);
            }
            return props;
        });
        // the stand-in has no devices that only the local network knows
        StandInCloud.register("thing.m.app.smart.local.device.list", r -> {
            CloudApis.homeBy(s, r.post.getLongValue("homeId"), CloudApis.user(s, r), false);
            JSONObject local = new JSONObject(true);
            local.put("deviceList", new ArrayList<>());
            local.put("productList", new ArrayList<>());
            local.put("productExtList", new ArrayList<>());
            return local;
        });
        StandInCloud.register("thing.m.product.ui.info.batch.get", r -> {
            CloudApis.user(s, r);
            JSONArray pids = JSON.parseArray(r.post.getString("pids"));
            List<JSONObject> infos = new ArrayList<>();
            for (int i = 0; pids != null && i < pids.size(); i++) {
                JSONObject info = new JSONObject(true);
                info.put("productId", pids.getString(i));
                info.put("uiId", "ui_" + pids.getString(i));
                info.put("uiType", "RN");
                infos.add(info);
            }
            return infos;
        });
    }

    private static List<Device> devicesOf(CloudStore s, Home h) {
        List<Device> list = new ArrayList<>();
        for (Device d : s.devices.values()) {
            if (d.gid == h.gid) {
                list.add(d);
            }
        }
        return list;
    }

    /** Each device of the home with its room ("-1": none) and order. */
    private static List<JSONObject> sortList(CloudStore s, Home h) {
        List<JSONObject> list = new ArrayList<>();
        for (Device d : devicesOf(s, h)) {
            JSONObject o = new JSONObject(true);
            o.put("bizId", d.devId);
            o.put("bizType", TYPE_DEVICE);
            o.put("roomId", d.roomId > 0 ? String.valueOf(d.roomId) : "-1");
            o.put("displayOrder", d.displayOrder);
            o.put("homeDisplayOrder", d.displayOrder);
            list.add(o);
        }
        return list;
    }
}
