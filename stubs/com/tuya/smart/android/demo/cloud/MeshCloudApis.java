/*
 * Stand-in for the smart-home cloud's mesh services (see StandInCloud): the firmware upgrade
 * information of a Bluetooth (mesh) device (kept in CloudStore, with the URL the offered firmware
 * is served at), asked by IMeshManager.
 * requestUpgradeInfo; the progress of a firmware update over BLE and the version the device then
 * runs, which the SDK reports (tuya.m.device.upgrade.progress.report, tuya.m.device.version.update);
 * the SIG meshes of a home (CloudStore.SigMesh: created with fresh keys, listed
 * with the home's data), the source address each account provisions from in a mesh, and the
 * binding of a provisioned mesh node as a device of the mesh's home. registerAll adds these API
 * names to StandInCloud.
 */
package com.tuya.smart.android.demo.cloud;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.demo.cloud.CloudStore.Account;
import com.tuya.smart.android.demo.cloud.CloudStore.Device;
import com.tuya.smart.android.demo.cloud.CloudStore.Home;
import com.tuya.smart.android.demo.cloud.CloudStore.SigMesh;
import com.tuya.smart.android.demo.cloud.StandInCloud.ApiError;
import com.tuya.smart.android.demo.cloud.StandInCloud.Request;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

final class MeshCloudApis {

    /** Upgrade type of a Bluetooth module's firmware. */
    static final int TYPE_BLE_MODULE = 10;

    /** The highest unicast address; source addresses are handed out from it downwards. */
    static final int MAX_ADDRESS = 0x7FFF;

    private static final SecureRandom RANDOM = new SecureRandom();

    private MeshCloudApis() {
    }

    static void registerAll(final CloudStore s) {
        StandInCloud.register("thing.m.device.ble.upgrade.info", r -> {
            Device d = CloudApis.device(s, r, CloudApis.user(s, r), false);
            List<JSONObject> list = new ArrayList<>();
            JSONObject o = new JSONObject(true);
            o.put("type", TYPE_BLE_MODULE);
            o.put("currentVersion", d.verSw);
            o.put("version", d.upgradeVersion == null ? d.verSw : d.upgradeVersion);
            o.put("upgradeStatus", d.upgradeVersion == null ? 0 : 1);
            if (d.upgradeVersion != null && d.upgradeFirmware != null) {
                o.put("url", StandInCloud.putFile(d.devId + "-" + d.upgradeVersion + ".bin", d.upgradeFirmware));
                o.put("fileSize", d.upgradeFirmware.length);
            }
            list.add(o);
            return list;
        });
        // how far a firmware update over BLE has come, as the app reports it
        StandInCloud.register("tuya.m.device.upgrade.progress.report", r -> {
            Device d = CloudApis.device(s, r, CloudApis.user(s, r), false);
            int progress = r.post.getIntValue("progress");
            if (progress < 0 || progress > 100) {
                throw new ApiError("PARAM_ILLEGAL", "progress must be 0 to 100");
            }
            d.upgradeProgress = progress;
            return true;
        });
        // the version a device runs after a firmware update over BLE (channel 9: its MCU module,
        // else its main firmware); what it runs is offered no more
        StandInCloud.register("tuya.m.device.version.update", r -> {
            Device d = CloudApis.device(s, r, CloudApis.user(s, r), false);
            String version = CloudApis.required(r, "version");
            if (r.post.getIntValue("channel") == 9 && d.modules.containsKey(9)) {
                d.modules.put(9, version);
                d.moduleUpgrades.remove(9, version);
            } else {
                d.verSw = version;
                if (version.equals(d.upgradeVersion)) {
                    d.upgradeVersion = null;
                }
            }
            d.upgradeProgress = null;
            return true;
        });
        StandInCloud.register("thing.m.device.sig.mesh.create", r -> {
            Home h = CloudApis.homeBy(s, r.post.getLongValue("homeId"), CloudApis.user(s, r), true);
            SigMesh m = new SigMesh();
            m.meshId = "sig" + s.newId();
            m.gid = h.gid;
            m.name = "sigmesh";
            m.netKey = randomKey();
            m.appKey = randomKey();
            s.sigMeshes.put(m.meshId, m);
            return m.toJson();
        });
        StandInCloud.register("thing.m.device.sig.mesh.source.id", r -> {
            Account a = CloudApis.user(s, r);
            SigMesh m = sigMesh(s, r, a);
            Integer source = m.sourceIds.get(a.uid);
            if (source == null) {
                source = MAX_ADDRESS - m.sourceIds.size();
                m.sourceIds.put(a.uid, source);
            }
            return source;
        });
        // a provisioned node becomes a device of the mesh's home
        StandInCloud.register("thing.m.device.ble.mesh.sub.add", r -> {
            Account a = CloudApis.user(s, r);
            SigMesh m = sigMesh(s, r, a);
            String nodeId = CloudApis.required(r, "nodeId");
            for (Device other : s.devices.values()) {
                if (m.meshId.equals(other.extra.get("meshId")) && nodeId.equals(other.extra.get("nodeId"))) {
                    throw new ApiError("MESH_NODE_EXIST", "Node " + nodeId + " is taken in mesh " + m.meshId);
                }
            }
            String productKey = r.post.getString("productKey");
            Device d = s.device(s.addDevice(m.gid, "Mesh node " + nodeId, productKey, null));
            d.uuid = CloudApis.required(r, "uuid");
            if (r.post.getString("ver") != null) {
                d.verSw = r.post.getString("ver");
            }
            d.extra.put("meshId", m.meshId);
            d.extra.put("nodeId", nodeId);
            d.extra.put("mac", r.post.getString("mac"));
            d.extra.put("devKey", r.post.getString("devKey"));
            return d.toJson();
        });
    }

    /** The SIG meshes of a home, as its data lists them. */
    static List<JSONObject> sigMeshesOf(CloudStore s, Home h) {
        List<JSONObject> list = new ArrayList<>();
        for (SigMesh m : s.sigMeshes.values()) {
            if (m.gid == h.gid) {
                list.add(m.toJson());
            }
        }
        return list;
    }

    /** The mesh of the request (meshId) in a home the account belongs to. */
    private static SigMesh sigMesh(CloudStore s, Request r, Account a) {
        SigMesh m = s.sigMeshes.get(CloudApis.required(r, "meshId"));
        if (m == null) {
            throw new ApiError("MESH_NOT_EXIST", "No such mesh");
        }
        CloudApis.homeBy(s, m.gid, a, false);
        return m;
    }

    /** A 128-bit key as hex text. */
    private static String randomKey() {
        byte[] key = new byte[16];
        RANDOM.nextBytes(key);
        StringBuilder hex = new StringBuilder();
        for (byte b : key) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }
}
