package com.tuya.sdk.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.calverex.sdk.ble.core.StandInBleDeviceShadowBinder;
import com.calverex.sdk.ble.core.protocol.api.ProtocolRequestDelegate;
import com.calverex.smart.ble.standin.StandInBleDevice;
import com.tuya.sdk.ble.core.packet.bean.Ret;
import com.tuya.sdk.ble.core.protocol.api.ConnectActionResponse;
import com.tuya.sdk.ble.core.protocol.entity.ConnectOpt;
import com.tuya.sdk.ble.core.protocol.entity.ConnectParam;
import com.tuya.sdk.ble.core.protocol.entity.ConnectRsp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * A protocol-2 connect over Robolectric's Bluetooth shadows to the stand-in device: the GATT link
 * comes up, the first handshake frame (the device info request) is written to the device, and as
 * the stand-in does not answer in this protocol the connect ends with the device info timeout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProtocolConnectTest {

    @Test
    public void connectSendsTheDeviceInfoRequestAndTimesOutWithoutAnswer() {
        StandInBleDevice device = new StandInBleDevice("AA:BB:CC:DD:EE:05", "keypump1", "uuid0123456789ab");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        StandInBleDeviceShadowBinder.acceptConnections(device);
        final ConnectParam param = new ConnectParam();
        param.uuid = device.getUuid();
        param.loginKey = "abc123";
        ConnectOpt option = new ConnectOpt.Builder()
                .setAddress(device.getMac())
                .setConnectType(0)
                .setPhyConnectTimeout(10000)
                .setTimeout(30000)
                .setRequestDelegate(new ProtocolRequestDelegate() {
                    @Override
                    public ConnectParam getConnectParam() {
                        return param;
                    }
                })
                .build();
        final int[] error = {0};
        P2SecurityDelegate delegate = new P2SecurityDelegate();
        delegate.connectDeviceAction(option, new ConnectActionResponse() {
            @Override
            public void onSuccess(ConnectRsp rsp) {
                throw new AssertionError("no device info came, the connect can't succeed");
            }

            @Override
            public void onError(int connectType, int code, String msg) {
                error[0] = code;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, device.getReceived().size());
        byte[] sent = device.getReceived().get(0);
        Ret request = new FrameReceiver(delegate).decode(sent);
        assertNotNull(request);
        assertEquals(0, request.code);
        assertEquals(4, request.flag);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(205205, error[0]);
    }
}
