/*
 * Runs one GATT link through the inherited client. connect reports onStep and then success or
 * failure to the DeviceEventListener. start chains connect, an MTU request and turning on
 * notifications, then tells the PduListener the link is ready along with its payload size.
 * Notified values arrive one proxy segment at a time in onProxyPdu, which joins them in the shared
 * segments buffer and passes whole provisioning PDUs on. connect, enableNotify,
 * sendProvisioningPdu and stop all act on the device set last, so setDevice or connect must come
 * first.
 */
package com.tuya.sdk.bluetooth;

import android.content.Context;

import com.calverex.sdk.blelib.connect.options.BleConnectOptions;
import com.calverex.sdk.blelib.connect.response.BleConnectResponse;
import com.calverex.sdk.blelib.model.BleGattProfile;
import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.sdk.blelib.connect.response.BleMtuResponse;
import com.tuya.sdk.blelib.connect.response.BleNotifyResponse;
import com.tuya.sdk.tuyamesh.bean.CommandBean;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

/**
 * The GATT link to one mesh device: connects (telling a {@link DeviceEventListener} the step and
 * the result), reconnects after Bluetooth comes back, and listens on Mesh Provisioning Data Out,
 * joining the proxy PDU segments it receives. Provisioning PDUs go to Mesh Provisioning Data In
 * behind a proxy header of type provisioning.
 */
public class MeshConnector extends SigMeshCommandSender {
    public static final String TAG = "MeshConnector";
    public static final UUID PROVISIONING_DATA_OUT = UUID.fromString("00002adc-0000-1000-8000-00805f9b34fb");
    public static final int REQUEST_MTU = 69;

    /** What a provisioning link hears once it is up. */
    public interface PduListener {
        void onLinkReady(int mtu);

        void onPdu(byte[] pdu);

        void onLinkFailed(String code, String msg);
    }

    public Context context;
    public SearchDeviceBean device;
    public DeviceEventListener listener;
    public PduListener pduListener;
    public boolean connected;
    /**
     * Counts connect calls since init; every call after the first reports its result as a
     * reconnect.
     */
    public int connectCount;
    /**
     * Bytes of the proxy PDU being joined; null while no first segment is pending, so a stray
     * continuation or last segment is dropped.
     */
    private ByteArrayOutputStream segments;

    public MeshConnector(Context context) {
        this.context = context;
    }

    public MeshConnector(DeviceEventListener listener) {
        this.listener = listener;
    }

    /**
     * Resets the buffer and the count, so the next connect reports as a first connection; device,
     * listeners and connected are left as they are.
     */
    public void init(Context context) {
        this.context = context;
        this.segments = null;
        this.connectCount = 0;
    }

    public void setDevice(SearchDeviceBean device) {
        this.device = device;
    }

    public void setListener(DeviceEventListener listener) {
        this.listener = listener;
    }

    public void setPduListener(PduListener pduListener) {
        this.pduListener = pduListener;
    }

