/*
 * Stand-in for the smart-home cloud's camera services (see StandInCloud): the P2P configuration of
 * a camera (its P2P id and password for the stand-in camera, StandInCameraDevice), the connection
 * session, the message centre's storage key (one random key a device) and AI tags, a camera's
 * messages with the picture it took (addCameraMessage: encrypted with that key, served under the
 * cloud's files; a message raised with no picture has none), and cloud storage: whether a device
 * has a service, its recorded days, time line, motion ranges, media prefixes, keys and playback
 * authority, deleting recordings, and the address of the purchase page. A device has no cloud
 * storage service ("unServed") until a test's own call sets it (setCloudStorageService): the
 * billing here never answers "paid" by itself. The camera's product (CAMERA_PRODUCT_ID) has its
 * data point schema (CAMERA_SCHEMA: indicator, flip, OSD, privacy, motion detection, SD card,
 * recording, PTZ direction and stop, memory points and cruise, the sleep report and its switch),
 * which the cloud hands with the devices of that product, so the dp-driven camera jobs (PTZ,
 * settings) find their data points; the dps sent to such a camera go on to the stand-in camera,
 * which answers some of them (deviceAnswer). Cloud storage playback on the camera library asks
 * the cloud whether it granted the authority it is given (granted). registerAll adds these API
 * names to StandInCloud.
 */
