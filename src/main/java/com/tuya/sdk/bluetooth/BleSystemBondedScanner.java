/*
 * Finds bonded Bluetooth LE devices that are currently connected, connects to each one in turn
 * over GATT, and reads one characteristic of a fixed service. The value, minus its first two
 * bytes, goes to the registered listeners as a scan result. startScan fills a queue with one task
 * per device, and runNextScan runs those tasks one at a time. Each failure path and the read
 * callback call runNextScan, which chains on to the next device. connectingAddress marks the
 * device in progress, so calling startScan during a scan queues work without starting a second
 * chain.
 */
package com.tuya.sdk.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.text.TextUtils;

import com.tuya.sdk.blelib.BluetoothClient;
import com.calverex.sdk.blelib.connect.response.BleConnectResponse;
import com.tuya.sdk.blelib.connect.response.BleReadResponse;
import com.tuya.sdk.blelib.model.BleGattCharacter;
import com.calverex.sdk.blelib.model.BleGattProfile;
import com.tuya.sdk.blelib.model.BleGattService;
import com.calverex.sdk.blescan.ScanLeBean;
import com.tuya.sdk.blescan.utils.ParseByteUtils;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.ThingBaseSdk;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

public class BleSystemBondedScanner {

    public static final String logTag = "tyble_BLESystemBondedScanner";
    public static final UUID serviceUuid = UUID.fromString("0000fd50-0000-1000-8000-00805f9b34fb");
    public static final UUID characteristicUuid = UUID.fromString("00000003-0000-1001-8001-00805F9B07D0");

    public final BluetoothClient bluetoothClient = new BluetoothClient(ThingBaseSdk.getApplication());
    /**
     * Holds one task per device to visit. startScan clears and refills it, and runNextScan takes
     * tasks off it one at a time.
     */
    public final Queue<Runnable> pendingTasks = new LinkedBlockingQueue<>();

    /**
     * A plain HashSet, so adding the same listener twice registers it once, and the order in which
     * listeners are notified is not defined.
     */
    public final HashSet<ScanListener> listeners = new HashSet<>();

    /**
     * Address of the device being connected or read, or null when no chain is running. startScan
     * skips this address and starts the chain only when this is null.
     */
    public String connectingAddress;

    /**
     * The holder class is initialized on first access, which the JVM does once, so the single
     * instance is created lazily.
     */
    public static class InstanceHolder {
        public static final BleSystemBondedScanner INSTANCE = new BleSystemBondedScanner();

        public static BleSystemBondedScanner getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    public static BleSystemBondedScanner getInstance() {
        return InstanceHolder.getInstance();
    }

    public void addListener(ScanListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ScanListener listener) {
        listeners.remove(listener);
    }

