package com.calverex.sdk.ble.core.manager;

import android.os.Handler;
import android.os.Looper;

import com.calverex.sdk.blelib.connect.listener.BleConnectStatusListener;
import com.calverex.sdk.blelib.connect.listener.BluetoothStateListener;
import com.calverex.sdk.blelib.connect.options.BleConnectOptions;
import com.calverex.sdk.blelib.connect.response.BleConnectResponse;
import com.calverex.sdk.blelib.model.BleGattProfile;
import com.calverex.sdk.blelib.receiver.listener.BleSystemConnectStatusListener;
import com.calverex.sdk.bluetooth.BleSdk;
import com.calverex.smart.android.ble.api.BluetoothStateChangedListener;
import com.calverex.smart.android.ble.api.LeConnectResponse;
import com.calverex.smart.android.ble.api.LeConnectStatusResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Manages general Bluetooth connection and state listeners.
 */
public enum NormalBleConnectManager {
    /**
     * Singleton instance.
     */
    INSTANCE;

    /**
     * One adapter is registered with the client and fans each event out to every listener. The
     * copy-on-write list lets listeners be added or removed while dispatch is running.
     */
    private BluetoothStateListener bluetoothStateListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            for (BluetoothStateChangedListener listener : changedListenerList) {
                listener.onBluetoothStateChanged(openOrClosed);
            }
        }
    };

    private BleSystemConnectStatusListener connectStatusListener = new BleSystemConnectStatusListener() {
        /**
         * Callback for system bluetooth connection status changes. Forwards to {@link ConnectStatusListener#onConnectStatusChanged(String, int)} of every registered {@link ConnectStatusListener}.
         *
         * @param address device address
         * @param status  the connect status
         */
        @Override
        public void onConnectStatusChanged(String address, int status) {
            // Iterates a snapshot, so a listener may unregister from inside its own callback.
            for (ConnectStatusListener listener : new ArrayList<>(connectListenerList)) {
                listener.onConnectStatusChanged(address, status);
            }
        }
    };

    /**
     * Holds one response per MAC address; registering the same address again replaces the earlier
     * response.
     */
    private HashMap<String, LeConnectStatusResponse> responseHashMap = new HashMap<>();


    /**
     * Connects to a Bluetooth device using the specified MAC address.
     *
     * @param macAddress The MAC address of the device to connect to.
     * @param response   The callback for the connection result.
     */

    public void connectBleDevice(final String macAddress, final LeConnectResponse response) {
        // Connection timeout is 10000 ms and service discovery timeout is 5000 ms, each with three
        // retries.
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(3)
                .setConnectTimeout(10000)
                .setServiceDiscoverRetry(3)
                .setServiceDiscoverTimeout(5000)
                .build();
        BleSdk.getInstance().getBleClient().connect(macAddress, options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                // Only code 0 counts as success; every other code is reported as false. The GATT
                // profile is not passed on.
                response.onConnnectResult(macAddress, code == 0);
            }
        });
    }

    /**
     * Disconnects from a Bluetooth device using the specified MAC address.
     *
     * @param macAddress The MAC address of the device to disconnect from.
     */
    public void disconnectBleDevice(String macAddress) {
        BleSdk.getInstance().getBleClient().disconnect(macAddress);
    }


    /**
     * Registers a connection status listener for a specific Bluetooth device.
     *
     * @param macAddress The MAC address of the device.
     * @param response   The callback to be notified of connection status changes.
     */

    public void registerBleConnectStatus(String macAddress, final LeConnectStatusResponse response) {
        // The same shared listener is registered for every address, and it routes each event to
        // the right caller through responseHashMap.
        responseHashMap.put(macAddress, response);
        BleSdk.getInstance().getBleClient().registerConnectStatusListener(macAddress, bleConnectStatusListener);
    }


    /**
     * Registers a listener for system Bluetooth connection status changes.
     *
     * @param listener The listener to register.
     */
    public void registerBluetoothConnectListener(ConnectStatusListener listener) {
        if (listener == null) return;
        // Registering the same listener twice does not add a duplicate entry.
        if (!connectListenerList.contains(listener))
            connectListenerList.add(listener);
        // The system listener is always registered on the main thread. When called from another
        // thread the registration is posted, so it may run after this method has returned.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            BleSdk.getInstance().getBleClient().registerSystemConnectStateListener(connectStatusListener);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> BleSdk.getInstance().getBleClient().registerSystemConnectStateListener(connectStatusListener));
        }
    }


    /**
     * Registers a Bluetooth status listener.
     *
     * @param bluetoothStateChangedListener The listener to register.
     */
    public void registerBluetoothStateListener(BluetoothStateChangedListener bluetoothStateChangedListener) {
        // Duplicate listeners are skipped, but the shared adapter is handed to the client on every
        // call.
        if (!changedListenerList.contains(bluetoothStateChangedListener))
            changedListenerList.add(bluetoothStateChangedListener);
        BleSdk.getInstance().getBleClient().registerBluetoothStateListener(bluetoothStateListener);
    }

    /**
     * Registers a Bluetooth status listener on the main thread.
     *
     * @param bluetoothStateChangedListener The listener to register.
     */
    public void registerBluetoothStateListenerOnMain(final BluetoothStateChangedListener bluetoothStateChangedListener) {
        // When called off the main thread, the registration is posted and runs later.
        if (Looper.getMainLooper() == Looper.myLooper())
            registerBluetoothStateListener(bluetoothStateChangedListener);
        else
            (new Handler(Looper.getMainLooper())).post(new Runnable() {
                @Override
                public void run() {
                    registerBluetoothStateListener(bluetoothStateChangedListener);
                }
            });
    }

    /**
     * Unregisters a connection status listener for a Bluetooth device.
     *
     * @param macAddress The MAC address of the device.
     */

    public void unregisterBleConnectStatus(String macAddress) {
        responseHashMap.remove(macAddress);
        // Detaches the shared listener for this address only; other addresses keep receiving
        // events.
        BleSdk.getInstance().getBleClient().unregisterConnectStatusListener(macAddress, bleConnectStatusListener);
    }

    /**
     * Unregisters a Bluetooth status listener.
     *
     * @param bluetoothStateChangedListener The listener to unregister.
     */
    public void unregisterBluetoothStateListener(BluetoothStateChangedListener bluetoothStateChangedListener) {
        if (bluetoothStateChangedListener != null) {
            this.changedListenerList.remove(bluetoothStateChangedListener);
            // The client-level adapter is unregistered only once the last app listener has been
            // removed.
            if (changedListenerList.size() == 0) {
                BleSdk.getInstance().getBleClient().unregisterBluetoothStateListener(bluetoothStateListener);
            }
        }
    }

    /**
     * These fields are declared after the anonymous listeners that use them. That order is fine
     * because the listeners read the fields only when a callback runs, after construction is
     * complete.
     */
    private CopyOnWriteArrayList<BluetoothStateChangedListener> changedListenerList = new CopyOnWriteArrayList<>();
    private List<ConnectStatusListener> connectListenerList = new CopyOnWriteArrayList<>();


    private BleConnectStatusListener bleConnectStatusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String address, int status) {
            // Events for addresses with no entry in the map are ignored.
            LeConnectStatusResponse response = responseHashMap.get(address);
            if (response != null) {
                response.onConnectStatusChanged(address, status);
            }
        }
    };

    /**
     * Listener interface for Bluetooth connection status changes.
     */
    public interface ConnectStatusListener {

        /**
         * Called when the system bluetooth connection status changes.
         *
         * @param address device address
         * @param status  the connect status
         */
        void onConnectStatusChanged(String address, int status);
    }
}
