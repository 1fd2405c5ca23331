/*
 * Wraps a BleDeviceController so callers get its cloud device id, with an empty id turned into
 * null so only null needs testing. It also collects batch data point records that are handed back
 * after an upload failed. The record list is guarded by this object's lock. restoreDps only
 * appends, without reordering or removing duplicates, and ignores a null batch.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.tuya.sdk.ble.core.bean.DataParseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud device id of a controller's device (null while it has none: not activated yet), and
 * the batch records whose upload under that id failed.
 */
public class DeviceIdProvider {
    private final BleDeviceController controller;
    private final List<DataParseBean.BatchDps> unsent = new ArrayList<>();

    public DeviceIdProvider(BleDeviceController controller) {
        this.controller = controller;
    }

    public String getDeviceId() {
        String devId = controller.getDeviceId();
        return TextUtils.isEmpty(devId) ? null : devId;
    }

    /** Keeps records whose upload failed (the device data is not cleared for them). */
    public synchronized void restoreDps(List<DataParseBean.BatchDps> batch) {
        if (batch != null) {
            unsent.addAll(batch);
        }
    }
}
