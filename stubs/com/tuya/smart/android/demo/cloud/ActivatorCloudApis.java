/*
 * Stand-in for the smart-home cloud's device pairing (see StandInCloud): pairing tokens of a home
 * (thing.m.device.token.create), the devices that came online with a token and were bound to its
 * home (thing.m.device.list.token), and product infos for the add-device screens
 * (thing.m.product.info.get), and the binding of a BLE device the app reached (thing.m.device.ble.bind). A stand-in device that joined the network calls deviceOnline (what a
 * device's activation request does); registerAll adds the API names to StandInCloud.
 */
package com.tuya.smart.android.demo.cloud;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.demo.cloud.CloudStore.Account;
import com.tuya.smart.android.demo.cloud.CloudStore.Device;
import com.tuya.smart.android.demo.cloud.CloudStore.Home;
import com.tuya.smart.android.demo.cloud.StandInCloud.ApiError;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ActivatorCloudApis {

    /** How long (ms) a pairing token stays valid. */
    public static final long TOKEN_LIFETIME = 10 * 60 * 1000L;

    private static final class Token {
        final String token;
        final long gid;
        final String uid;
        final long expires;
        final List<String> devIds = new ArrayList<>();

        Token(String token, long gid, String uid, long expires) {
            this.token = token;
            this.gid = gid;
            this.uid = uid;
            this.expires = expires;
        }
    }

    private static final Map<String, Token> TOKENS = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private ActivatorCloudApis() {
    }

    static void registerAll(final CloudStore s) {
        StandInCloud.register("thing.m.device.token.create", r -> {
            Account a = CloudApis.user(s, r);
            Home h = CloudApis.home(s, r, a, true);
            Token t = new Token(newToken(), h.gid, a.uid, System.currentTimeMillis() + TOKEN_LIFETIME);
            TOKENS.put(t.token, t);
            JSONObject o = new JSONObject(true);
            o.put("token", t.token);
            o.put("expireTime", TOKEN_LIFETIME / 1000);
            return o;
        });
        StandInCloud.register("thing.m.device.list.token", r -> {
            Account a = CloudApis.user(s, r);
            Token t = TOKENS.get(CloudApis.required(r, "token"));
            if (t == null || !t.uid.equals(a.uid)) {
                throw new ApiError("TOKEN_NOT_EXIST", "No such pairing token");
            }
            List<JSONObject> list = new ArrayList<>();
            synchronized (s) {
                for (String devId : t.devIds) {
                    Device d = s.devices.get(devId);
                    if (d != null) {
                        JSONObject o = d.toJson();
                        o.put("id", d.devId);
                        list.add(o);
                    }
                }
            }
            return list;
        });
        // a BLE device the app reached over the air: bound to the home once per uuid; a uuid bound
        // to another home is refused (DEVICE_ALREADY_BIND)
        StandInCloud.register("thing.m.device.ble.bind", r -> {
            Account a = CloudApis.user(s, r);
            Home h = CloudApis.home(s, r, a, true);
            String uuid = CloudApis.required(r, "uuid");
            synchronized (s) {
                for (Device d : s.devices.values()) {
                    if (uuid.equals(d.uuid)) {
                        if (d.gid != h.gid) {
                            throw new ApiError("DEVICE_ALREADY_BIND", "The device is bound to another home");
                        }
                        return d.toJson();
                    }
                }
                String productId = r.post.getString("productId");
                String devId = s.addDevice(h.gid, "Device " + productId, productId, null);
                Device d = s.devices.get(devId);
                d.uuid = uuid;
                JSONObject o = d.toJson();
                o.put("mac", r.post.getString("mac"));
                return o;
            }
        });
        StandInCloud.register("thing.m.product.info.get", r -> {
            CloudApis.user(s, r);
            String productId = CloudApis.required(r, "productId");
            JSONObject o = new JSONObject(true);
            o.put("productId", productId);
            o.put("name", "Device " + productId);
            o.put("icon", "");
            return o;
        });
    }

    /**
     * A device that joined the network with the token announces itself (its uuid and product):
     * while the token is valid the cloud adds it to the token's home (once per uuid) and lists it
     * under the token. Returns the device id, or null for an unknown or expired token.
     */
    public static String deviceOnline(String token, String uuid, String productId, String name) {
        Token t = token == null ? null : TOKENS.get(token);
        if (t == null || System.currentTimeMillis() > t.expires) {
            return null;
        }
        CloudStore s = StandInCloud.store();
        synchronized (s) {
            for (String devId : t.devIds) {
                Device d = s.devices.get(devId);
                if (d != null && uuid.equals(d.uuid)) {
                    return devId;
                }
            }
            String devId = s.addDevice(t.gid, name, productId, null);
            s.devices.get(devId).uuid = uuid;
            t.devIds.add(devId);
            return devId;
        }
    }

    private static String newToken() {
        StringBuilder sb = new StringBuilder("AY");
        for (int i = 0; i < 14; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
