/*
 * Called with progress while an upgrade runs, then with onSuccess, or with onFail carrying a code
 * and message.
 */
package com.calverex.smart.android.ble.api;

/**
 * Progress and result of a BLE firmware upgrade.
 */
public interface OnBleUpgradeListener {
    void onUpgrade(int progress);

    void onSuccess();

    void onFail(String code, String error);
}
