/*
 * Keeps one session per BLE device in a singleton enum and routes connect requests, data-point
 * writes and incoming notifications through it. A connect request moves a session from offline to
 * connecting and, once the notify subscription succeeds, to online; every failure or disconnect
 * runs linkBroken, which is the only way back to offline. Outgoing frames are split into packets
 * that are written one after another. Incoming packets are reassembled per session under the
 * session's lock, parsed into dps and merged into that session's dp map. Most other channels only
 * answer with a not-connected or unsupported code, chosen by whether the device is online, and a
 * firmware upgrade is handed to the device's controller.
 */
package com.tuya.sdk.ble.core.open;

import com.tuya.sdk.ble.core.manager.WeatherAbility;
import com.tuya.sdk.ble.core.security.TuyaSecurityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.beacon.business.ModuleBusiness;
import com.calverex.sdk.ble.core.bean.BLEScanDevBean;
import com.calverex.sdk.ble.core.bean.DpRule;
import com.calverex.sdk.ble.core.bean.DpsCombine;
import com.calverex.sdk.ble.core.manager.DpsParseHelper;
import com.calverex.sdk.ble.core.manager.NormalBleConnectManager;
import com.calverex.sdk.bluetooth.BleSdk;
import com.calverex.sdk.device.DeviceEventCenter;
import com.calverex.smart.android.ble.api.BluetoothBondStateBean;
import com.calverex.smart.android.ble.api.OnBleUpgradeListener;
import com.calverex.smart.android.ble.builder.BleConnectBuilder;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.tuya.sdk.ble.core.bean.FileTransferInfo;
import com.tuya.sdk.ble.core.protocol.api.ActionProgressResponse;
import com.tuya.sdk.blelib.Constants;
import com.tuya.sdk.blelib.connect.response.BleNotifyResponse;
import com.tuya.sdk.ble.core.controller.bean.ControllerBean;
import com.tuya.sdk.bluetooth.BleActivatorListener;
import com.tuya.sdk.bluetooth.BleDeviceApi;
import com.tuya.sdk.bluetooth.BleDeviceBusiness;
import com.tuya.sdk.bluetooth.BleDeviceControllerImpl;
import com.tuya.sdk.bluetooth.BleDeviceScanner;
import com.tuya.sdk.bluetooth.ControllerManager;
import com.tuya.sdk.bluetooth.BlePacketUtil;
import com.tuya.sdk.bluetooth.CryptoUtils;
import com.tuya.smart.android.ble.api.BleConnectStatusListener;
import com.tuya.smart.android.ble.api.BleRssiListener;
import com.tuya.smart.android.ble.api.DataChannelListener;
import com.tuya.smart.android.ble.api.DevIotDataBean;
import com.tuya.smart.android.ble.api.IGetCustomHomeWeather;
import com.tuya.smart.android.ble.api.IGetCustomLocationWeather;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.android.ble.api.OnBleDataTransferListener;
import com.tuya.smart.android.ble.api.OnBleIoTChannelListener;
import com.tuya.smart.android.ble.api.OnBleSendChannelListener;
import com.tuya.smart.android.ble.api.OnBleToDeviceListener;
import com.tuya.smart.android.ble.api.OnDataLocalProcessingListener;
import com.tuya.smart.android.ble.api.OnDeviceAttributeListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The hub behind TuyaOpenBleManager: one session per BLE device on BleSdk's client. A session
 * connects to the device's address (found by scanning for its uuid when the DeviceBean has none),
 * subscribes to the notify characteristic (2B11 for writes, 2B10 for notifications, service
 * 1910), sends data points as BlePacketUtil packets of CryptoUtils.packDps data and takes the
 * device's reports apart into its dps, which go to the device listeners (DeviceEventCenter), into
 * getAllDpsStatus and to the cloud (its dp report); a device just linked is asked for all its dps.
 * Link changes go to the BleConnectStatusListener of the device as
 * "CONNECTING", "CONNECTED" and "CONNECT_BREAK". A firmware upgrade of a linked device runs on the
 * device's controller (BleDeviceControllerImpl) over its secure protocol.
 */
public enum TuyaBleManager {
    /**
     * The single enum constant holds all sessions and listeners, so every caller shares one table
     * keyed by device id.
     */
    INSTANCE;

    private static final String TAG = "tyble_TuyaBleManager";

