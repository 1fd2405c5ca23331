/*
 * Stand-in for the smart-home cloud's data (see StandInCloud): accounts, sessions, verification
 * codes, homes with their rooms, members and invitations, and devices with their data points,
 * all in memory. Access is serialised by StandInCloud (one call at a time).
 */
package com.tuya.smart.android.demo.cloud;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps an in-memory model of accounts, sessions, verification codes, homes, devices, groups, SIG
 * meshes, messages, timers and do-not-disturb settings, and each entity class turns itself into an
 * order-preserving JSONObject for replies. Product schemas and product info live in static maps
 * that every store shares, and Device.toJson falls back on them for a device's category, pv and
 * communication modes when the device's own fields or extra map leave these out. Device and
 * message ids come from one counter that starts after 1000, so the first id is 1001 and the first
 * device id is dev1001. Verification codes and accounts are keyed by country code plus the
 * trimmed, lower-cased user name, and a new code for the same purpose and account replaces the old
 * one. The public lookup and add methods are synchronized on the store, while the package-private
 * maps are left for code in the same package to read and change directly; clear empties all of
 * these but not the static product maps.
 */
public final class CloudStore {

    /** Role of a home member: the one who created the home. */
    public static final int ROLE_OWNER = 2;
    public static final int ROLE_ADMIN = 1;
    public static final int ROLE_MEMBER = 0;
    /** Member status: invited, waiting for an answer / joined / declined. */
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_ACCEPTED = 2;
    public static final int STATUS_REJECTED = 3;

    /** The data point schema (JSON array of schema beans) of a product, by product id. */
    private static final Map<String, String> PRODUCT_SCHEMAS = new ConcurrentHashMap<>();

    /** The dp schema of a product, or null. */
    public static String productSchema(String productId) {
        return productId == null ? null : PRODUCT_SCHEMAS.get(productId);
    }

    /** Sets the dp schema that the devices of a product carry in their product info. */
    public static void setProductSchema(String productId, String schema) {
        PRODUCT_SCHEMAS.put(productId, schema);
    }

    /** Ways of communication of a device (the SDK's CommunicationEnum types): the cloud, Bluetooth LE. */
    public static final int COMMUNICATION_MQTT = 1;
    public static final int COMMUNICATION_BLE = 3;

    /** What the cloud knows of a product: its category, way of communication and protocol version. */
    private static final class Product {
        final String category;
        final int communication;
        final String pv;

        Product(String category, int communication, String pv) {
            this.category = category;
            this.communication = communication;
            this.pv = pv;
        }
    }

    private static final Map<String, Product> PRODUCTS = new ConcurrentHashMap<>();

    /**
     * Sets a product's category, way of communication and protocol version (pv, null: none), which
     * its devices carry unless they have their own.
     */
    public static void setProduct(String productId, String category, int communication, String pv) {
        PRODUCTS.put(productId, new Product(category, communication, pv));
    }

    /** The one region this cloud serves: the domain of every account. */
    public static final String REGION_CODE = "EU";

    public static final class Account {
        public String uid;
        public String countryCode;
        public String userName;
        public String password;
        public String nickName;
        public String headPic;
        public boolean email;

        JSONObject toUserJson(String sid) {
            JSONObject o = new JSONObject(true);
            o.put("uid", uid);
            o.put("username", userName);
            o.put("nickName", nickName);
            o.put("phoneCode", countryCode);
            o.put("mobile", email ? "" : countryCode + "-" + userName);
            o.put("email", email ? userName : "");
            o.put("headPic", headPic);
            o.put("regFrom", email ? 0 : 1);
            o.put("sid", sid);
            o.put("ecode", Integer.toHexString(uid.hashCode()));
            // the region of the cloud that keeps the account (this cloud serves one)
            o.put("domain", java.util.Collections.singletonMap("regionCode", REGION_CODE));
            return o;
        }
    }

    public static final class Room {
        public long id;
        public long gid;
        public String name;
        public String background;
        public int displayOrder;

        JSONObject toJson() {
            JSONObject o = new JSONObject(true);
            o.put("id", id);
            o.put("name", name);
            o.put("background", background);
            o.put("displayOrder", displayOrder);
            return o;
        }

        /** With the ids of the devices in the room (type 6: device). */
        JSONObject toJson(Map<String, Device> devices) {
            JSONObject o = toJson();
            List<JSONObject> ids = new ArrayList<>();
            for (Device d : devices.values()) {
                if (d.roomId == id) {
                    JSONObject ref = new JSONObject(true);
                    ref.put("id", d.devId);
                    ref.put("type", 6);
                    ids.add(ref);
                }
            }
            o.put("ids", ids);
            return o;
        }
    }

