/*
 * Stand-in for the smart-home cloud's mesh firmware check (see StandInCloud): the firmware upgrade
 * information of a Bluetooth (mesh) device (kept in CloudStore), asked by IMeshManager.
 * requestUpgradeInfo. registerAll adds these API names to StandInCloud.
 */
package com.tuya.smart.android.demo.cloud;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.demo.cloud.CloudStore.Device;

import java.util.ArrayList;
import java.util.List;

final class MeshCloudApis {

    /** Upgrade type of a Bluetooth module's firmware. */
    static final int TYPE_BLE_MODULE = 10;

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
            list.add(o);
            return list;
        });
    }
}
