/*
 * Keeps a set of connected BLE device addresses: seeded from the system's connected LE devices,
 * then updated by system ACL connect and disconnect callbacks and cleared when Bluetooth turns
 * off. The singleton is created with double-checked locking on a volatile field. Its constructor
 * posts an init message to the main looper, so seeding and listener registration run later on the
 * main thread.
 */
package com.tuya.sdk.blelib.utils;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tuya.sdk.blelib.BluetoothClientImpl;
import com.tuya.sdk.blelib.IBluetoothClient;
import com.calverex.sdk.blelib.connect.listener.BluetoothStateListener;
import com.tuya.sdk.blelib.receiver.listener.BleSystemConnectStatusListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BleConnectStatusHelper implements Handler.Callback {

    public static volatile BleConnectStatusHelper sInstance;
    public static final int WHAT_INIT = 100;
    /**
     * Written by init and its listeners: status 16 adds an address, 32 removes it, and removing an
     * address that was never added does nothing.
     */
    public final Set<String> mConnectedDevice = new HashSet<>();
    public IBluetoothClient mClient;

    public static BleConnectStatusHelper newInstance(Context context) {
        if (null == sInstance) {
            synchronized (BleConnectStatusHelper.class) {
                if (null == sInstance) {
                    sInstance = new BleConnectStatusHelper(context);
                }
            }
        }
        return sInstance;
    }

    public BleConnectStatusHelper(Context context) {
        mClient = BluetoothClientImpl.getInstance(context);
        // init is not called directly; it runs when the main looper handles WHAT_INIT, after the
        // constructor has returned.
        new Handler(Looper.getMainLooper(), this).sendEmptyMessage(WHAT_INIT);
    }

    private void init() {
        List<BluetoothDevice> list = BluetoothUtils.getConnectedBluetoothLeDevices();
        for (BluetoothDevice device : list) {
            if (null != device) {
                mConnectedDevice.add(device.getAddress());
            }
        }
        BluetoothLog.v("BleConnectStatusHelper getConnectedDevices size = " + list.size());
        // Without a client the seeded set is kept but never updated afterwards.
        if (null == mClient) {
            return;
        }
        mClient.registerSystemConnectStateListener(new BleSystemConnectStatusListener() {
            @Override
            public void onConnectStatusChanged(String mac, int status) {
                BluetoothLog.v("BleConnectStatusHelper: onConnectStatusChanged, mac = " + mac + ", status = " + status);
                if (status == 16) {
                    mConnectedDevice.add(mac);
                } else if (status == 32) {
                    mConnectedDevice.remove(mac);
                }
            }
        });
        mClient.registerBluetoothStateListener(new BluetoothStateListener() {
            @Override
            public void onBluetoothStateChanged(boolean openOrClosed) {
                if (!openOrClosed) {
                    //蓝牙关闭，清除数据
                    mConnectedDevice.clear();
                }
            }
        });
    }

    /**
     * 获取连接状态
     */
    public int getConnectStatus(String mac) {
        // The returned status comes from BluetoothUtils.getConnectStatus alone.
        int status1 = BluetoothUtils.getConnectStatus(mac);
        mConnectedDevice.contains(mac);
        return status1;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == WHAT_INIT) {
            try {
                // Any exception in init is caught here, which also skips the listener
                // registrations not yet made.
                init();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returning false lets the Handler's own handleMessage run too; that Handler has no
        // override, so nothing more happens.
        return false;
    }

    /**
     * Logs an error when the two statuses differ and reports whether they matched through
     * BleAnalysisLogUtil.
     */
    private void trackLog(int status, int status2) {
        boolean result = status == status2;
        if (!result) {
            BluetoothLog.e("BleConnectStatusHelper, getConnectStatus error, status1 = " + status + ", status2 = " + status2);
        }
        BleAnalysisLogUtil.checkConnectStatusEvent(result);
    }
}