    public static final class Member {
        public long id;
        public long gid;
        public String uid;
        public String countryCode;
        public String account;
        public String name;
        public String headPic;
        public int role;
        public int dealStatus;
        public List<Long> authRooms = new ArrayList<>();
        public List<String> authRules = new ArrayList<>();

        JSONObject toJson() {
            JSONObject o = new JSONObject(true);
            o.put("id", id);
            o.put("gid", gid);
            o.put("uid", uid);
            o.put("countryCode", countryCode);
            o.put("username", account);
            o.put("name", name);
            o.put("headPic", headPic);
            o.put("role", role);
            o.put("admin", role >= ROLE_ADMIN);
            o.put("dealStatus", dealStatus);
            return o;
        }
    }

    public static final class Invitation {
        public long id;
        public long gid;
        public String code;
        public String name;
        public int role = ROLE_MEMBER;
        public boolean valid = true;
    }

    public static final class Home {
        public long gid;
        public String ownerUid;
        public String name;
        public String geoName;
        public double lon;
        public double lat;
        public String background;
        public int displayOrder;
        public final List<Room> rooms = new ArrayList<>();
        public final List<Member> members = new ArrayList<>();

        Member memberOf(String uid) {
            for (Member m : members) {
                if (uid != null && uid.equals(m.uid) && m.dealStatus != STATUS_REJECTED) {
                    return m;
                }
            }
            return null;
        }

        JSONObject toJson(String uid, Map<String, Device> devices) {
            JSONObject o = new JSONObject(true);
            o.put("gid", gid);
            o.put("name", name);
            o.put("geoName", geoName);
            o.put("lon", lon);
            o.put("lat", lat);
            o.put("background", background);
            o.put("displayOrder", displayOrder);
            Member m = memberOf(uid);
            o.put("role", m == null ? -1 : m.role);
            o.put("dealStatus", m == null ? 0 : m.dealStatus);
            o.put("nickName", m == null ? null : m.name);
            List<JSONObject> roomList = new ArrayList<>();
            for (Room r : rooms) {
                roomList.add(r.toJson(devices));
            }
            o.put("rooms", roomList);
            return o;
        }
    }

    public static final class Device {
        public String devId;
        public long gid;
        public long roomId;
        public String ownerUid;
        public String name;
        public String productId;
        public String category;
        public String iconUrl;
        public String uuid;
        public String localKey;
        public boolean online = true;
        public int displayOrder;
        public String verSw = "1.0.0";
        /** The Wi-Fi signal strength (dBm) the device reports. */
        public String signal = "-45";
        /** Newer firmware the cloud offers for this device (null: none). */
        public String upgradeVersion;
        /** The image of that firmware, offered for download with it (null: no download). */
        public byte[] upgradeFirmware;
        /** How far (percent) its firmware update over BLE has come (null: none going on). */
        public Integer upgradeProgress;
        /** Its other firmware modules (e.g. a gateway's Bluetooth module, type 1): type to version. */
        public final Map<Integer, String> modules = new LinkedHashMap<>();
        /** Newer firmware the cloud offers for those modules, by type. */
        public final Map<Integer, String> moduleUpgrades = new LinkedHashMap<>();
        public final Map<String, Object> dps = new LinkedHashMap<>();
        /** Accounts (uid) this device is shared with. */
        public final List<String> sharedWith = new ArrayList<>();
        /** More fields of the device as the device lists carry them (e.g. a Matter device's access type). */
        public final Map<String, Object> extra = new LinkedHashMap<>();

        JSONObject toJson() {
            JSONObject o = new JSONObject(true);
            o.put("devId", devId);
            o.put("gid", gid);
            o.put("roomId", roomId);
            o.put("ownerId", String.valueOf(gid));
            o.put("name", name);
            o.put("productId", productId);
            Product p = productId == null ? null : PRODUCTS.get(productId);
            String category = this.category != null ? this.category : p == null ? null : p.category;
            o.put("category", category);
            o.put("deviceCategory", category);
            o.put("iconUrl", iconUrl);
            o.put("uuid", uuid);
            o.put("localKey", localKey);
            o.put("isOnline", online);
            o.put("displayOrder", displayOrder);
            o.put("verSw", verSw);
            o.put("dps", new LinkedHashMap<>(dps));
            // the device's product (its category), as the device lists of the cloud carry it
            JSONObject product = new JSONObject(true);
            product.put("id", productId);
            product.put("category", category);
            String schema = productId == null ? null : PRODUCT_SCHEMAS.get(productId);
            if (schema != null) {
                JSONObject schemaInfo = new JSONObject(true);
                schemaInfo.put("schema", schema);
                product.put("schemaInfo", schemaInfo);
            }
            o.put("productBean", product);
            if (p != null && p.pv != null) {
                o.put("pv", p.pv);
            }
            o.put("communication", communication(p));
            o.putAll(extra);
            return o;
        }