    /**
     * If a device is still in progress, nothing starts here; the new queue is picked up when that
     * device's callback calls runNextScan.
     */
    public void startScan() {
        List<BluetoothDevice> bondedDeviceList = getConnectedBondedDevices();
        if (bondedDeviceList == null || bondedDeviceList.isEmpty()) {
            L.i(logTag, "no bonded devices");
            return;
        }

        // Clearing drops tasks left over from an earlier call, so a device that is listed again is
        // not visited twice.
        pendingTasks.clear();
        for (final BluetoothDevice device : bondedDeviceList) {
            if (device == null || TextUtils.isEmpty(device.getAddress()) || Objects.equals(connectingAddress, device.getAddress())) {
                continue;
            }

            L.i(logTag, "startScan add mac = " + device.getAddress());
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    connectAndVerify(device);
                }
            };
            pendingTasks.add(runnable);
        }
        if (connectingAddress == null) {
            runNextScan();
        }
    }

    /**
     * Skips a device whose controller is already configuring or paired, to avoid a second
     * connection. Otherwise it connects and checks the GATT profile for the fixed service and
     * characteristic before reading. Every exit path leads to runNextScan so the chain does not
     * stall.
     */
    private void connectAndVerify(final BluetoothDevice device) {
        if (device == null || TextUtils.isEmpty(device.getAddress())) {
            runNextScan();
            return;
        }

        BleDeviceControllerImpl controller = ControllerManager.getInstance().getController(device.getAddress());
        if (controller != null && (controller.isInConfig() || controller.isPaired())) {
            L.w(logTag, device.getAddress() + " is connecting or connected");
            runNextScan();
            return;
        }

        L.i(logTag, "try read device address = " + device.getAddress());
        // Set before connecting, so a startScan in the meantime skips this device and does not
        // start another chain.
        connectingAddress = device.getAddress();

        bluetoothClient.connect(device.getAddress(), new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                // A nonzero code or a missing profile counts as failure, and the link is closed
                // before moving on.
                if (code != 0 || data == null) {
                    L.i(logTag, "address = " + device.getAddress() + ",code = " + code + ",data is null :" + (data == null));
                    bluetoothClient.disconnect(device.getAddress());
                    runNextScan();
                    return;
                }

                BleGattService bleGattService = data.getService(serviceUuid);
                if (bleGattService == null) {
                    L.i(logTag, "address = " + device.getAddress() + " no advertisement_service");
                    bluetoothClient.disconnect(device.getAddress());
                    runNextScan();
                    return;
                }

                List<BleGattCharacter> characters = bleGattService.getCharacters();
                boolean hasInputUUID = containsCharacteristic(characters, characteristicUuid);
                if (!hasInputUUID) {
                    L.i(logTag, "address = " + device.getAddress() + " no advertisement_character_uuid");
                    bluetoothClient.disconnect(device.getAddress());
                    runNextScan();
                    return;
                }

                readCharacteristic(device);
            }
        });
    }

    private void readCharacteristic(final BluetoothDevice device) {

        bluetoothClient.read(device.getAddress(), serviceUuid, characteristicUuid, new BleReadResponse() {
            @Override
            public void onResponse(int code, byte[] data) {
                L.i(logTag, "onCharacteristicRead address = " + device.getAddress()
                    + ",readCharacter, code = " + code + "\nvalue = " + ParseByteUtils.parse(data));

                bluetoothClient.disconnect(device.getAddress());

                // Listeners are notified only on code 0 with a value longer than two bytes. For a
                // 10-byte value, the scan record holds bytes 2 to 9, which is 8 bytes.
                if (code == 0 && !listeners.isEmpty() && data != null && data.length > 2) {
                    // the first two bytes of the value are skipped, the rest is handed on as scan record
                    byte[] scanRecordBytes = new byte[data.length - 2];
                    System.arraycopy(data, 2, scanRecordBytes, 0, scanRecordBytes.length);
                    Iterator<ScanListener> it = listeners.iterator();
                    while (it.hasNext()) {
                        ScanListener listener = it.next();
                        // A new bean is built for each listener, so listeners do not share one
                        // object.
                        listener.onScanResult(buildScanBean(device, scanRecordBytes));
                    }
                }
                // Runs whatever the read result was, so the next queued device is always reached.
                runNextScan();
            }
        });
    }

    public static UUID getServiceUuid() {
        return serviceUuid;
    }

    public static UUID getCharacteristicUuid() {
        return characteristicUuid;
    }

    /**
     * Returns false for a null list or null target. The comparison is target.equals, so a
     * character with a null UUID simply does not match.
     */
    private boolean containsCharacteristic(List<BleGattCharacter> characters, UUID target) {
        if (characters == null || target == null) return false;
        for (BleGattCharacter character : characters) {
            if (target.equals(character.getUuid())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears connectingAddress, then runs the next task on the calling thread while still holding
     * the lock. A task that fails early therefore comes straight back here. An empty queue leaves
     * the scanner idle with connectingAddress null.
     */
    private synchronized void runNextScan() {
        connectingAddress = null;
        Runnable nextTask = pendingTasks.poll();
        if (nextTask != null) {
            nextTask.run();
        }
    }

    /**
     * Returns null when the API level is below 18, the connect permission is missing, or the
     * adapter is absent or off. startScan treats null the same as an empty list.
     */
    private List<BluetoothDevice> getConnectedBondedDevices() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            L.i(logTag, "current sdk = " + Build.VERSION.SDK_INT);
            return null;
        }
        if (PermissionsUtils.lacksPermissions(ThingBaseSdk.getApplication(), "android.permission.BLUETOOTH_CONNECT")) {
            L.i(logTag, "getConnectingBondedDevice no connect permission ");
            return null;
        }

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            L.w(logTag, "BluetoothAdapter is null");
            return null;
        }
        if (!adapter.isEnabled()) {
            L.i(logTag, "BluetoothAdapter isEnabled = " + adapter.isEnabled());
            return null;
        }

        List<BluetoothDevice> deviceList = new ArrayList<>();
        try {
            // isConnected is a hidden API, so it is called by reflection
            Class<?> clzBluetoothDevice = BluetoothDevice.class;
            Method method = clzBluetoothDevice.getDeclaredMethod("isConnected");
            method.setAccessible(true);

            Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
            for (BluetoothDevice device : bondedDevices) {
                // Only LE-only devices are kept; classic and dual-mode devices are skipped.
                if (device.getType() != BluetoothDevice.DEVICE_TYPE_LE) {
                    continue;
                }

                Object isConnected = method.invoke(device);
                // The reflected call returns a boxed Boolean, and any result other than true
                // counts as not connected.
                if (isConnected != null && isConnected.equals(true)) {
                    deviceList.add(device);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceList;
    }

    /**
     * RSSI is 0 because no advertisement was received. The name is filled in only when the connect
     * permission is granted.
     */
    private ScanLeBean buildScanBean(final BluetoothDevice device, byte[] scanRecord) {
        ScanLeBean bean = new ScanLeBean();
        bean.rssi = 0;
        bean.address = device.getAddress();
        bean.device = device;
        if (!PermissionsUtils.lacksPermissions(ThingBaseSdk.getApplication(), "android.permission.BLUETOOTH_CONNECT")) {
            bean.name = device.getName();
        }
        bean.scanRecord = scanRecord;
        return bean;
    }

    public interface ScanListener {
        void onScanResult(ScanLeBean info);
    }
}
