/*
 * Turns on GATT notifications for the device at mac through BleSdk's client and forwards every
 * notified value to one NotifyCallback. enable subscribes one characteristic. On a zero response
 * code it reports the enabled type, then runs the chained next step if there is one, and otherwise
 * calls onSuccess. enableFastProvisionNotification chains the provisioning characteristic before
 * the proxy one, so onSuccess comes only after both are on. A non-zero code at either step ends
 * the chain with onFailure.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.sdk.bluetooth.BleSdk;
import com.tuya.sdk.blelib.connect.response.BleNotifyResponse;

import java.util.UUID;

/**
 * Turns on the notifications of a mesh device and passes on what it notifies: Mesh Provisioning
 * Data Out for provisioning (TYPE_PROVISION), plus Mesh Proxy Data Out for fast provisioning
 * (TYPE_ENABLE once both are on).
 */
public class GattNotifier {
    public static final String TYPE_ENABLE = "enable";
    public static final String TYPE_PROVISION = "provision";
    public static final UUID PROVISIONING_DATA_OUT = MeshConnector.PROVISIONING_DATA_OUT;

    /** Outcome of enabling, and each notified value. Listeners take the events they need. */
    public interface NotifyCallback {
        void onSuccess();

        void onFailure(String errorCode, String errorMsg);

        /**
         * Default bodies let a listener override only the events it uses. onNotify and
         * onDataReceived receive the same bytes, and onEnableSuccess and onNotifyEnabled receive
         * the same type.
         */
        default void onNotify(byte[] value) {
        }

        default void onDataReceived(byte[] data) {
        }

        default void onEnableSuccess(String type) {
        }

        default void onNotifyEnabled(String type) {
        }
    }

    public final String mac;
    public final NotifyCallback callback;
    /**
     * Payload MTU passed to requestMtu; it stays 20 until that method is called.
     */
    public int mtu = 20;

    public GattNotifier(String mac, NotifyCallback callback) {
        this.mac = mac;
        this.callback = callback;
    }

    /** Provisioning notifications, for a link with this payload MTU. */
    public void requestMtu(int payloadMtu) {
        this.mtu = payloadMtu;
        enable(MeshUuids.PROVISION_SERVICE_UUID, PROVISIONING_DATA_OUT, TYPE_PROVISION, null);
    }

    /** Provisioning then proxy notifications; TYPE_ENABLE once both are on. */
    public void enableFastProvisionNotification() {
        enable(MeshUuids.PROVISION_SERVICE_UUID, PROVISIONING_DATA_OUT, TYPE_PROVISION, new Runnable() {
            @Override
            public void run() {
                // Runs only after the provisioning subscription succeeded, so the proxy
                // characteristic is never enabled alone here.
                enable(MeshUuids.NOTIFY_SERVICE_UUID, MeshUuids.NOTIFY_CHARACTERISTIC_UUID, TYPE_ENABLE, null);
            }
        });
    }

    private void enable(UUID service, UUID character, final String type, final Runnable next) {
        BleSdk.getInstance().getBleClient().notify(mac, service, character, new BleNotifyResponse() {
            @Override
            public void onNotify(UUID service, UUID character, byte[] value) {
                callback.onNotify(value);
                callback.onDataReceived(value);
            }

            @Override
            public void onResponse(int code) {
                // Any non-zero code counts as failure. The message names the type, so a
                // fast-provision caller can tell which of the two steps failed.
                if (code != 0) {
                    callback.onFailure("20023", "enable " + type + " notify fail " + code);
                    return;
                }
                callback.onEnableSuccess(type);
                callback.onNotifyEnabled(type);
                if (next != null) {
                    next.run();
                } else {
                    callback.onSuccess();
                }
            }
        });
    }
}
