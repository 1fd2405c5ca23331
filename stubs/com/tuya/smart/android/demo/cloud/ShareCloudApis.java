/*
 * Stand-in for the smart-home cloud's device sharing with other accounts (see StandInCloud): the
 * owner shares devices with an account (by country code and phone or e-mail), lists whom a device
 * is shared with, and the receiver asks who shared it. A share is the receiver's uid in the
 * device's sharedWith list; its member id is the number in the receiver's uid, which
 * thing.m.device.share.disable also takes. registerAll adds these API names to StandInCloud.
 */
package com.tuya.smart.android.demo.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.demo.cloud.CloudStore.Account;
import com.tuya.smart.android.demo.cloud.CloudStore.Device;
import com.tuya.smart.android.demo.cloud.StandInCloud.ApiError;

import java.util.ArrayList;
import java.util.List;

final class ShareCloudApis {

    private ShareCloudApis() {
    }

    /** The member id a share receiver is known by: the number in its uid ("ay12" gives 12). */
    static long shareId(String uid) {
        try {
            return Long.parseLong(uid.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return uid.hashCode() & 0x7fffffffL;
        }
    }

    static Account byUid(CloudStore s, String uid) {
        for (Account a : s.accounts.values()) {
            if (a.uid.equals(uid)) {
                return a;
            }
        }
        return null;
    }

    static JSONObject person(Account a) {
        JSONObject o = new JSONObject(true);
        o.put("memeberId", shareId(a.uid));
        o.put("userName", a.userName);
        o.put("mobile", a.email ? "" : a.countryCode + "-" + a.userName);
        o.put("remarkName", a.nickName == null || a.nickName.isEmpty() ? a.userName : a.nickName);
        o.put("iconUrl", a.headPic);
        return o;
    }

    static void registerAll(final CloudStore s) {
        StandInCloud.register("thing.m.device.share.add", r -> {
            Account owner = CloudApis.user(s, r);
            Account receiver = s.account(CloudApis.required(r, "countryCode"), CloudApis.required(r, "userAccount"));
            if (receiver == null) {
                throw new ApiError("USER_NOT_EXIST", "No such account");
            }
            if (receiver.uid.equals(owner.uid)) {
                throw new ApiError("SHARE_SELF", "A device cannot be shared with yourself");
            }
            JSONArray devIds = CloudApis.array(r.post.get("devIds"));
            if (devIds.isEmpty()) {
                throw new ApiError("PARAM_ILLEGAL", "No devices to share");
            }
            List<Device> devices = new ArrayList<>();
            for (Object id : devIds) {
                Device d = s.devices.get(String.valueOf(id));
                if (d == null || !owner.uid.equals(d.ownerUid)) {
                    throw new ApiError("DEVICE_NOT_EXIST", "No such device");
                }
                devices.add(d);
            }
            for (Device d : devices) {
                if (!d.sharedWith.contains(receiver.uid)) {
                    d.sharedWith.add(receiver.uid);
                }
            }
            return person(receiver);
        });
        StandInCloud.register("thing.m.device.share.user.list", r -> {
            Device d = CloudApis.device(s, r, CloudApis.user(s, r), true);
            List<JSONObject> list = new ArrayList<>();
            for (String uid : d.sharedWith) {
                Account a = byUid(s, uid);
                if (a != null) {
                    list.add(person(a));
                }
            }
            return list;
        });
        StandInCloud.register("thing.m.device.share.from.info", r -> {
            Account me = CloudApis.user(s, r);
            Device d = s.devices.get(CloudApis.required(r, "devId"));
            if (d == null || !d.sharedWith.contains(me.uid)) {
                throw new ApiError("DEVICE_NOT_EXIST", "The device is not shared with you");
            }
            Account owner = byUid(s, d.ownerUid);
            if (owner == null) {
                throw new ApiError("USER_NOT_EXIST", "No such account");
            }
            return person(owner);
        });
    }
}