    /** Connects to device; the listener hears onStep, then onConnectSuccess or onConnectFail. */
    public void connect(final SearchDeviceBean device) {
        this.device = device;
        if (device == null || device.getMacAdress() == null) {
            return;
        }
        // The count is read before it is incremented: 0 on the first call gives false, and any
        // later call gives true.
        final boolean reconnect = connectCount++ > 0;
        if (listener != null) {
            listener.onStep(device, "connect");
        }
        BleConnectOptions options = new BleConnectOptions.Builder().setConnectRetry(2).setConnectTimeout(15000).build();
        getClient().connect(device.getMacAdress(), options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile profile) {
                // A response for a device replaced since by setDevice or another connect is
                // ignored entirely, without touching connected or the listener.
                if (MeshConnector.this.device != device) {
                    return;
                }
                // Only code 0 counts as success; connected follows every response for the current
                // device.
                connected = code == 0;
                if (listener == null) {
                    return;
                }
                if (connected) {
                    listener.onConnectSuccess(device, reconnect);
                } else {
                    listener.onConnectFail(device, "20022", "connect fail " + code);
                }
            }
        });
    }

    /** Connects again to the last device when its link is down (after Bluetooth is back on). */
    public void resume() {
        if (device != null && !connected) {
            connect(device);
        }
    }

    public void enableNotify() {
        enableNotify(null);
    }

    /** Turns on notifications of Mesh Provisioning Data Out of the device. */
    public void enableNotify(final OperationCallback callback) {
        // Without a device the callback fails at once and no notify is requested.
        if (device == null) {
            if (callback != null) {
                callback.onFailure("20023", "no device");
            }
            return;
        }
        getClient().notify(device.getMacAdress(), MeshUuids.PROVISION_SERVICE_UUID, PROVISIONING_DATA_OUT, new BleNotifyResponse() {
            @Override
            public void onNotify(UUID service, UUID character, byte[] value) {
                // Every notified value goes into the segment joiner, whether it arrives before or
                // after onResponse.
                onProxyPdu(value);
            }

            @Override
            public void onResponse(int code) {
                if (callback == null) {
                    return;
                }
                if (code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onFailure("20023", "notify fail " + code);
                }
            }
        });
    }

    /**
     * Opens a provisioning link to the device set last: connect, MTU, notifications; then the PDU
     * listener hears onLinkReady with the payload MTU.
     */
    public void start() {
        if (device == null || device.getMacAdress() == null) {
            failLink("20022", "no device to connect");
            return;
        }
        // The caller's listener is kept so the wrapper can forward steps and put it back once
        // connect answers; the wrapper reports connect results only through the PDU listener.
        final DeviceEventListener outer = listener;
        setListener(new DeviceEventListener() {
            @Override
            public void onStep(SearchDeviceBean device, String stepCode) {
                if (outer != null) {
                    outer.onStep(device, stepCode);
                }
            }

            @Override
            public void onConnectSuccess(SearchDeviceBean device, boolean isReConnect) {
                // Restored before the MTU request, so later connect results, for example from
                // resume, reach the caller's listener rather than this chain.
                setListener(outer);
                requestMtu(device.getMacAdress(), REQUEST_MTU, new BleMtuResponse() {
                    @Override
                    public void onResponse(int code, Integer mtu) {
                        // The payload is the granted MTU minus the 3-byte ATT write header, e.g.
                        // 69 gives 66; a failed request or a null MTU falls back to 20.
                        final int payload = code == 0 && mtu != null ? mtu - 3 : 20;
                        enableNotify(new OperationCallback() {
                            @Override
                            public void onSuccess() {
                                if (pduListener != null) {
                                    pduListener.onLinkReady(payload);
                                }
                            }

                            @Override
                            public void onFailure(String code, String error) {
                                failLink(code, error);
                            }
                        });
                    }
                });
            }

            @Override
            public void onConnectFail(SearchDeviceBean device, String errorCode, String errorMsg) {
                setListener(outer);
                failLink(errorCode, errorMsg);
            }
        });
        connect(device);
    }

    private void failLink(String code, String msg) {
        BeaconLog.w(TAG, msg);
        if (pduListener != null) {
            pduListener.onLinkFailed(code, msg);
        }
    }

    /** One proxy PDU segment; a whole provisioning PDU (header type 0x03) goes to the PDU listener. */
    void onProxyPdu(byte[] value) {
        if (value == null || value.length < 1) {
            return;
        }
        // The top two bits are SAR and the low six are the type: 0x43 gives SAR 1 (first) and type
        // 3, 0x83 gives SAR 2, 0xC3 gives SAR 3 (last), and 0x03 gives SAR 0 (complete).
        int sar = (value[0] & 0xC0) >> 6;
        int type = value[0] & 0x3F;
        // A complete or first segment always starts a new buffer, discarding any unfinished one.
        if (sar == 0 || sar == 1) {
            segments = new ByteArrayOutputStream();
        }
        if (segments == null) {
            return;
        }
        // The header byte is skipped, so a one-byte value adds no payload.
        segments.write(value, 1, value.length - 1);
        if (sar == 0 || sar == 3) {
            byte[] pdu = segments.toByteArray();
            segments = null;
            // The type checked is the one in the final segment; whole PDUs of any other type are
            // discarded.
            if (type == MeshProtocol.PROXY_PROVISIONING_PDU && pduListener != null) {
                pduListener.onPdu(pdu);
            }
        }
    }

    /** Writes a provisioning PDU in segments of at most mtu bytes. */
    public void sendProvisioningPdu(byte[] pdu, int mtu, OperationCallback callback) {
        // With no device nothing is written and the callback is never called.
        if (device == null) {
            return;
        }
        byte[] data = ByteUtils4.concat(new byte[]{MeshProtocol.PROXY_PROVISIONING_PDU}, pdu);
        CommandBean bean = buildIndicateCommand(device.getMacAdress(), data, CommandBean.CommandType.WRITE_NO_RESPONSE);
        sendInChunks(bean, mtu, callback);
    }

    /** Closes the link; the device and listeners stay, so resume can open it again. */
    public void stop() {
        // A disconnect is requested only when the last response showed a link; connected is
        // cleared either way, so resume will connect again.
        if (device != null && connected) {
            getClient().disconnect(device.getMacAdress());
        }
        connected = false;
    }

    public void close() {
        stop();
    }

    /** Closes the link and forgets the listeners. */
    public void release() {
        stop();
        listener = null;
        pduListener = null;
        // Clearing the buffer means a half-joined PDU cannot be completed after release.
        segments = null;
    }
}
