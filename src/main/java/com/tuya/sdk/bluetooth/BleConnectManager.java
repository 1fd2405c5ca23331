/*
 * Owns GATT connections and per-device write queues on the shared BLE client. connectBleDevice
 * first registers a status watcher, then connects and chains the service checks, one-by-one
 * notification subscription in subscribe, and MTU negotiation before calling onConnectSuccess.
 * Requests queued by addRequest go out one per MAC at a time: sendNext moves the head of the queue
 * into sending, writePacket writes its packets in order, and finish clears sending and starts the
 * next one. A lost link or a disconnect runs failQueue, which fails the request in flight and
 * every queued one.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.sdk.blelib.connect.listener.BleConnectStatusListener;
import com.calverex.sdk.blelib.connect.options.BleConnectOptions;
import com.calverex.sdk.blelib.connect.response.BleConnectResponse;
import com.calverex.sdk.blelib.model.BleGattProfile;
import com.calverex.sdk.bluetooth.BleSdk;
import com.calverex.smart.android.ble.connect.request.XRequest;
import com.calverex.smart.android.common.utils.L;
import com.tuya.sdk.ble.service.exception.BleConnectionException;
import com.tuya.sdk.blelib.Constants;
import com.tuya.sdk.blelib.IBluetoothClient;
import com.tuya.sdk.blelib.connect.response.BleMtuResponse;
import com.tuya.sdk.blelib.connect.response.BleNotifyResponse;
import com.tuya.sdk.blelib.connect.response.BleReadRssiResponse;
import com.tuya.sdk.blelib.connect.response.BleWriteResponse;
import com.tuya.smart.android.ble.connect.ConnectBuilder;
import com.tuya.smart.android.ble.connect.ConnectOptions;
import com.tuya.smart.android.ble.connect.api.ConnectResponse;
import com.tuya.smart.android.ble.connect.api.ReadRemoteRssiCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * GATT links of the protocol delegates, on the shared BLE client. A connect opens the link, checks
 * that the write characteristics are there (205102 no service, 205103 no characteristic),
 * subscribes to the notification characteristics (205104 when a required one fails), asks for the
 * MTU and then reports success. Requests of one device go out one at a time: each is packed
 * (XRequest.forePlay) just before its packets are written, in order.
 */
public class BleConnectManager {
    public static final String TAG = "tyble_BleConnectManager";
    public static final String STATUS_CONNECTED = "CONNECTED";
    public static final String STATUS_DISCONNECT = "DISCONNECT";
    /**
     * This is the default BLE ATT MTU, reported when no larger MTU is asked for or when
     * negotiation fails.
     */
    public static final int DEFAULT_MTU = 23;

    private static final BleConnectManager INSTANCE = new BleConnectManager();

    /**
     * Waiting requests for each MAC; this map and sending are both guarded by the lock on queues.
     */
    private final Map<String, LinkedList<XRequest>> queues = new HashMap<>();
    /**
     * The request currently being written for each MAC. Holding at most one per MAC is what keeps
     * a device's requests in sequence.
     */
    private final Map<String, XRequest> sending = new HashMap<>();
    /**
     * The status watcher registered for each MAC, kept so that the next connect of the same MAC
     * can unregister it.
     */
    private final Map<String, BleConnectStatusListener> statusListeners = new HashMap<>();

    public static BleConnectManager getInstance() {
        return INSTANCE;
    }

    IBluetoothClient client() {
        return BleSdk.getInstance().getBleClient();
    }

    /** 2 (connected) or another BluetoothProfile state. */
    public int getConnectStatus(String mac) {
        return client().getConnectStatus(mac);
    }