package com.tuya.smart.android.demo.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.imagepipeline.okhttp3.EncryptLevel;
import com.calverex.smart.camera.nativeapi.StandInCameraDevice;
import com.calverex.smart.sdk.bean.message.MessageType;
import com.tuya.smart.android.demo.cloud.CloudStore.Account;
import com.tuya.smart.android.demo.cloud.CloudStore.Device;
import com.tuya.smart.android.demo.cloud.StandInCloud.ApiError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CameraCloudApis {

    /** The P2P type of the stand-in camera's configuration (4: the camera library's own P2P). */
    public static final int P2P_TYPE = 4;
    /** Length of one cloud recording piece, seconds. */
    static final int PIECE_SECONDS = 600;

    /** The product id of the stand-in camera. */
    public static final String CAMERA_PRODUCT_ID = "ipc1";
    /** The camera's data point schema; PTZ direction is dp 119 (as the app's PTZ panel sends it). */
    public static final String CAMERA_SCHEMA = cameraSchema();

    private static final Map<String, String> SERVICE_STATUS = new ConcurrentHashMap<>();
    private static final Map<String, JSONArray> DELETED_DAYS = new ConcurrentHashMap<>();
    private static final Map<String, String> STORAGE_KEYS = new ConcurrentHashMap<>();

    private CameraCloudApis() {
    }

    /** Sets a device's cloud storage service state ("running", "expire", "unServed"): for tests only. */
    public static void setCloudStorageService(String devId, String status) {
        if (status == null) {
            SERVICE_STATUS.remove(devId);
        } else {
            SERVICE_STATUS.put(devId, status);
        }
    }

    /** Adds the camera APIs to the running stand-in cloud. */
    public static void install() {
        registerAll(StandInCloud.store());
    }

    static String serviceStatus(String devId) {
        String s = SERVICE_STATUS.get(devId);
        return s == null ? "unServed" : s;
    }

    private static boolean served(String devId) {
        String s = serviceStatus(devId);
        return "running".equals(s) || "expire".equals(s);
    }

    /** One data point of a product's schema (the camera's here, the baby-care products' in DeviceDataCloudApis). */
    static JSONObject dp(String id, String code, String schemaType, String property) {
        JSONObject o = new JSONObject(true);
        o.put("id", id);
        o.put("code", code);
        o.put("mode", "rw");
        o.put("type", "raw".equals(schemaType) ? "raw" : "obj");
        o.put("schemaType", schemaType);
        if (property != null) {
            o.put("property", property);
        }
        return o;
    }

    private static String cameraSchema() {
        JSONArray a = new JSONArray();
        a.add(dp("101", "basic_indicator", "bool", null));
        a.add(dp("103", "basic_flip", "bool", null));
        a.add(dp("104", "basic_osd", "bool", null));
        a.add(dp("105", "basic_private", "bool", null));
        a.add(dp("106", "motion_sensitivity", "enum", "{\"range\":[\"0\",\"1\",\"2\"]}"));
        a.add(dp("108", "basic_nightvision", "enum", "{\"range\":[\"0\",\"1\",\"2\"]}"));
        a.add(dp("109", "sd_storge", "string", "{\"maxlen\":255}"));
        a.add(dp("110", "sd_status", "value", "{\"min\":1,\"max\":5,\"scale\":0,\"step\":1}"));
        a.add(dp("111", "sd_format", "bool", null));
        a.add(dp("116", "ptz_stop", "bool", null));
        a.add(dp("117", "sd_format_state", "value", "{\"min\":-20000,\"max\":20000,\"scale\":0,\"step\":1}"));
        a.add(dp("119", "ptz_control", "enum",
                "{\"range\":[\"0\",\"1\",\"2\",\"3\",\"4\",\"5\",\"6\",\"7\"]}"));
        a.add(dp("134", "motion_switch", "bool", null));
        a.add(dp("150", "record_switch", "bool", null));
        a.add(dp("151", "record_mode", "enum", "{\"range\":[\"1\",\"2\"]}"));
        a.add(dp("175", "cruise_mode", "enum", "{\"range\":[\"0\",\"1\"]}"));
        a.add(dp("176", "cruise_status", "enum", "{\"range\":[\"0\",\"1\",\"2\"]}"));
        a.add(dp("177", "cruise_time_mode", "enum", "{\"range\":[\"0\",\"1\"]}"));
        a.add(dp("178", "cruise_time", "string", "{\"maxlen\":255}"));
        a.add(dp("179", "memory_point_set", "string", "{\"maxlen\":255}"));
        a.add(dp("231", "ask_camera", "string", "{\"maxlen\":255}"));
        a.add(dp("250", "sleep_onoff", "bool", null));
        return a.toJSONString();
    }

    /** What a camera of the camera product answers to the dps sent to it (none for other devices). */
    static Map<String, Object> deviceAnswer(Device d, Map<String, Object> dps) {
        return CAMERA_PRODUCT_ID.equals(d.productId) ? StandInCameraDevice.answerDps(dps)
                : java.util.Collections.<String, Object>emptyMap();
    }

    /**
     * Whether the cloud granted the cloud storage authority (the JSON the storage authority API
     * gave: one entry or a list of them) and the device's service still runs.
     */
    public static boolean granted(String authority) {
        Object parsed;
        try {
            parsed = com.alibaba.fastjson.JSON.parse(authority);
        } catch (RuntimeException e) {
            return false;
        }
        JSONArray list = parsed instanceof JSONArray ? (JSONArray) parsed : new JSONArray();
        if (parsed instanceof JSONObject) {
            list.add(parsed);
        }
        for (Object each : list) {
            if (each instanceof JSONObject) {
                String devId = ((JSONObject) each).getString("devId");
                if (devId != null && served(devId) && token(devId).equals(((JSONObject) each).getString("token"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String token(String devId) {
        return "standin-" + Integer.toHexString(devId.hashCode());
    }

    /** The key of a device's stored files (an AES-128 key, 16 characters), made at its first use. */
    static String storageKey(String devId) {
        return STORAGE_KEYS.computeIfAbsent(devId, id -> String.format(Locale.US, "%016x", new SecureRandom().nextLong()));
    }

    /**
     * A camera's event as the camera reports it (msgCode: ipc_motion, ipc_dev_link ...): the
     * message with the picture the camera took (StandInCameraDevice.pictureJpeg), which the cloud
     * keeps encrypted with the device's storage key and serves under its files. Returns the
     * message id.
     */
    public static String addCameraMessage(String uid, String devId, String msgCode, String typeContent, String content) {
        CloudStore s = StandInCloud.store();
        String key = storageKey(devId);
        String url = StandInCloud.putFile("ipc/" + devId + "/" + s.newId() + ".jpg",
                encrypt(StandInCameraDevice.pictureJpeg(), key));
        String id = s.addMessage(uid, MessageType.MSG_REPORT.getType(), devId, msgCode, typeContent, content);
        synchronized (s) {
            for (CloudStore.Message m : s.messages.get(uid)) {
                if (m.id.equals(id)) {
                    m.attachPics = url;
                    m.attachKey = key;
                }
            }
        }
        return id;
    }

    /**
     * Encrypts a file as the camera SDK's image requests decrypt it (DecryptImageRequest): a
     * 64-byte head (version 2, little-endian; the IV; 4 bytes; the level, AES; 39 bytes), then the
     * data in AES/CBC/PKCS5Padding with the key's bytes.
     */
    static byte[] encrypt(byte[] data, String key) {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        try {
            Cipher cipher = Cipher.getInstance(EncryptLevel.AES.getTransformation());
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8),
                    EncryptLevel.AES.getAlgorithm()), new IvParameterSpec(iv));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{2, 0, 0, 0});
            out.write(iv);
            out.write(new byte[4]);
            out.write(EncryptLevel.AES.value());
            out.write(new byte[39]);
            out.write(cipher.doFinal(data));
            return out.toByteArray();
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static void registerAll(final CloudStore s) {
        CloudStore.setProductSchema(CAMERA_PRODUCT_ID, CAMERA_SCHEMA);
        // the camera's P2P configuration
        StandInCloud.Handler cameraInfo = r -> {
            Account a = CloudApis.user(s, r);
            Device d = CloudApis.device(s, r, a, false);
            JSONObject o = new JSONObject(true);
            o.put("id", d.devId);
            o.put("p2pId", "standin-" + d.devId);
            o.put("password", d.localKey == null ? "standin" : d.localKey);
            o.put("p2pSpecifiedType", P2P_TYPE);
            o.put("p2pPolicy", 0);
            o.put("vedioClarity", 4);
            o.put("videoNum", 2);
            o.put("maxZoomInTimes", 4);
            o.put("localStorage", 1);
            JSONObject p2pConfig = new JSONObject(true);
            p2pConfig.put("initStr", "standin");
            p2pConfig.put("p2pKey", "standin");
            JSONObject session = new JSONObject(true);
            session.put("sessionId", "standin-" + d.devId);
            p2pConfig.put("session", session);
            o.put("p2pConfig", p2pConfig);
            JSONObject skill = new JSONObject(true);
            skill.put("p2p", P2P_TYPE);
            skill.put("localStorage", 1);
            skill.put("cloudGW", 0);
            o.put("skill", skill.toJSONString());
            JSONObject audio = new JSONObject(true);
            JSONArray callMode = new JSONArray();
            callMode.add(2);
            audio.put("callMode", callMode);
            JSONArray hardware = new JSONArray();
            hardware.add(1);
            audio.put("hardwareCapability", hardware);
            o.put("audioAttributes", audio);
            return o;
        };
        StandInCloud.register("thing.m.ipc.config.get", cameraInfo);
        StandInCloud.register("thing.m.ipc.session.init", cameraInfo);

        // the key of the message centre's and cloud storage's files
        StandInCloud.register("thing.m.ipc.storage.secret.get", r -> {
            Account a = CloudApis.user(s, r);
            Device d = CloudApis.device(s, r, a, false);
            JSONObject o = new JSONObject(true);
            o.put("encryptKey", storageKey(d.devId));
            return o;
        });
        StandInCloud.register("m.ipc.msg.algorithm.tag.get", r -> {
            CloudApis.user(s, r);
            JSONArray tags = new JSONArray();
            for (String code : new String[]{"person", "vehicle", "pet"}) {
                JSONObject t = new JSONObject(true);
                t.put("tagCode", code);
                t.put("tagName", code);
                tags.add(t);
            }
            return tags;
        });

        // the camera's alarm messages: the account's messages from the device (msgSrcId), with
        // the storage key flag, filtered by time span (seconds) and message codes
        StandInCloud.register("thing.m.msg.list.by.json", r -> {
            Account a = CloudApis.user(s, r);
            JSONObject q = JSONObject.parseObject(r.post.getString("json"));
            String src = q.getString("msgSrcId");
            long start = q.getLongValue("startTime");
            long end = q.containsKey("endTime") ? q.getLongValue("endTime") : Long.MAX_VALUE;
            JSONArray codes = q.getJSONArray("msgCodes");
            int offset = Math.max(0, q.getIntValue("offset"));
            int limit = q.containsKey("limit") ? q.getIntValue("limit") : 20;
            java.util.List<JSONObject> matching = new java.util.ArrayList<>();
            java.util.List<CloudStore.Message> list = s.messages(a.uid);
            java.util.Collections.reverse(list);
            for (CloudStore.Message m : list) {
                if (src != null && !src.equals(m.msgSrcId)) {
                    continue;
                }
                if (m.time < start || m.time > end) {
                    continue;
                }
                if (codes != null && !codes.isEmpty() && !codes.contains(m.msgCode)) {
                    continue;
                }
                JSONObject o = m.toJson();
                o.put("msgCode", m.msgCode);
                // the SDK pulls the key of an encrypted picture itself (storage.secret.get)
                o.put("attachPics", m.attachPics);
                o.put("needPullEncKey", m.attachPics != null && m.attachKey != null);
                matching.add(o);
            }
            JSONArray datas = new JSONArray();
            for (int i = offset; i < matching.size() && i < offset + limit; i++) {
                datas.add(matching.get(i));
            }
            JSONObject o = new JSONObject(true);
            o.put("totalCount", matching.size());
            o.put("datas", datas);
            return o;
        });
        // the days of a month ("2024-3") that have messages from the device
        StandInCloud.register("thing.m.msg.days.by.json", r -> {
            Account a = CloudApis.user(s, r);
            JSONObject q = JSONObject.parseObject(r.post.getString("json"));
            String src = q.getString("msgSrcId");
            String[] ym = q.getString("month").split("-");
            String tz = q.getString("timeZone");
            java.util.TreeSet<Integer> days = new java.util.TreeSet<>();
            for (CloudStore.Message m : s.messages(a.uid)) {
                if (src != null && !src.equals(m.msgSrcId)) {
                    continue;
                }
                Calendar c = Calendar.getInstance(tz == null ? TimeZone.getDefault() : TimeZone.getTimeZone(tz));
                c.setTimeInMillis(m.time * 1000L);
                if (c.get(Calendar.YEAR) == Integer.parseInt(ym[0]) && c.get(Calendar.MONTH) + 1 == Integer.parseInt(ym[1])) {
                    days.add(c.get(Calendar.DAY_OF_MONTH));
                }
            }
            JSONArray out = new JSONArray();
            for (Integer d : days) {
                out.add(String.format(Locale.US, "%02d", d));
            }
            return out;
        });
        StandInCloud.register("thing.m.ipc.msg.sort.tag.get", r -> {
            CloudApis.user(s, r);
            JSONArray list = new JSONArray();
            String[][] kinds = {{"all", null}, {"motion", "ipc_motion"}, {"doorbell", "ipc_doorbell"}};
            for (String[] k : kinds) {
                JSONObject o = new JSONObject(true);
                o.put("describe", k[0]);
                JSONArray codes = new JSONArray();
                if (k[1] != null) {
                    codes.add(k[1]);
                }
                o.put("msgCode", codes);
                list.add(o);
            }
            return list;
        });

        // cloud storage
        StandInCloud.register("thing.m.ipc.cloud.storage.service.get", r -> {
            Account a = CloudApis.user(s, r);
            String uuid = r.post.getString("uuid");
            Device d = null;
            for (Device each : s.devices.values()) {
                if (uuid != null && (uuid.equals(each.uuid) || uuid.equals(each.devId))) {
                    d = each;
                    break;
                }
            }
            JSONObject o = new JSONObject(true);
            if (d == null || CloudApis.device(s, withDevId(r, d.devId), a, false) == null) {
                return o;
            }
            o.put("servedStatus", serviceStatus(d.devId));
            return o;
        });
        // This stub makes the day list up rather than counting stored recordings, as the Tuya
        // cloud does. For a served device it always gives the last three days up to today in the
        // asked zone (or the JVM default), each with a fixed count of 6, leaving out only the days
        // that the delete APIs recorded.
        StandInCloud.register("thing.m.ipc.storage.media.count", r -> {
            Account a = CloudApis.user(s, r);
            Device d = CloudApis.device(s, r, a, false);
            JSONArray days = new JSONArray();
            if (!served(d.devId)) {
                return days;
            }
            String tz = r.post.getString("timeZone");
            Calendar day = Calendar.getInstance(tz == null ? TimeZone.getDefault() : TimeZone.getTimeZone(tz));
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            f.setTimeZone(day.getTimeZone());
            JSONArray deleted = DELETED_DAYS.get(d.devId);
            for (int i = 2; i >= 0; i--) {
                Calendar c = (Calendar) day.clone();
                c.add(Calendar.DAY_OF_MONTH, -i);
                String name = f.format(c.getTime());
                if (deleted != null && deleted.contains(name)) {
                    continue;
                }
                JSONObject o = new JSONObject(true);
                o.put("uploadDay", name);
                o.put("timeZoneId", day.getTimeZone().getID());
                o.put("count", 6);
                days.add(o);
            }
            return days;
        });
        // The time line here comes from the asked span alone, whatever the camera recorded, unlike
        // the Tuya cloud, which lists the pieces that were uploaded. It has one 600-second piece
        // at the start of each whole hour. For example, start 3700 and end 8000 give first = 7200
        // and the single piece 7200 to 7800, because the next piece would end at 11400, past 8000.
        // Days passed to the delete APIs still get pieces here.
        StandInCloud.register("thing.m.ipc.storage.timeline.get", r -> {
            Account a = CloudApis.user(s, r);
            Device d = CloudApis.device(s, r, a, false);
            JSONArray pieces = new JSONArray();
            if (!served(d.devId)) {
                return pieces;
            }
            long start = r.post.getLongValue("startTime");
            long end = r.post.getLongValue("endTime");
            // one piece at the start of each hour of the span
            long first = (start + 3599) / 3600 * 3600;
            for (long t = first; t + PIECE_SECONDS <= end; t += 3600) {
                JSONObject o = new JSONObject(true);
                o.put("startTime", t);
                o.put("endTime", t + PIECE_SECONDS);
                o.put("prefix", (int) (t / 3600));
                o.put("playTime", PIECE_SECONDS);
                o.put("type", 0);
                pieces.add(o);
            }
            return pieces;
        });
        // The events are made up here too: one "motion" event from 30 to 90 seconds past each
        // whole hour of the span. An unserved device gets an empty page with totalCount 0 instead
        // of an error.
        StandInCloud.register("thing.m.ipc.storage.event.list", r -> {
            Account a = CloudApis.user(s, r);
            Device d = CloudApis.device(s, r, a, false);
            JSONArray datas = new JSONArray();
            if (served(d.devId)) {
                long start = r.post.getLongValue("startTime");
                long end = r.post.getLongValue("endTime");
                long first = (start + 3599) / 3600 * 3600;
                for (long t = first; t + 60 <= end; t += 3600) {
                    JSONObject o = new JSONObject(true);
                    o.put("startTime", t + 30);
                    o.put("endTime", t + 90);
                    o.put("describe", "motion");
                    datas.add(o);
                }
            }
            int offset = Math.max(0, r.post.getIntValue("offset"));
            int limit = r.post.containsKey("limit") ? r.post.getIntValue("limit") : 20;
            JSONArray page = new JSONArray();
            for (int i = offset; i < datas.size() && i < offset + limit; i++) {
                page.add(datas.get(i));
            }
            JSONObject o = new JSONObject(true);
            o.put("totalCount", datas.size());
            o.put("datas", page);
            return o;
        });
        // This stub only echoes the asked prefixes back with the device id; it computes no media
        // prefixes of its own.
        StandInCloud.register("thing.m.ipc.storage.prefixs.get", r -> {
            Account a = CloudApis.user(s, r);
            Device d = CloudApis.device(s, r, a, false);
            JSONObject o = new JSONObject(true);
            o.put("devId", d.devId);
            o.put("prefixs", r.post.getString("prefixs"));
            return o;
        });
        StandInCloud.Handler authority = r -> {
            Account a = CloudApis.user(s, r);
            Device d = CloudApis.device(s, r, a, false);
            if (!served(d.devId)) {
                throw new ApiError("CLOUD_STORAGE_UNSERVED", "No cloud storage service");
            }
            JSONObject o = new JSONObject(true);
            o.put("devId", d.devId);
            o.put("token", token(d.devId));
            if ("2.0".equals(r.version)) {
                JSONArray list = new JSONArray();
                list.add(o);
                return list;
            }
            return o;
        };
        StandInCloud.register("thing.m.ipc.storage.authority.get", authority);
        // The capacity is fixed here, 30 when the device is served and 0 when not, and the used
        // capacity is always 0, whatever has been recorded or deleted.
        StandInCloud.register("thing.m.ipc.storage.disk.property", r -> {
            Account a = CloudApis.user(s, r);
            Device d = CloudApis.device(s, r, a, false);
            JSONObject o = new JSONObject(true);
            o.put("totalCapacity", served(d.devId) ? 30 : 0);
            o.put("usedCapacity", 0);
            return o;
        });
        // Deleting removes no recording in this stub, unlike the Tuya cloud. It only adds the day
        // of startTime, formatted in the JVM's default zone, to the device's deleted days. Only
        // the day list of storage.media.count reads that list, and the day stays in it for the
        // life of the JVM, with no way to clear it.
        StandInCloud.Handler delete = r -> {
            Account a = CloudApis.user(s, r);
            Device d = CloudApis.device(s, r, a, false);
            if (!served(d.devId)) {
                throw new ApiError("CLOUD_STORAGE_UNSERVED", "No cloud storage service");
            }
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String day = f.format(new java.util.Date(r.post.getLongValue("startTime") * 1000L));
            DELETED_DAYS.computeIfAbsent(d.devId, k -> new JSONArray()).add(day);
            JSONObject o = new JSONObject(true);
            o.put("success", true);
            return o;
        };
        StandInCloud.register("thing.m.ipc.storage.day.delete", delete);
        StandInCloud.register("thing.m.ipc.storage.delete", delete);
        // The AI detection settings are fixed here, switch off and no events, and the two update
        // APIs below answer true without storing what they are sent. So a later config.get never
        // shows an update, unlike the Tuya cloud, which keeps the settings it is given.
        StandInCloud.register("thing.m.ipc.ai.detect.config.get", r -> {
            Account a = CloudApis.user(s, r);
            CloudApis.device(s, r, a, false);
            JSONObject o = new JSONObject(true);
            o.put("aiDetectSwitch", false);
            o.put("aiDetectEvents", new JSONArray());
            return o;
        });
        StandInCloud.register("thing.m.ipc.ai.detect.event.update", r -> {
            Account a = CloudApis.user(s, r);
            CloudApis.device(s, r, a, false);
            return Boolean.TRUE;
        });
        StandInCloud.register("thing.m.ipc.ai.detect.switch.update", r -> {
            Account a = CloudApis.user(s, r);
            CloudApis.device(s, r, a, false);
            return Boolean.TRUE;
        });
        // the addresses of the cloud's services; "ipc" serves the purchase page (loopback)
        StandInCloud.Handler domains = r -> {
            CloudApis.user(s, r);
            JSONArray list = new JSONArray();
            JSONObject o = new JSONObject(true);
            o.put("key", "ipc");
            o.put("appDomain", "127.0.0.1");
            o.put("appPort", "");
            o.put("uri", "/cloud-storage");
            o.put("path", "127.0.0.1/cloud-storage");
            list.add(o);
            return list;
        };
        StandInCloud.register("thing.m.app.service.url.get", domains);
        StandInCloud.register("thing.ia.app.domain.query", domains);
    }

    private static StandInCloud.Request withDevId(StandInCloud.Request r, String devId) {
        JSONObject post = new JSONObject(true);
        post.putAll(r.post);
        post.put("devId", devId);
        return new StandInCloud.Request(r.api, r.version, r.sid, r.query, post);
    }
}
