/*
 * Test helper that connects a StandInSigMeshNode through Robolectric's Bluetooth shadows.
 * acceptConnections installs a GATT interceptor on the node's address. On each connect it adds the
 * provisioning and proxy services through addService and wraps the app's callback. Writes are
 * routed by the characteristic written: a Data In write is passed to node.onWrite, and each
 * returned packet comes back as a change on the paired Data Out. All other events are only
 * forwarded.
 */
package com.calverex.sdk.ble.core;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.calverex.smart.ble.standin.StandInSigMeshNode;
import com.tuya.sdk.blelib.BluetoothClientImpl;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.UUID;

/**
 * Puts a StandInSigMeshNode behind Robolectric's Bluetooth shadows: it accepts GATT connects,
 * offers the Mesh Provisioning and Mesh Proxy services and answers each write to a Data In with
 * notifications of the matching Data Out.
 */
public final class StandInSigMeshNodeShadowBinder {

    private StandInSigMeshNodeShadowBinder() {
    }

    public static void acceptConnections(final StandInSigMeshNode node) {
        BluetoothDevice remote = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(node.getMac());
        // Runs on a connect to this address and creates fresh services each time, so
        // acceptConnections must be called before the app connects.
        shadowOf(remote).setGattConnectionInterceptor(gatt -> {
            final ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
            // Taken before setGattCallback replaces it; every wrapper method forwards to it.
            final BluetoothGattCallback app = shadowGatt.getGattCallback();
            final BluetoothGattCharacteristic provisioningOut = addService(shadowGatt,
                    StandInSigMeshNode.PROVISIONING_SERVICE, StandInSigMeshNode.PROVISIONING_DATA_IN,
                    StandInSigMeshNode.PROVISIONING_DATA_OUT);
            final BluetoothGattCharacteristic proxyOut = addService(shadowGatt,
                    StandInSigMeshNode.PROXY_SERVICE, StandInSigMeshNode.PROXY_DATA_IN,
                    StandInSigMeshNode.PROXY_DATA_OUT);
            shadowGatt.setGattCallback(new BluetoothGattCallback() {
                @Override
                public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                    app.onConnectionStateChange(g, status, newState);
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt g, int status) {
                    app.onServicesDiscovered(g, status);
                }

                @Override
                public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                    app.onDescriptorWrite(g, d, status);
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                    // Forwarding first keeps the app's write completion ahead of the node's
                    // answer.
                    app.onCharacteristicWrite(g, c, status);
                    // Pairs Data In with its Data Out; for example, a write to PROXY_DATA_IN is
                    // answered on proxyOut. Any other characteristic yields null, and the write
                    // gets no answer.
                    BluetoothGattCharacteristic out = StandInSigMeshNode.PROVISIONING_DATA_IN.equals(c.getUuid())
                            ? provisioningOut : StandInSigMeshNode.PROXY_DATA_IN.equals(c.getUuid()) ? proxyOut : null;
                    if (out != null) {
                        // Each packet the node returns becomes one change on the paired Data Out,
                        // in order.
                        for (byte[] packet : node.onWrite(c.getUuid(), c.getValue())) {
                            app.onCharacteristicChanged(g, out, packet);
                        }
                    }
                }

                @Override
                public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                    app.onMtuChanged(g, mtu, status);
                }
            });
            // Comes after setGattCallback so the connection event goes through the wrapper.
            shadowGatt.notifyConnection(node.getMac());
        });
    }

    /** A service with a Data In to write and a Data Out to notify; returns the Data Out. */
    private static BluetoothGattCharacteristic addService(ShadowBluetoothGatt shadowGatt, UUID uuid, UUID in, UUID out) {
        // Called once per service on each connect; both services get the same shape.
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // Data In allows only write without response, the write type mesh Data In characteristics
        // use.
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(in,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(out, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // The client config descriptor gives the app's enable-notification write a target.
        notify.addDescriptor(new BluetoothGattDescriptor(BluetoothClientImpl.CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadowGatt.addDiscoverableService(service);
        // Lets the shadow accept setCharacteristicNotification on Data Out.
        shadowGatt.allowCharacteristicNotification(notify);
        // Returned so the wrapper can raise changes on this exact object.
        return notify;
    }
}