    public static final UUID SERVICE = UUID.fromString("00001910-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_CHAR = UUID.fromString("00002b11-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_CHAR = UUID.fromString("00002b10-0000-1000-8000-00805f9b34fb");

    /** Command of a frame that carries data points (sent and reported). */
    public static final int CMD_DPS = 2;
    /** Command of an empty frame that asks the device to report all its data points. */
    public static final int CMD_DPS_QUERY = 3;

    /** Device status: linked and subscribed (isBleLocalOnline). */
    public static final int STATUS_ONLINE = 0x0c;
    /**
     * STATUS_CONNECTING covers both the uuid scan and the link attempt; only linkBroken returns a
     * session to STATUS_OFFLINE.
     */
    public static final int STATUS_CONNECTING = 0x01;
    public static final int STATUS_OFFLINE = 0;

    public static final String CONNECTING = "CONNECTING";
    public static final String CONNECTED = "CONNECTED";
    public static final String CONNECT_BREAK = "CONNECT_BREAK";

    /**
     * The codes are numeric strings: callbacks that take an int get them through Integer.parseInt,
     * and string callbacks get them as they stand.
     */
    private static final String CODE_NOT_CONNECTED = "205715";
    private static final String MSG_NOT_CONNECTED = "DEVICE_CONNECTED_ERROR";
    private static final String CODE_UNSUPPORTED = "205800";
    private static final String MSG_UNSUPPORTED = "NOT_SUPPORTED_BY_DEVICE_PROTOCOL";

    /**
     * A session is created on the first connect and stays until forget removes it, so a broken
     * link keeps its session, address and cached dps.
     */
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /**
     * One status listener per device id; a later add for the same id replaces the earlier one.
     */
    private final Map<String, BleConnectStatusListener> statusListeners = new ConcurrentHashMap<>();
    /**
     * A device can have several transfer listeners; they receive whole frames whose command is
     * neither CMD_DPS nor CMD_DPS_QUERY.
     */
    private final Map<String, List<OnBleDataTransferListener>> transferListeners = new ConcurrentHashMap<>();
    private final List<OnBleIoTChannelListener> iotListeners = new CopyOnWriteArrayList<>();
    private final List<OnBleToDeviceListener> toDeviceListeners = new CopyOnWriteArrayList<>();
    /**
     * Each of these is a single value replaced by the next setter call; volatile so that reads on
     * BLE callback threads see the latest one.
     */
    private volatile OnDataLocalProcessingListener dataLocalProcessingListener;
    private volatile IGetCustomHomeWeather homeWeatherAbility;
    private volatile IGetCustomLocationWeather locationWeatherAbility;
    /**
     * Written by setGId; within this class only getHomeId reads it.
     */
    private volatile long homeId;

    /** One device's link: its address, status, dps and the frame being reassembled. */
    static final class Session {
        final String devId;
        /**
         * Set when connect starts and kept after the link breaks, so disconnectLinkedIds and
         * getBluetoothState can still use it.
         */
        volatile String mac;
        volatile int status = STATUS_OFFLINE;
        /**
         * Guarded by the session's own monitor; the LinkedHashMap keeps dp ids in first-report
         * order, and later reports overwrite their values in place.
         */
        final Map<String, Object> dps = new LinkedHashMap<>();
        /**
         * These three fields describe the frame being reassembled and are changed in onPacket
         * under the session lock; assembling is null while no frame is open.
         */
        ByteArrayOutputStream assembling;
        int expectedLength;
        int command;

        Session(String devId) {
            this.devId = devId;
        }
    }

    private Session session(String devId) {
        // If two threads race for the same id, putIfAbsent returns the session the other thread
        // stored first, so both end up with one shared session.
        Session session = sessions.get(devId);
        if (session == null) {
            Session created = new Session(devId);
            session = sessions.putIfAbsent(devId, created);
            if (session == null) {
                session = created;
            }
        }
        return session;
    }

    private Session online(String devId) {
        // A session is returned only when it is linked and subscribed; a null id, an unknown id or
        // a connecting or broken session all give null, which callers turn into the not-connected
        // error.
        Session session = devId == null ? null : sessions.get(devId);
        return session != null && session.status == STATUS_ONLINE ? session : null;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setGId(long homeId) {
        this.homeId = homeId;
    }

    // ---- connect / disconnect ----

    /** Comma-separated device ids to link to (a scan-and-link task). */
    public void addConnectTask(String deviceIds) {
        if (TextUtils.isEmpty(deviceIds)) {
            return;
        }
        List<BleConnectBuilder> builders = new ArrayList<>();
        // Example: " a1, ,b2" gives builders for "a1" and "b2"; each id is trimmed and blank
        // pieces are skipped.
        for (String devId : deviceIds.split(",")) {
            if (!TextUtils.isEmpty(devId.trim())) {
                builders.add(new BleConnectBuilder().setDevId(devId.trim()));
            }
        }
        connectBleDevice(builders);
    }

    public void connectBleDevice(List<BleConnectBuilder> builders) {
        if (builders == null) {
            return;
        }
        for (BleConnectBuilder builder : builders) {
            if (builder != null) {
                directConnectBleDevice(builder);
            }
        }
    }

    public void directConnectBleDevice(BleConnectBuilder builder) {
        final String devId = builder.getDevId();
        DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
        // Without a DeviceBean there is neither an address nor a uuid to go by, so the request is
        // dropped without any status callback.
        if (deviceBean == null) {
            L.w(TAG, "connect: no device " + devId);
            return;
        }
        final Session session = session(devId);
        // A connecting or online session is left alone, so repeated requests start only one link;
        // after CONNECT_BREAK the session is offline again and can be reconnected.
        if (session.status != STATUS_OFFLINE) {
            L.i(TAG, "connect: " + devId + " already " + session.status);
            return;
        }
        // The status is set before any asynchronous step begins, so a second request arriving
        // meanwhile sees CONNECTING and returns.
        session.status = STATUS_CONNECTING;
        notifyStatus(devId, CONNECTING);
        String mac = deviceBean.getMac();
        if (!TextUtils.isEmpty(mac)) {
            connect(session, mac);
            return;
        }
        // no address known: find the device by its uuid first
        final String uuid = deviceBean.getUuid();
        // A builder timeout of 0 or below falls back to 30000 ms.
        long timeout = builder.getScanTimeout() > 0 ? builder.getScanTimeout() : 30000;
        BleDeviceScanner.getInstance().startScanWithCallback(timeout, new BleDeviceScanner.BleScanCallback() {
            @Override
            public void onScanStart() {
            }

            @Override
            public void onDeviceFound(BLEScanDevBean bean) {
                // Only the advertisement whose devUuId equals the DeviceBean's uuid is taken;
                // TextUtils.equals treats two nulls as equal, so a null uuid matches only a null
                // devUuId.
                if (TextUtils.equals(uuid, bean.devUuId)) {
                    // The callback is cleared before the scan is stopped; if onScanStop reached
                    // this callback it would run linkBroken and turn the connecting session back
                    // to offline.
                    BleDeviceScanner.getInstance().clearCallback();
                    BleDeviceScanner.getInstance().stopScan();
                    // The scan bean's getMac is preferred, and its raw address is the fallback.
                    connect(session, bean.getMac() != null ? bean.getMac() : bean.address);
                }
            }

            @Override
            public void onScanCancel() {
                // A scan that ends without a match leaves the session connecting, so both end
                // paths break it and report CONNECT_BREAK.
                linkBroken(session);
            }

            @Override
            public void onScanStop() {
                linkBroken(session);
            }
        });
    }

    private void connect(final Session session, String mac) {
        session.mac = mac;
        // The disconnect listener is registered before the connect, so a drop at any later stage,
        // including during the subscription, still resets the session.
        NormalBleConnectManager.INSTANCE.registerBleConnectStatus(mac, (address, status) -> {
            if (status == Constants.STATUS_DISCONNECTED) {
                linkBroken(session);
            }
        });
        NormalBleConnectManager.INSTANCE.connectBleDevice(mac, (address, success) -> {
            // A failed connect never reached STATUS_ONLINE, so linkBroken reports CONNECT_BREAK
            // without sending the offline device event.
            if (!success) {
                linkBroken(session);
                return;
            }
            BleSdk.getInstance().getBleClient().notify(address, SERVICE, NOTIFY_CHAR, new BleNotifyResponse() {
                @Override
                public void onNotify(UUID service, UUID character, byte[] value) {
                    // Every notification from this subscription goes to onPacket for this session.
                    onPacket(session, value);
                }

                @Override
                public void onResponse(int code) {
                    if (code == Constants.REQUEST_SUCCESS) {
                        // Only a successful subscription makes the session online; from here
                        // online() accepts it and dp writes are allowed.
                        session.status = STATUS_ONLINE;
                        notifyStatus(session.devId, CONNECTED);
                        DeviceEventCenter.statusChanged(session.devId, true);
                        // the linked device tells its dps (what the device screens show once linked)
                        send(session, CMD_DPS_QUERY, new byte[0], null);
                    } else {
                        // Without the subscription no report could arrive, so the link is dropped
                        // and the session goes back to offline.
                        NormalBleConnectManager.INSTANCE.disconnectBleDevice(address);
                        linkBroken(session);
                    }
                }
            });
        });
    }

    private void linkBroken(Session session) {
        // wasOnline is read before the status changes, so the offline device event goes only to a
        // session that had been online.
        boolean wasOnline = session.status == STATUS_ONLINE;
        // An offline session returns at once, so when several failure paths fire for one link,
        // CONNECT_BREAK is reported once.
        if (session.status == STATUS_OFFLINE) {
            return;
        }
        session.status = STATUS_OFFLINE;
        // Dropping the half-built frame keeps a later link from appending to bytes left over from
        // this one.
        session.assembling = null;
        notifyStatus(session.devId, CONNECT_BREAK);
        if (wasOnline) {
            DeviceEventCenter.statusChanged(session.devId, false);
        }
    }

    public void disconnectBleDevice(List<BleConnectBuilder> builders) {
        if (builders == null) {
            return;
        }
        List<String> ids = new ArrayList<>();
        for (BleConnectBuilder builder : builders) {
            if (builder != null) {
                ids.add(builder.getDevId());
            }
        }
        disconnectLinkedIds(ids);
    }

    public void disconnectLinkedIds(List<String> deviceIds) {
        if (deviceIds == null) {
            return;
        }
        for (String devId : deviceIds) {
            Session session = devId == null ? null : sessions.get(devId);
            // A session without an address never started a link and is skipped. The status
            // listener is removed before the disconnect, and linkBroken is then called here
            // directly; it does nothing for a session that is already offline.
            if (session != null && session.mac != null) {
                NormalBleConnectManager.INSTANCE.unregisterBleConnectStatus(session.mac);
                NormalBleConnectManager.INSTANCE.disconnectBleDevice(session.mac);
                linkBroken(session);
            }
        }
    }

    public void addBleConnectStatsListener(String devId, BleConnectStatusListener listener) {
        if (devId != null && listener != null) {
            statusListeners.put(devId, listener);
        }
    }

    public void removeBleConnectStatsListener(String devId) {
        if (devId != null) {
            statusListeners.remove(devId);
        }
    }

    private void notifyStatus(String devId, String status) {
        L.i(TAG, "status " + devId + " " + status);
        // The listener is called synchronously on the calling thread, which may be a scan or BLE
        // callback thread.
        BleConnectStatusListener listener = statusListeners.get(devId);
        if (listener != null) {
            listener.onStatusChanged(devId, status);
        }
    }

    public int getBleDeviceStatus(String devId) {
        Session session = devId == null ? null : sessions.get(devId);
        // An unknown device reports STATUS_OFFLINE (0) rather than an error.
        return session == null ? STATUS_OFFLINE : session.status;
    }

    /** BLE goes first among the device's ways of communication while it is linked locally. */
    public boolean isBleCommunicationNodeFirst(String devId) {
        return online(devId) != null;
    }

    public void notifyNoneForScan() {
        // Stops the shared scanner and drops its callback, whichever call started the scan.
        BleDeviceScanner.getInstance().stopScan();
        BleDeviceScanner.getInstance().clearCallback();
    }

    // ---- data points ----

    public void publishDps(String devId, String dps, String uuid, IResultCallback callback) {
        // Writes need a linked session; otherwise the callback gets CODE_NOT_CONNECTED.
        Session session = online(devId);
        if (session == null) {
            error(callback, CODE_NOT_CONNECTED, MSG_NOT_CONNECTED);
            return;
        }
        Map<String, Object> values;
        try {
            // fastjson's parseObject throws on malformed text; that case, a null result and an
            // empty object all end in PARAM_ILLEGAL. For example, "{}" is rejected as empty.
            values = JSON.parseObject(dps);
        } catch (RuntimeException e) {
            values = null;
        }
        if (values == null || values.isEmpty()) {
            error(callback, "PARAM_ILLEGAL", "dps is no JSON object: " + dps);
            return;
        }
        DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(devId);
        // The schema is optional; a dp id missing from it is typed from its Java value in toRule.
        Map<String, SchemaBean> schema = deviceBean == null ? null : deviceBean.getSchemaMap();
        List<DpRule> rules = new ArrayList<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            DpRule rule = toRule(entry.getKey(), entry.getValue(), schema == null ? null : schema.get(entry.getKey()));
            // One dp that cannot become a rule rejects the whole publish, so nothing is sent for a
            // partly valid map.
            if (rule == null) {
                error(callback, "PARAM_ILLEGAL", "dp " + entry.getKey() + " cannot be sent");
                return;
            }
            rules.add(rule);
        }
        DpsCombine combine = DpsParseHelper.parse(rules);
        // The combine must hold one id per rule; if DpsParseHelper drops any dp the sizes differ
        // and the whole write is refused.
        if (combine.dpIdList == null || combine.dpIdList.size() != rules.size()) {
            error(callback, "PARAM_ILLEGAL", "dps do not match the device's schema: " + dps);
            return;
        }
        // packDps turns the three parallel lists into the frame body, and send splits that body
        // into packets.
        byte[] data = CryptoUtils.packDps(combine.dpIdList, combine.dpTypeList, combine.valueList);
        send(session, CMD_DPS, data, callback);
    }

    /** A dp rule from its schema, or from the value's Java type where the schema is unknown. */
    public static DpRule toRule(String dpId, Object value, SchemaBean schema) {
        // Example: ("1", true, null) gives dpId 1 of SCHEMA_TYPE_BOOL, while ("x", true, null)
        // gives null because the id must be a decimal integer.
        DpRule rule = new DpRule();
        try {
            rule.dpId = Integer.parseInt(dpId);
        } catch (NumberFormatException e) {
            return null;
        }
        rule.dpValue = value;
        if (schema != null && !TextUtils.isEmpty(schema.getSchemaType())) {
            // A schema with a schemaType takes precedence over the Java type; an empty schema type
            // becomes DpRule.TYPE_OBJ, and an enum dp also gets its range from the property JSON.
            rule.type = TextUtils.isEmpty(schema.getType()) ? DpRule.TYPE_OBJ : schema.getType();
            rule.schemaType = schema.getSchemaType();
            if (DpRule.SCHEMA_TYPE_ENUM.equals(rule.schemaType)) {
                rule.enumRange = enumRange(schema);
            }
        } else if (value instanceof Boolean) {
            rule.schemaType = DpRule.SCHEMA_TYPE_BOOL;
        } else if (value instanceof Integer || value instanceof Long || value instanceof Short) {
            // Long and Short values are narrowed to int: 5L becomes 5, and a Long beyond the int
            // range wraps around.
            rule.dpValue = ((Number) value).intValue();
            rule.schemaType = DpRule.SCHEMA_TYPE_VALUE;
        } else if (value instanceof String) {
            rule.schemaType = DpRule.SCHEMA_TYPE_STRING;
        } else {
            // With no schema, any other value, such as a Double or a nested object, is refused.
            return null;
        }
        return rule;
    }

    private static List<String> enumRange(SchemaBean schema) {
        List<String> range = new ArrayList<>();
        try {
            // Example: a property of {"range":["low","mid","high"]} gives that list in order, and
            // a property without a range key gives an empty list.
            JSONObject property = JSON.parseObject(schema.getProperty());
            JSONArray array = property == null ? null : property.getJSONArray("range");
            if (array != null) {
                for (int i = 0; i < array.size(); i++) {
                    range.add(array.getString(i));
                }
            }
        } catch (RuntimeException e) {
            // Unreadable property JSON is logged and yields an empty range rather than failing the
            // caller.
            L.w(TAG, "enum range of dp " + schema.getId() + " unreadable: " + schema.getProperty());
        }
        return range;
    }

    /** Asks the device to report all its data points; they arrive as a dp update. */
    public void queryDps(String devId, List<String> dpIds, IResultCallback callback) {
        Session session = online(devId);
        if (session == null) {
            error(callback, CODE_NOT_CONNECTED, MSG_NOT_CONNECTED);
            return;
        }
        // The query frame has no body; the reply comes back as a notification handled by
        // onDpsReport, and the callback only says whether the write went through.
        send(session, CMD_DPS_QUERY, new byte[0], callback);
    }

    public String getAllDpsStatus(String devId) {
        // An unknown device gives null, and a known device with no reports gives "{}". Any
        // session, online or not, answers from its cached dps.
        Session session = devId == null ? null : sessions.get(devId);
        if (session == null) {
            return null;
        }
        // The lock keeps onDpsReport from merging a report into the map while it is being
        // serialised.
        synchronized (session) {
            return JSON.toJSONString(session.dps);
        }
    }

    public void clearBleDataCache(List<String> devIdList) {
        if (devIdList == null) {
            return;
        }
        for (String devId : devIdList) {
            Session session = devId == null ? null : sessions.get(devId);
            if (session != null) {
                synchronized (session) {
                    // Only the cached values are dropped; the session, its address and its link
                    // stay as they were.
                    session.dps.clear();
                }
            }
        }
    }

    /** Writes the packets of one frame one after another; the callback hears the last write. */
    private void send(final Session session, int cmd, byte[] data, final IResultCallback callback) {
        // The whole frame is split up front, and the same packet array is passed through every
        // step of writePacket.
        final byte[][] packets = BlePacketUtil.splitPackets(cmd, data, data.length, BlePacketUtil.DEFAULT_PACKET_SIZE + 3);
        writePacket(session, packets, 0, callback);
    }

    private void writePacket(final Session session, final byte[][] packets, final int index, final IResultCallback callback) {
        // Reaching the end means every packet was acknowledged; if the split produced no packets,
        // the callback succeeds at once.
        if (index >= packets.length) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        // Each write starts only after the previous one reported success, which keeps the packets
        // in order; the first failure stops the chain and passes its numeric code to the callback
        // as a string.
        BleSdk.getInstance().getBleClient().write(session.mac, SERVICE, WRITE_CHAR, packets[index], code -> {
            if (code == Constants.REQUEST_SUCCESS) {
                writePacket(session, packets, index + 1, callback);
            } else {
                error(callback, String.valueOf(code), "write failed");
            }
        });
    }

    /** One notification: a packet of a frame (index, then on the first its length and command). */
    void onPacket(Session session, byte[] packet) {
        byte[] frame;
        int command;
        synchronized (session) {
            // A one-element array lets readVarint advance a read position that this method goes on
            // using.
            int[] pos = {0};
            int index = readVarint(packet, pos);
            // Only index 0 opens a frame; a packet with any other index appends its payload to the
            // frame that is already open.
            if (index == 0) {
                session.expectedLength = readVarint(packet, pos);
                // A first packet that ends right after the length has no command byte and is
                // dropped before a new frame is opened.
                if (pos[0] >= packet.length) {
                    return;
                }
                // The command is the high nibble of the byte after the length: 0x20 gives 2
                // (CMD_DPS) and 0x30 gives 3 (CMD_DPS_QUERY), and the low nibble is ignored.
                session.command = (packet[pos[0]++] & 0xff) >> 4;
                session.assembling = new ByteArrayOutputStream();
            }
            // A continuation packet that arrives with no open frame, such as one after a link
            // break, is discarded.
            if (session.assembling == null) {
                return;
            }
            session.assembling.write(packet, pos[0], packet.length - pos[0]);
            // The frame is complete once the collected bytes reach expectedLength, and copyOf
            // trims any excess. Example: an expected length of 10 with payloads of 6 and 6 bytes
            // collects 12, trimmed to 10. An expected length of 0 completes at once with an empty
            // frame.
            if (session.assembling.size() < session.expectedLength) {
                return;
            }
            frame = Arrays.copyOf(session.assembling.toByteArray(), session.expectedLength);
            command = session.command;
            // The frame is closed while the lock is still held, and dispatch runs after it is
            // released, so listener callbacks never run inside the session's monitor.
            session.assembling = null;
        }
        // Frames of both dp commands carry reports; any other command goes as a raw frame to the
        // device's transfer listeners.
        if (command == CMD_DPS || command == CMD_DPS_QUERY) {
            onDpsReport(session, frame);
        } else {
            for (OnBleDataTransferListener listener : listenersOf(session.devId)) {
                listener.onReceive(frame);
            }
        }
    }

    /** A dps report: id, type, length and value for each dp, into the session and the listeners. */
    private void onDpsReport(Session session, byte[] frame) {
        DeviceBean deviceBean = ModuleBusiness.INSTANCE.getDeviceBean(session.devId);
        Map<String, SchemaBean> schema = deviceBean == null ? null : deviceBean.getSchemaMap();
        Map<String, Object> report = parseDps(frame, schema);
        // An empty or unparsable frame changes nothing and reaches neither a listener nor the
        // cloud.
        if (report.isEmpty()) {
            return;
        }
        synchronized (session) {
            // The report is merged, not replaced: dps missing from this report keep their earlier
            // values.
            session.dps.putAll(report);
        }
        OnDataLocalProcessingListener local = dataLocalProcessingListener;
        // The local listener gets the product id and only this report, not the merged state.
        if (local != null && deviceBean != null) {
            local.filterLocalProcessingData(deviceBean.getProductId(), JSON.toJSONString(report));
        }
        DeviceEventCenter.dpUpdate(session.devId, report);
        // Without a DeviceBean the report still updates the cache and DeviceEventCenter but is not
        // uploaded; a failed upload is only logged.
        if (deviceBean != null) {
            // the cloud keeps what the device reported (its dps and their log)
            new BleDeviceBusiness().reportDps(session.devId, JSON.toJSONString(report), 0, 0, new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                    L.w(TAG, "dps of " + session.devId + " not uploaded: " + (response == null ? "" : response.getErrorMsg()));
                }

                @Override
                public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                }
            });
        }
    }

    /** Type codes as DpsParseHelper gives them: raw 0, bool 1, value 2, string 3, enum 4. */
    static Map<String, Object> parseDps(byte[] frame, Map<String, SchemaBean> schema) {
        Map<String, Object> dps = new LinkedHashMap<>();
        int i = 0;
        // Each entry needs a 3-byte header of id, type and length, each read as an unsigned byte,
        // so ids run from 0 to 255 and a value holds at most 255 bytes.
        while (i + 3 <= frame.length) {
            int id = frame[i] & 0xff;
            int type = frame[i + 1] & 0xff;
            int len = frame[i + 2] & 0xff;
            // A value that runs past the end of the frame stops parsing, and the entries before it
            // are kept.
            if (i + 3 + len > frame.length) {
                break;
            }
            byte[] value = Arrays.copyOfRange(frame, i + 3, i + 3 + len);
            String key = String.valueOf(id);
            switch (type) {
                case 1:
                    // A bool is true when its first byte is nonzero; an empty value reads as
                    // false.
                    dps.put(key, len > 0 && value[0] != 0);
                    break;
                case 2: {
                    int v = 0;
                    for (byte b : value) {
                        // Read big-endian: bytes 00 00 01 2c give 300. Only the last four bytes
                        // survive the shifts into an int.
                        v = (v << 8) | (b & 0xff);
                    }
                    dps.put(key, v);
                    break;
                }
                case 3:
                    dps.put(key, new String(value, java.nio.charset.StandardCharsets.UTF_8));
                    break;
                case 4: {
                    // The first byte is an index into the schema range. Example: 02 with the range
                    // ["low","mid","high"] gives "high"; with no schema, or with an index past the
                    // range, the number 2 itself is stored.
                    int index = len > 0 ? value[0] & 0xff : 0;
                    SchemaBean bean = schema == null ? null : schema.get(key);
                    List<String> range = bean == null ? null : enumRange(bean);
                    dps.put(key, range != null && index < range.size() ? range.get(index) : index);
                    break;
                }
                default:
                    // Raw values and unknown types are stored as lowercase hex.
                    dps.put(key, toHex(value));
                    break;
            }
            // A dp id that repeats within one frame keeps its last value.
            i += 3 + len;
        }
        return dps;
    }

    private static String toHex(byte[] value) {
        StringBuilder sb = new StringBuilder();
        for (byte b : value) {
            // Example: bytes 0x0a and 0xff give "0aff", and an empty value gives "".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Little-endian base 128: each byte adds its low 7 bits, and a set high bit means another byte
     * follows. Example: 0x96 0x01 gives 0x16 + (1 << 7) = 150 and moves pos forward by 2; if the
     * data ends partway through a number, the bits read so far are returned.
     */
    private static int readVarint(byte[] data, int[] pos) {
        int value = 0;
        int shift = 0;
        while (pos[0] < data.length) {
            int b = data[pos[0]++] & 0xff;
            value |= (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                break;
            }
            shift += 7;
        }
        return value;
    }

    // ---- channels the plain device protocol does not carry ----

    public void publishTransferData(String devId, byte[] data, IResultCallback callback) {
        // The link is checked first, so an offline device gets the not-connected code and a linked
        // one gets the unsupported code.
        if (online(devId) == null) {
            error(callback, CODE_NOT_CONNECTED, MSG_NOT_CONNECTED);
            return;
        }
        error(callback, CODE_UNSUPPORTED, MSG_UNSUPPORTED);
    }

    public void publishTransparentData(String devId, byte[] data, OnBleSendChannelListener listener) {
        if (listener != null) {
            // online is evaluated for the code and again for the message; an offline device gets
            // 205715 and a linked one 205800.
            listener.onFailure(online(devId) == null ? Integer.parseInt(CODE_NOT_CONNECTED) : Integer.parseInt(CODE_UNSUPPORTED),
                    online(devId) == null ? MSG_NOT_CONNECTED : MSG_UNSUPPORTED);
        }
    }

    public void sendIotDataChannel(String devId, DevIotDataBean bean, OnBleSendChannelListener listener) {
        publishTransparentData(devId, bean == null ? null : bean.getData(), listener);
    }

    public void sendDataChannelCommand(String devId, String msg, DataChannelListener listener) {
        if (listener != null) {
            listener.onFail(Integer.parseInt(online(devId) == null ? CODE_NOT_CONNECTED : CODE_UNSUPPORTED),
                    online(devId) == null ? MSG_NOT_CONNECTED : MSG_UNSUPPORTED);
        }
    }

    public void sendDataChannelCommand(Map<String, Object> map, DataChannelListener listener) {
        // The device id comes from the "devId" entry through String.valueOf; a null map or a
        // missing entry gives a null id, which is reported as not connected.
        Object devId = map == null ? null : map.get("devId");
        sendDataChannelCommand(devId == null ? null : String.valueOf(devId), null, listener);
    }

    public void postFileTransfer(String devId, FileTransferInfo info, ActionProgressResponse response) {
        if (response != null) {
            response.onError(Integer.parseInt(online(devId) == null ? CODE_NOT_CONNECTED : CODE_UNSUPPORTED),
                    online(devId) == null ? MSG_NOT_CONNECTED : MSG_UNSUPPORTED);
        }
    }

    public void getDeviceAttribute(String devId, OnDeviceAttributeListener callback) {
        if (callback != null) {
            callback.onFail(Integer.parseInt(online(devId) == null ? CODE_NOT_CONNECTED : CODE_UNSUPPORTED),
                    online(devId) == null ? MSG_NOT_CONNECTED : MSG_UNSUPPORTED);
        }
    }

    public void publishSystemTimeWithDeviceId(String devId) {
        // Only logs; no frame is written.
        L.i(TAG, "publishSystemTime: the device protocol has no time frame, " + devId);
    }

    /**
     * The app names the device by its uuid (virtualProductId; devId may be empty), the new version
     * (firmwareKey) and the firmware file it downloaded (version). The upgrade runs on the device's
     * controller (ControllerManager), over the protocol of the device's pv (its device type 100
     * times the major number: "2.2" 200), which first links to the session's address and pairs
     * with the login key the first 6 characters of the local key make, as on activation.
     */
    public void deviceFirmwareUpgrade(String virtualProductId, String devId, final int type, final String firmwareKey,
                                      final String version, final OnBleUpgradeListener listener) {
        // When devId is not online, each session is checked for a DeviceBean whose uuid equals
        // virtualProductId, and such a session is taken if it is online.
        Session session = online(devId);
        for (Session s : sessions.values()) {
            // A bean is fetched only while no session has been found, so once an online session is
            // set, later iterations leave it unchanged.
            DeviceBean bean = session == null ? ModuleBusiness.INSTANCE.getDeviceBean(s.devId) : null;
            if (bean != null && TextUtils.equals(virtualProductId, bean.getUuid())) {
                session = online(s.devId);
            }
        }
        final DeviceBean deviceBean = session == null ? null : ModuleBusiness.INSTANCE.getDeviceBean(session.devId);
        if (deviceBean == null) {
            if (listener != null) {
                listener.onFail(CODE_NOT_CONNECTED, MSG_NOT_CONNECTED);
            }
            return;
        }
        // The controller is found by uuid and by the type derived from pv; anything other than a
        // BleDeviceControllerImpl is answered as unsupported.
        final BleDeviceApi api = ControllerManager.getInstance().getController(deviceBean.getUuid(), deviceType(deviceBean));
        if (!(api instanceof BleDeviceControllerImpl)) {
            if (listener != null) {
                listener.onFail(CODE_UNSUPPORTED, MSG_UNSUPPORTED);
            }
            return;
        }
        final BleDeviceControllerImpl controller = (BleDeviceControllerImpl) api;
        // A paired controller starts the upgrade at once, without building a new link.
        if (controller.isPaired()) {
            controller.deviceFirmwareUpgrade(version, deviceBean.getProductId(), type, firmwareKey, listener);
            return;
        }
        String localKey = deviceBean.getLocalKey();
        // Example: a 16-character local key gives its first 6 characters as the login key, while a
        // null key or one shorter than 6 is passed as it stands.
        controller.setControllerBean(new ControllerBean.Builder()
                .address(session.mac)
                .deviceType(deviceType(deviceBean))
                .devName(deviceBean.getName())
                .uuid(deviceBean.getUuid())
                .productId(deviceBean.getProductId())
                .loginKey(localKey == null || localKey.length() < 6 ? localKey : localKey.substring(0, 6))
                .devId(deviceBean.getDevId())
                .build());
        // The listener removes itself on the first CONNECTED status or error, so a later link of
        // the same controller does not start the upgrade again.
        controller.registerBleActivatorListener(new BleActivatorListener() {
            @Override
            public void onConnectStatusChanged(String id, String status) {
                if (CONNECTED.equals(status)) {
                    controller.bleActivatorListeners.remove(this);
                    controller.deviceFirmwareUpgrade(version, deviceBean.getProductId(), type, firmwareKey, listener);
                }
            }

            @Override
            public void onError(String id, String uuid, String name, boolean isForce, int code, String msg, Object handler) {
                controller.bleActivatorListeners.remove(this);
                if (listener != null) {
                    listener.onFail(String.valueOf(code), msg);
                }
            }

            @Override
            public void onError(String id, String uuid, String name, boolean success) {
                // The short error form is passed to the full one with code 208 and "DEVICE_LOST",
                // so the upgrade listener fails there too.
                onError(id, uuid, name, false, 208, "DEVICE_LOST", null);
            }

            @Override
            public void onConfigSuccess(String id, DeviceBean bean) {
            }
        });
        // connect comes last, so the controller already has the address and login key, and the
        // listener is already registered, when it links.
        controller.connect();
    }

    private static int deviceType(DeviceBean bean) {
        try {
            // Example: pv "2.2" gives 200 and "3" gives 300; a null or non-numeric pv throws,
            // which is caught, and gives 0.
            return Integer.parseInt(bean.getPv().split("\\.")[0]) * 100;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public void configTuyaBleDevice(long timeoutMillis, String content, Map<String, Object> homeBean, ITuyaBleConfigListener listener) {
        if (listener != null) {
            // This class has no config path, so every call fails as unsupported.
            listener.onFail(CODE_UNSUPPORTED, MSG_UNSUPPORTED, null);
        }
    }

    public void configCancel(String devId) {
        L.i(TAG, "configCancel " + devId);
    }

    public int getConfigFlag(String devId) {
        // Always 0, whatever the device.
        return 0;
    }

    public void uploadCacheData(String devId) {
        L.i(TAG, "uploadCacheData: no cached reports kept for " + devId);
    }

    // ---- device state ----

    public void getBluetoothState(String devId, IThingResultCallback<BluetoothBondStateBean> callback) {
        Session session = devId == null ? null : sessions.get(devId);
        // Only an address is required, so a session that once linked still answers while it is
        // offline.
        if (session == null || session.mac == null) {
            if (callback != null) {
                callback.onError(CODE_NOT_CONNECTED, MSG_NOT_CONNECTED);
            }
            return;
        }
        BluetoothBondStateBean bean = new BluetoothBondStateBean();
        bean.mac = session.mac;
        // connectState is 1 only while online. pair and bluetoothName keep their defaults when
        // there is no adapter or when getRemoteDevice rejects the address with an
        // IllegalArgumentException.
        bean.connectState = session.status == STATUS_ONLINE ? 1 : 0;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            try {
                BluetoothDevice device = adapter.getRemoteDevice(session.mac);
                bean.pair = device.getBondState() == BluetoothDevice.BOND_BONDED;
                bean.bluetoothName = device.getName();
            } catch (RuntimeException e) {
                L.w(TAG, "getBluetoothState: " + e.getMessage());
            }
        }
        if (callback != null) {
            callback.onSuccess(bean);
        }
    }

    public void requestRssi(String devId, final BleRssiListener listener) {
        Session session = online(devId);
        if (session == null) {
            if (listener != null) {
                // An offline device gets false with 0 at once, without an RSSI read.
                listener.onResult(false, 0);
            }
            return;
        }
        BleSdk.getInstance().getBleClient().readRssi(session.mac, (code, rssi) -> {
            if (listener != null) {
                // A null RSSI is reported as 0.
                listener.onResult(code == Constants.REQUEST_SUCCESS, rssi == null ? 0 : rssi);
            }
        });
    }

    /** Unlinks the device and forgets it locally, then removes it from the account. */
    public void removeDevice(String devId, IResultCallback callback) {
        // Local state is dropped before the account removal, so the session is gone even if the
        // removal fails.
        forget(devId);
        ModuleBusiness.INSTANCE.removeDevice(devId, callback);
    }

    public void resetFactory(String devId, IResultCallback callback) {
        // The same path as removeDevice.
        forget(devId);
        ModuleBusiness.INSTANCE.removeDevice(devId, callback);
    }

    private void forget(String devId) {
        List<String> ids = new ArrayList<>();
        ids.add(devId);
        // The disconnect runs before sessions.remove because disconnectLinkedIds finds the address
        // through the session table.
        disconnectLinkedIds(ids);
        // After removal, getBleDeviceStatus gives offline and getAllDpsStatus gives null for this
        // id.
        sessions.remove(devId);
        statusListeners.remove(devId);
        transferListeners.remove(devId);
    }

    // ---- listeners and abilities ----

    public void registerIoTListener(OnBleIoTChannelListener listener) {
        // The contains check keeps one listener from being added twice; the copy-on-write lists
        // let iteration run while others register.
        if (listener != null && !iotListeners.contains(listener)) {
            iotListeners.add(listener);
        }
    }

    public void unregisterIoTListener(OnBleIoTChannelListener listener) {
        iotListeners.remove(listener);
    }

    public void registerBleRespListener(OnBleToDeviceListener listener) {
        if (listener != null && !toDeviceListeners.contains(listener)) {
            toDeviceListeners.add(listener);
        }
    }

    public void unRegisterBleRespListener(OnBleToDeviceListener listener) {
        toDeviceListeners.remove(listener);
    }

    public void registerDataLocalProcessingListener(OnDataLocalProcessingListener listener) {
        dataLocalProcessingListener = listener;
        // The same listener is also handed to the security manager, so both take local-processing
        // data through one object.
        TuyaSecurityManager.INSTANCE.setOnDataLocalProcessingListener(listener);
    }

    public void registerTransferListener(String devId, OnBleDataTransferListener listener) {
        if (devId == null || listener == null) {
            return;
        }
        List<OnBleDataTransferListener> list = transferListeners.get(devId);
        // The list is created with the first listener of a device, and a listener already in it is
        // not added again.
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            transferListeners.put(devId, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public void unregisterTransferListener(String devId, OnBleDataTransferListener listener) {
        List<OnBleDataTransferListener> list = devId == null ? null : transferListeners.get(devId);
        if (list != null) {
            list.remove(listener);
        }
    }

    private List<OnBleDataTransferListener> listenersOf(String devId) {
        List<OnBleDataTransferListener> list = transferListeners.get(devId);
        // A device without listeners gets a fresh empty list, so the loop in onPacket needs no
        // null check.
        return list == null ? new ArrayList<>() : list;
    }

    public void setHomeWeatherAbility(IGetCustomHomeWeather ability) {
        homeWeatherAbility = ability;
        // Kept here for the getters and also passed to WeatherAbility.
        WeatherAbility.INSTANCE.setHomeWeather(ability);
    }

    public void setLocationWeatherAbility(IGetCustomLocationWeather ability) {
        locationWeatherAbility = ability;
        WeatherAbility.INSTANCE.setLocationWeather(ability);
    }

    public IGetCustomHomeWeather getHomeWeatherAbility() {
        return homeWeatherAbility;
    }

    public IGetCustomLocationWeather getLocationWeatherAbility() {
        return locationWeatherAbility;
    }

    private static void error(IResultCallback callback, String code, String msg) {
        // A null callback is ignored, so any error path may pass an absent callback.
        if (callback != null) {
            callback.onError(code, msg);
        }
    }
}
