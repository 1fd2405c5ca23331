/*
 * Stand-in for the smart-home cloud's device pairing (see StandInCloud): pairing tokens of a home
 * (thing.m.device.token.create), the devices that came online with a token and were bound to its
 * home (thing.m.device.list.token), and product infos for the add-device screens
 * (thing.m.product.info.get), and the binding of a BLE device the app reached (thing.m.device.ble.bind). A stand-in device that joined the network calls deviceOnline (what a
 * device's activation request does); registerAll adds the API names to StandInCloud.
 * The cloud knows the auth key of each device made (made): it hands the app the key that the
 * device's first secure frames use (tuya.m.device.auth.key.get), and the login key of a device made
 * with one (madeWithLoginKey), with which the local key of that BLE device starts when it is bound.
 * A gateway that came online keeps a link to the cloud (gatewayOnline); the app asks the cloud to
 * let a gateway take sub-devices (thing.m.gateway.sub.discover), the gateway then adds those near
 * it under its id (subDeviceOnline), and the app lists a gateway's sub-devices
 * (thing.m.gateway.sub.list).
 */
package com.tuya.smart.android.demo.cloud;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.demo.cloud.CloudStore.Account;
import com.tuya.smart.android.demo.cloud.CloudStore.Device;
import com.tuya.smart.android.demo.cloud.CloudStore.Home;
import com.tuya.smart.android.demo.cloud.StandInCloud.ApiError;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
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
    /** The auth key of each device made, by uuid. */
    private static final Map<String, String> MADE = new ConcurrentHashMap<>();
    /** The login key each device was made with, by uuid. */
    private static final Map<String, String> LOGIN_KEYS = new ConcurrentHashMap<>();

    /** A gateway online: the cloud tells it to take the sub-devices waiting near it. */
    public interface GatewayLink {
        void permitJoin(String gwId);
    }

    private static final Map<String, GatewayLink> GATEWAYS = new ConcurrentHashMap<>();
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
                // a device made with a login key gets a local key that starts with it (the key
                // the app links with)
                String loginKey = LOGIN_KEYS.get(uuid);
                if (loginKey != null) {
                    d.localKey = loginKey + d.localKey.substring(loginKey.length());
                }
                // it keeps the address the device has; its category, protocol version and schema
                // come with its product; it has no link to the cloud of its own
                d.extra.put("mac", r.post.getString("mac"));
                d.online = false;
                return d.toJson();
            }
        });
        // the key of a device's first secure frames (flag 1): MD5 of its uuid and auth key, with a
        // random IV
        StandInCloud.register("tuya.m.device.auth.key.get", r -> {
            CloudApis.user(s, r);
            String uuid = r.post.getString("uuid");
            String authKey = uuid == null ? null : MADE.get(uuid);
            if (authKey == null) {
                throw new ApiError("DEVICE_NOT_EXIST", "No such device");
            }
            byte[] random = new byte[16];
            RANDOM.nextBytes(random);
            JSONObject o = new JSONObject(true);
            o.put("encryptedAuthKey", hex(md5((uuid + authKey).getBytes(StandardCharsets.US_ASCII))));
            o.put("random", hex(random));
            return o;
        });
        StandInCloud.register("thing.m.gateway.sub.discover", r -> {
            Device gw = CloudApis.device(s, r, CloudApis.user(s, r), true);
            GatewayLink link = GATEWAYS.get(gw.devId);
            if (link == null || !gw.online) {
                throw new ApiError("DEVICE_OFFLINE", "The gateway is offline");
            }
            link.permitJoin(gw.devId);
            return true;
        });
        StandInCloud.register("thing.m.gateway.sub.list", r -> {
            Device gw = CloudApis.device(s, r, CloudApis.user(s, r), false);
            List<JSONObject> list = new ArrayList<>();
            synchronized (s) {
                for (Device d : s.devices.values()) {
                    if (gw.devId.equals(d.extra.get("parentId"))) {
                        list.add(d.toJson());
                    }
                }
            }
            return list;
        });
        // Product info here is built from the id alone, unlike the Tuya cloud, which answers with
        // the product's own name and icon: the name is always "Device " plus the id, and the icon
        // is empty.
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
        return deviceOnline(token, uuid, productId, name, null, null);
    }

    /**
     * The same, for a device that also tells its product's category and the firmware it runs on
     * each module (module type to version; type 0 is its main firmware).
     */
    public static String deviceOnline(String token, String uuid, String productId, String name, String category,
                                      Map<Integer, String> firmware) {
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
            Device d = s.devices.get(devId);
            d.uuid = uuid;
            if (category != null) {
                d.category = category;
            }
            if (firmware != null) {
                for (Map.Entry<Integer, String> module : firmware.entrySet()) {
                    if (module.getKey() == 0) {
                        d.verSw = module.getValue();
                    } else {
                        d.modules.put(module.getKey(), module.getValue());
                    }
                }
            }
            t.devIds.add(devId);
            return devId;
        }
    }

    /** A device made with this uuid and auth key (the cloud learns both from its maker). */
    public static void made(String uuid, String authKey) {
        MADE.put(uuid, authKey);
    }

    /** A device made with this uuid and login key (the cloud learns it from its maker). */
    public static void madeWithLoginKey(String uuid, String loginKey) {
        LOGIN_KEYS.put(uuid, loginKey);
    }

    /** The gateway (a device online) keeps this link to the cloud. */
    public static void gatewayOnline(String gwId, GatewayLink link) {
        GATEWAYS.put(gwId, link);
    }

    /**
     * A sub-device that a gateway took in announces itself: the cloud adds it to the gateway's home
     * under the gateway (parent and mesh id: the gateway; node id: its address at the gateway),
     * once per uuid. Returns its device id, or null when the gateway is gone.
     */
    public static String subDeviceOnline(String gwId, String nodeId, String uuid, String productId, String name) {
        CloudStore s = StandInCloud.store();
        synchronized (s) {
            Device gw = s.devices.get(gwId);
            if (gw == null) {
                return null;
            }
            for (Device d : s.devices.values()) {
                if (uuid.equals(d.uuid) && gwId.equals(d.extra.get("parentId"))) {
                    return d.devId;
                }
            }
            String devId = s.addDevice(gw.gid, name, productId, null);
            Device d = s.devices.get(devId);
            d.uuid = uuid;
            d.roomId = gw.roomId;
            d.extra.put("parentId", gwId);
            d.extra.put("meshId", gwId);
            d.extra.put("nodeId", nodeId);
            return devId;
        }
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String newToken() {
        StringBuilder sb = new StringBuilder("AY");
        for (int i = 0; i < 14; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