        /**
         * How it is reached: the node that talks for it (itself, or the gateway it hangs on) and
         * its ways of communication (its own, else its product's, else the cloud's) with its pv.
         */
        private JSONObject communication(Product p) {
            Object pv = extra.containsKey("pv") ? extra.get("pv") : p == null ? null : p.pv;
            Object types = extra.get("communicationModes");
            List<JSONObject> modes = new ArrayList<>();
            for (Object type : types instanceof List ? (List<?>) types
                    : java.util.Collections.singletonList(p == null ? COMMUNICATION_MQTT : p.communication)) {
                JSONObject mode = new JSONObject(true);
                mode.put("type", type);
                mode.put("pv", pv);
                modes.add(mode);
            }
            JSONObject c = new JSONObject(true);
            c.put("communicationNode", extra.containsKey("parentId") ? extra.get("parentId") : devId);
            c.put("communicationModes", modes);
            return c;
        }
    }

    /** A group of devices of one product in a home, controlled together. */
    public static final class Group {
        public long id;
        public long gid;
        public String name;
        public String productId;
        public String meshId;
        public int displayOrder;
        public final List<String> devIds = new ArrayList<>();

        JSONObject toJson() {
            JSONObject o = new JSONObject(true);
            o.put("id", id);
            o.put("name", name);
            o.put("productId", productId);
            o.put("meshId", meshId);
            o.put("groupType", meshId == null ? 0 : 3);
            o.put("displayOrder", displayOrder);
            o.put("devIds", new ArrayList<>(devIds));
            return o;
        }
    }

    /**
     * A SIG mesh of a home: its network key (password) and application key (appkey), hex, and
     * the source address handed to each account (uid) that provisions in it.
     */
    public static final class SigMesh {
        public String meshId;
        public long gid;
        public String name;
        public String netKey;
        public String appKey;
        public final Map<String, Integer> sourceIds = new LinkedHashMap<>();

        JSONObject toJson() {
            JSONObject o = new JSONObject(true);
            o.put("meshId", meshId);
            o.put("name", name);
            o.put("password", netKey);
            o.put("appkey", appKey);
            return o;
        }
    }

    /** A message of an account's message centre (type 1 alarm, 2 home, 3 notice). */
    public static final class Message {
        public String id;
        public int msgType;
        public String msgSrcId;
        public long homeId;
        public long time;
        public String msgTypeContent;
        public String msgContent;
        /** What kind of event a camera's message tells of (ipc_motion, ipc_dev_link ...), or null. */
        public String msgCode;
        /** The address of the picture the camera took with the message, or null (none). */
        public String attachPics;
        /** The key that picture is encrypted with, or null (a plain picture). */
        public String attachKey;

        JSONObject toJson() {
            JSONObject o = new JSONObject(true);
            o.put("id", id);
            o.put("msgType", msgType);
            o.put("msgSrcId", msgSrcId);
            o.put("homeId", homeId);
            o.put("time", time);
            o.put("dateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                    .format(new Date(time * 1000)));
            o.put("msgTypeContent", msgTypeContent);
            o.put("msgContent", msgContent);
            if (attachPics != null) {
                // the message centre gives an encrypted picture's key after its address
                o.put("attachPics", attachKey == null ? attachPics : attachPics + "@" + attachKey);
            }
            return o;
        }
    }

    /** A do-not-disturb period for device alarms. */
    public static final class DndPeriod {
        public long id;
        public String startTime;
        public String endTime;
        public String loops;
        public String devIds;
    }

    /** A timer of a device: at time (loops: repeat days from Sunday) it sends value (dps JSON). */
    public static final class Timer {
        public long timerId;
        public String devId;
        public String taskName;
        public String time;
        public String loops;
        public String value;
        public String remark;
        public int status;
        public boolean appPush;

