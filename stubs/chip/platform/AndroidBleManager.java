// Stand-in for the Matter (CHIP) Android library (chip.*), which no registry serves: only the
// members this project calls, written from its callers. No native code and no radio.
package chip.platform;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps the BLE connections used for commissioning, by connection id, and the GATT callback the
 * app passes to connectGatt so that the stack sees the link's events.
 */
public class AndroidBleManager {
    private final Map<Integer, BluetoothGatt> connections = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);
    private volatile BleCallback bleCallback;
    /**
     * Only disconnects are handled here; the library's callback also passes characteristic writes,
     * notifications, descriptor writes and MTU changes on to the stack, so this stub moves no data
     * over the link.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == android.bluetooth.BluetoothProfile.STATE_DISCONNECTED) {
                for (Map.Entry<Integer, BluetoothGatt> e : connections.entrySet()) {
                    if (e.getValue() == gatt) {
                        connections.remove(e.getKey());
                        BleCallback callback = bleCallback;
                        if (callback != null) {
                            callback.onNotifyChipConnectionClosed(e.getKey());
                        }
                    }
                }
            }
        }
    };

    public void setBleCallback(BleCallback bleCallback) {
        this.bleCallback = bleCallback;
    }

    public BleCallback getBleCallback() {
        return bleCallback;
    }

    public BluetoothGattCallback getCallback() {
        return gattCallback;
    }

    /** Registers a connected GATT link; gives its connection id. */
    public int addConnection(BluetoothGatt gatt) {
        int id = nextId.getAndIncrement();
        connections.put(id, gatt);
        return id;
    }

    public BluetoothGatt getConnection(int connId) {
        return connections.get(connId);
    }

    /** Closes a connection and tells the BLE callback. */
    public void onCloseConnection(int connId) {
        BluetoothGatt gatt = connections.remove(connId);
        if (gatt != null) {
            try {
                gatt.close();
            } catch (SecurityException e) {
                // missing permission: the link goes away with the process
            }
        }
        BleCallback callback = bleCallback;
        if (callback != null) {
            callback.onCloseBleComplete(connId);
        }
    }
}
