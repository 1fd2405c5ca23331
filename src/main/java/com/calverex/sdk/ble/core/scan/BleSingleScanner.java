/*
 * Singleton that registers one reusable scan request with the shared scanner and passes parsed
 * single-mode advertisements to one caller-supplied listener. startScanWith stores the setting and
 * listener, resets the seen-id list and adds the request. The request's callback then sends each
 * found device through dealWithDevice, which drops repeats and non-SINGLE settings before parsing
 * the device and calling onResult. stopScan clears the listener first, so callbacks that arrive
 * afterwards are ignored. startScanWith must run before any device arrives, because the filters
 * read scanSetting without a null check.
 */
package com.calverex.sdk.ble.core.scan;

import com.calverex.sdk.ble.core.BleProtocolInit;
import com.calverex.sdk.ble.core.bean.BLEScanDevBean;
import com.calverex.sdk.ble.utils.BLog;
import com.calverex.sdk.blescan.FilterTypeEnum;
import com.calverex.sdk.blescan.LeScanResponse;
import com.calverex.sdk.blescan.ScanLeBean;
import com.calverex.sdk.blescan.ScanRequest;
import com.calverex.sdk.blescan.ThingBleScanner;
import com.calverex.sdk.bluetooth.ScanDevBeanParser;
import com.calverex.sdk.bluetooth.ScanRecordUtils;
import com.calverex.smart.android.ble.api.LeScanSetting;
import com.calverex.smart.android.ble.api.ScanType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BleSingleScanner {

    /**
     * Result ids already reported in the current run; every start and stop clears it, so repeats
     * are suppressed only within one scan.
     */
    private final CopyOnWriteArrayList<String> mAlwaysScanDevices;
    /**
     * Built once and reused; startScanWith overwrites its duration, so the 30000 ms default holds
     * only until the first start.
     */
    private final ScanRequest request;
    private BlueScanResponse bleScanResponse;
    private LeScanSetting scanSetting;
    private static final String TAG = "";
    private static final int TIME_OUT_SCAN = 30000;


    /**
     * Linear search of the setting's scan types; an empty list gives false and no device is
     * reported.
     */
    private boolean containSingleBle() {
        List<ScanType> scanTypes = scanSetting.getScanTypeList();
        for (ScanType scanType : scanTypes) {
            if (scanType == ScanType.SINGLE) {
                return true;
            }
        }
        return false;
    }

    private void dealWithDevice(ScanLeBean device) {
        // Locking on the class serializes every device callback, which keeps the contains-then-add
        // check in deviceNeedDeal atomic.
        synchronized (BleSingleScanner.class) {
            if (!deviceNeedDeal(device)) {
                return;
            }
            if (containSingleBle()) {
                BLEScanDevBean bleScanDevBean = ScanDevBeanParser.parse(device.name, device.address, device.rssi, device.scanRecord);
                // A null parse result is dropped without telling the listener.
                if (bleScanDevBean != null) {
                    if (bleScanResponse != null) {
                        BLog.i(TAG, "onScanDeviceFound isShare = " + bleScanDevBean.isShare + ", isBind = " + bleScanDevBean.isBind + ",uuid = " + bleScanDevBean.devUuId + ", type =" + bleScanDevBean.deviceType + ", mac = " + bleScanDevBean.address);
                        bleScanResponse.onResult(bleScanDevBean);
                    }
                }
            }
        }
    }

    private boolean deviceNeedDeal(ScanLeBean device) {
        // With repeat filtering off, every callback passes, even for the same advertisement.
        if (!scanSetting.isRepeatFilter()) return true;
        String resultId = generateSearchResultId(device.scanRecord);
        // A missing scan record gives a null id and the device is dropped. For example, two
        // callbacks with the same id: the first adds the id and returns true, the second returns
        // false.
        if (resultId == null || mAlwaysScanDevices.contains(resultId))
            return false;
        mAlwaysScanDevices.add(resultId);
        return true;
    }

    private String generateSearchResultId(byte[] scanData) {
        return scanData != null ? ScanRecordUtils.toResultId(scanData) : null;
    }


    private BleSingleScanner() {
        mAlwaysScanDevices = new CopyOnWriteArrayList<>();
        // Each callback re-reads bleScanResponse, because stopScan may have set it to null in the
        // meantime.
        request = new ScanRequest.Builder().setType(FilterTypeEnum.ADD).setDuration(TIME_OUT_SCAN).setTag("BleSingleScanner").setResponse(new LeScanResponse() {
            @Override
            public void onScanStart() {
                BLog.d(TAG, "onScanStart() called");
                if (bleScanResponse != null) {
                    bleScanResponse.onScanStart();
                }
            }

            @Override
            public void onScanStop() {
                BLog.i(TAG, "onScanStop() called");
                if (bleScanResponse != null) {
                    // A normal end reports MSG_STOP_STOP while onScanCancel reports
                    // MSG_STOP_CANCEL, so the listener can tell the two apart.
                    bleScanResponse.onScanStop(BlueScanResponse.MSG_STOP_STOP);
                }
            }

            @Override
            public void onScanCancel() {
                BLog.i(TAG, "onScanCancel() called");
                if (bleScanResponse != null) {
                    bleScanResponse.onScanStop(BlueScanResponse.MSG_STOP_CANCEL);
                }
            }

            @Override
            public void onDeviceFounded(ScanLeBean scanLeBean) {
                dealWithDevice(scanLeBean);
            }
        }).build();
    }

    /**
     * Holder idiom: the JVM creates the instance once, when this class is first initialized.
     */
    public static class InstanceHolder {
        private static final BleSingleScanner instance = new BleSingleScanner();

        private InstanceHolder() {
        }

        public static BleSingleScanner getInstance() {
            return instance;
        }
    }

    public static BleSingleScanner getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Replaces any earlier setting and listener, and the setting's timeout replaces the request's
     * duration. The same request object is added on every call.
     */
    public void startScanWith(LeScanSetting scanSetting, BlueScanResponse bleScanResponse) {
        this.scanSetting = scanSetting;
        this.bleScanResponse = bleScanResponse;
        request.setDuration(scanSetting.getTimeout());
        mAlwaysScanDevices.clear();
        BLog.d(TAG, "startScanWith startScanWith: request = " + request);
        ThingBleScanner.newInstance(BleProtocolInit.getInstance().getContext()).addScanRequest(request);
    }

    /**
     * The listener is cleared before the request is removed, so any callback that arrives after
     * this point reaches no one.
     */
    public void stopScan() {
        bleScanResponse = null;
        mAlwaysScanDevices.clear();
        BLog.d(TAG, "stopScan");
        ThingBleScanner.newInstance(BleProtocolInit.getInstance().getContext()).removeScanRequest(request);
    }
}
