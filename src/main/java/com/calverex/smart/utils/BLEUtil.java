/*
 * Reports whether the Bluetooth adapter exists and is on, and can ask the user to turn it on
 * through the system enable-request activity. Below API 18 every check returns false without
 * looking.
 */
package com.calverex.smart.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class BLEUtil {

    public static boolean checkBLEEnabled(Activity activity, int requestCode) {
        // This two-argument form always prompts when Bluetooth is off.
        return checkBLEEnabled(activity, requestCode, true);
    }

    public static boolean checkBLEEnabled(Activity context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return false;
        } else {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = bluetoothManager.getAdapter();
            return adapter != null && adapter.isEnabled();
        }
    }

    public static boolean checkBLEEnabled(Activity activity, int requestCode, boolean toEnable) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return false;
        } else {
            BluetoothManager bluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = bluetoothManager.getAdapter();
            // A missing adapter is treated like a disabled one. With toEnable the user's answer
            // arrives in the activity's onActivityResult under requestCode, but this call still
            // returns false.
            if (adapter == null || !adapter.isEnabled()) {
                if (toEnable) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    activity.startActivityForResult(enableBtIntent,
                            requestCode);
                }
            } else {
                return true;
            }
        }

        return false;
    }
}