    public void connectBleDevice(final ConnectBuilder builder, final ConnectResponse response) {
        final String mac = builder.address;
        // The watcher is set up before connecting, so status changes during the connect are
        // already seen.
        watchStatus(builder);
        // A timeout of zero or less falls back to 30000, which is used for both the connect and
        // service discovery.
        int timeout = builder.timeout > 0 ? (int) builder.timeout : 30000;
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectTimeout(timeout)
                .setServiceDiscoverTimeout(timeout)
                .build();
        client().connect(mac, options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile profile) {
                // A failed connect is reported without calling disconnect; failures after this
                // point go through fail, which does disconnect.
                if (code != Constants.REQUEST_SUCCESS || profile == null) {
                    response.onConnectError(205101, "CONNECT_FAIL");
                    return;
                }
                // Every communication service and its characteristic must be present; the first
                // one missing ends the connect.
                for (ConnectOptions.TuyaUUID uuid : builder.communicationServices) {
                    if (profile.getService(uuid.service) == null) {
                        fail(mac, response, 205102, "SERVICE_NOT_FOUND");
                        return;
                    }
                    if (!profile.containsCharacter(uuid.service, uuid.character)) {
                        fail(mac, response, 205103, "CHARACTER_NOT_FOUND");
                        return;
                    }
                }
                // A copy is passed because subscribe removes entries as it goes, which leaves the
                // builder's own list untouched.
                subscribe(builder, profile, new ArrayList<>(builder.notificationServices), response);
            }
        });
    }

    /**
     * The link is dropped before the error is reported, so a half-set-up connection is not left
     * open.
     */
    private void fail(String mac, ConnectResponse response, int code, String msg) {
        client().disconnect(mac);
        response.onConnectError(code, msg);
    }

    private void subscribe(final ConnectBuilder builder, final BleGattProfile profile,
                           final List<ConnectOptions.TuyaUUID> left, final ConnectResponse response) {
        final String mac = builder.address;
        // Once every characteristic has been handled, MTU negotiation comes last.
        if (left.isEmpty()) {
            requestMtu(builder, response);
            return;
        }
        // Characteristics are taken one at a time, and the next is subscribed only from the
        // previous one's response, so notify requests never overlap.
        final ConnectOptions.TuyaUUID uuid = left.remove(0);
        if (!profile.containsCharacter(uuid.service, uuid.character)) {
            if (uuid.required) {
                fail(mac, response, 205104, "NOTIFY_CHARACTER_NOT_FOUND");
            } else {
                // A missing characteristic that is not required is skipped, and the rest are still
                // subscribed.
                subscribe(builder, profile, left, response);
            }
            return;
        }
        client().notify(mac, uuid.service, uuid.character, new BleNotifyResponse() {
            @Override
            public void onNotify(UUID service, UUID character, byte[] value) {
                // Every notification on this characteristic is passed to the builder's delegate
                // for as long as the subscription lasts.
                if (builder.notifyDelegate != null) {
                    builder.notifyDelegate.onFrameReceived(service, character, value);
                }
            }

            @Override
            public void onResponse(int code) {
                // A failed subscription that is not required is passed over, just like a missing
                // one.
                if (code != Constants.REQUEST_SUCCESS && uuid.required) {
                    fail(mac, response, 205104, "NOTIFY_FAIL");
                    return;
                }
                subscribe(builder, profile, left, response);
            }
        });
    }

    private void requestMtu(final ConnectBuilder builder, final ConnectResponse response) {
        final String mac = builder.address;
        // When builder.mtu is 23 or less (0, say), success is reported with 23 and no MTU request
        // is made.
        if (builder.mtu <= DEFAULT_MTU) {
            response.onConnectSuccess(mac, DEFAULT_MTU, 0);
            return;
        }
        client().requestMtu(mac, builder.mtu, new BleMtuResponse() {
            @Override
            public void onResponse(int code, Integer mtu) {
                // A refused or failed MTU request still counts as connected, with 23 as the MTU.
                int used = code == Constants.REQUEST_SUCCESS && mtu != null ? mtu : DEFAULT_MTU;
                response.onConnectSuccess(mac, used, 0);
            }
        });
    }

    /** Tells the builder's listener of link changes; a lost link also fails the waiting requests. */
    private void watchStatus(final ConnectBuilder builder) {
        final String mac = builder.address;
        // Any earlier watcher for this MAC is removed first, so repeated connects don't pile up
        // listeners.
        BleConnectStatusListener old = statusListeners.remove(mac);
        if (old != null) {
            client().unregisterConnectStatusListener(mac, old);
        }
        BleConnectStatusListener listener = new BleConnectStatusListener() {
            @Override
            public void onConnectStatusChanged(String address, int status) {
                // Every status other than connected counts as a lost link.
                boolean connected = status == Constants.STATUS_CONNECTED;
                if (!connected) {
                    // The waiting requests are failed before the builder's listener hears of the
                    // disconnect.
                    failQueue(mac);
                }
                if (builder.statusChangedListener != null) {
                    builder.statusChangedListener.onStatusChanged(mac, connected ? STATUS_CONNECTED : STATUS_DISCONNECT);
                }
            }
        };
        statusListeners.put(mac, listener);
        client().registerConnectStatusListener(mac, listener);
    }

    public void disconnectBleDevice(String mac) {
        // Pending requests are failed before the disconnect is issued.
        failQueue(mac);
        client().disconnect(mac);
    }

    /** Queues a request of the device given by its mac; it goes out after those before it. */
    public void addRequest(XRequest request) {
        String mac = request.getMac();
        // A MAC's queue is created by its first request.
        synchronized (queues) {
            LinkedList<XRequest> queue = queues.get(mac);
            if (queue == null) {
                queue = new LinkedList<>();
                queues.put(mac, queue);
            }
            queue.add(request);
        }
        // This is called outside the lock, and it does nothing if a request for this MAC is
        // already in flight.
        sendNext(mac);
    }

    private void sendNext(String mac) {
        XRequest request;
        synchronized (queues) {
            LinkedList<XRequest> queue = queues.get(mac);
            // While another request is being sent this returns at once; finish calls sendNext
            // again when that request is done.
            if (sending.get(mac) != null || queue == null || queue.isEmpty()) {
                return;
            }
            request = queue.poll();
            // The request is marked as sending inside the lock, so two callers cannot both start a
            // request for the same MAC.
            sending.put(mac, request);
        }
        try {
            // Packing happens here rather than in addRequest, so a request is packed only after
            // those before it have finished.
            request.forePlay();
        } catch (RuntimeException e) {
            L.e(TAG, "request can't be packed: " + e.getMessage());
            finish(mac, request, e);
            return;
        }
        byte[][] packets = request.getCommand();
        // A request with nothing to write counts as a success.
        if (packets == null || packets.length == 0) {
            finish(mac, request, null);
            return;
        }
        writePacket(mac, request, packets, 0);
    }

    private void writePacket(final String mac, final XRequest request, final byte[][] packets, final int index) {
        if (index >= packets.length) {
            finish(mac, request, null);
            return;
        }
        client().write(mac, request.getServiceUuid(), request.getCharacterUuid(), packets[index], new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                // A failed write ends the request, and its remaining packets are not sent.
                if (code != Constants.REQUEST_SUCCESS) {
                    finish(mac, request, new BleConnectionException("write failed, code " + code));
                    return;
                }
                writePacket(mac, request, packets, index + 1);
            }
        });
    }

    private void finish(String mac, XRequest request, Exception error) {
        synchronized (queues) {
            // If failQueue has already taken this request away, a late write response returns
            // here, so the request is never delivered twice and the next request is not started
            // twice.
            if (sending.get(mac) != request) {
                return;
            }
            sending.remove(mac);
        }
        if (error == null) {
            request.deliverSuccess();
        } else {
            request.deliverError(error);
        }
        // The next request starts only after this one's result has been delivered.
        sendNext(mac);
    }

    private void failQueue(String mac) {
        List<XRequest> failed = new ArrayList<>();
        synchronized (queues) {
            // The whole queue is removed; a later addRequest creates a new one.
            LinkedList<XRequest> queue = queues.remove(mac);
            if (queue != null) {
                failed.addAll(queue);
            }
            XRequest current = sending.remove(mac);
            if (current != null) {
                // The request in flight is failed first, followed by the queued ones in order.
                failed.add(0, current);
            }
        }
        // Errors are delivered outside the lock, so callbacks never run while it is held.
        for (XRequest request : failed) {
            request.deliverError(new BleConnectionException("connect break"));
        }
    }

    public void readRemoteDeviceRssi(String mac, final ReadRemoteRssiCallback callback) {
        client().readRssi(mac, new BleReadRssiResponse() {
            @Override
            public void onResponse(int code, Integer rssi) {
                if (callback != null) {
                    // Success requires the success code, and a null rssi is reported as 0.
                    callback.onResult(code == Constants.REQUEST_SUCCESS, rssi == null ? 0 : rssi);
                }
            }
        });
    }

}
