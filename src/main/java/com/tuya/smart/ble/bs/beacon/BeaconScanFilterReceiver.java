/*
 * Broadcast entry point that checks the action and forwards the whole intent to the shared
 * BeaconScanManager instance.
 */
package com.tuya.smart.ble.bs.beacon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tuya.sdk.bluetooth.BeaconScanManager;

/**
 * Receives the results of the beacon filter scan (the PendingIntent that BeaconScanManager hands
 * to BluetoothLeScanner, action ACTION_SCAN_FILTER_RECEIVE) and passes them back to it.
 */
public class BeaconScanFilterReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents that are null or carry another action are ignored. The literal comes first in
        // the comparison, so a null action does not throw.
        if (intent != null && "ACTION_SCAN_FILTER_RECEIVE".equals(intent.getAction())) {
            BeaconScanManager.getInstance().handleScanIntent(intent);
        }
    }
}