        JSONObject toJson() {
            JSONObject o = new JSONObject(true);
            o.put("timerId", String.valueOf(timerId));
            o.put("time", time);
            o.put("loops", loops);
            o.put("value", value);
            o.put("remark", remark);
            o.put("status", status);
            o.put("appPush", appPush);
            return o;
        }
    }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    /** Timers of every device, in the order they were added. */
    final List<Timer> timers = new ArrayList<>();
    /** Messages of each account (by uid), oldest first. */
    final Map<String, List<Message>> messages = new HashMap<>();
    /** Do-not-disturb periods of each account (by uid). */
    final Map<String, List<DndPeriod>> dndPeriods = new HashMap<>();
    /** Accounts (uid) that switched the device alarm do-not-disturb on. */
    final Set<String> dndOn = new HashSet<>();
    final Map<String, String> sessions = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<Long, Home> homes = new LinkedHashMap<>();
    final Map<String, Device> devices = new LinkedHashMap<>();
    final Map<Long, Group> groups = new LinkedHashMap<>();
    final Map<Long, Invitation> invitations = new LinkedHashMap<>();
    final Map<String, SigMesh> sigMeshes = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 1000;

    synchronized long newId() {
        return ++nextId;
    }

    static String accountKey(String countryCode, String userName) {
        return (countryCode == null ? "" : countryCode) + "|" + (userName == null ? "" : userName.trim().toLowerCase());
    }

    static String codeKey(int type, String countryCode, String userName) {
        return type + "|" + accountKey(countryCode, userName);
    }

    String newCode(int type, String countryCode, String userName) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(codeKey(type, countryCode, userName), code);
        return code;
    }

    /** The verification code last handed out for the purpose (type) and account, or null. */
    public synchronized String lastCode(int type, String countryCode, String userName) {
        return codes.get(codeKey(type, countryCode, userName));
    }

    String newSession(String uid) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, uid);
        return sid;
    }

    /** Adds a device to a home (what pairing does); returns its id. For the start and tests. */
    public synchronized String addDevice(long gid, String name, String productId, Map<String, Object> dps) {
        Device d = new Device();
        d.devId = "dev" + newId();
        d.gid = gid;
        d.name = name;
        d.productId = productId;
        d.uuid = UUID.randomUUID().toString();
        d.localKey = Long.toHexString(random.nextLong());
        Home home = homes.get(gid);
        if (home != null) {
            d.ownerUid = home.ownerUid;
        }
        if (dps != null) {
            d.dps.putAll(dps);
        }
        d.displayOrder = devices.size();
        devices.put(d.devId, d);
        return d.devId;
    }

    /**
     * Puts a message into the account's message centre (what the cloud does on an alarm or an
     * invitation); returns its id. For the start and tests.
     */
    public synchronized String addMessage(String uid, int msgType, String msgSrcId, String typeContent, String content) {
        return addMessage(uid, msgType, msgSrcId, null, typeContent, content);
    }

    /** A message of a camera's event, with the event's code (msgCode). */
    public synchronized String addMessage(String uid, int msgType, String msgSrcId, String msgCode, String typeContent, String content) {
        Message m = new Message();
        m.msgCode = msgCode;
        m.id = String.valueOf(newId());
        m.msgType = msgType;
        m.msgSrcId = msgSrcId;
        m.time = System.currentTimeMillis() / 1000;
        m.msgTypeContent = typeContent;
        m.msgContent = content;
        List<Message> list = messages.get(uid);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(uid, list);
        }
        list.add(m);
        return m.id;
    }

    /** The account's messages (a copy), oldest first. */
    public synchronized List<Message> messages(String uid) {
        List<Message> list = messages.get(uid);
        return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
    }

    /** Device by id, or null. */
    public synchronized Device device(String devId) {
        return devices.get(devId);
    }

    /** Group by id, or null. */
    public synchronized Group group(long id) {
        return groups.get(id);
    }

    /** Home by id, or null. */
    public synchronized Home home(long gid) {
        return homes.get(gid);
    }

    /** Account by country code and phone/e-mail, or null. */
    public synchronized Account account(String countryCode, String userName) {
        return accounts.get(accountKey(countryCode, userName));
    }

    /** Forgets everything (tests). */
    public synchronized void clear() {
        accounts.clear();
        sessions.clear();
        codes.clear();
        homes.clear();
        groups.clear();
        devices.clear();
        invitations.clear();
        sigMeshes.clear();
        messages.clear();
        timers.clear();
        dndPeriods.clear();
        dndOn.clear();
    }
}
