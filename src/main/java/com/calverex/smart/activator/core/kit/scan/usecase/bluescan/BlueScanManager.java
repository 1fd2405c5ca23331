/*
 * Wraps a BLE scan with duplicate detection by device id. startBlueScan stores the scan types and
 * callback, builds a LeScanSetting from them, and starts the kit scan with the shared response
 * mCallback1. Each raw result is converted by generateDiscvoerDeviceData. The converted data goes
 * to deviceFound the first time an id is seen and to deviceRepeatFound after that, with
 * mDiscoverDeviceList recording what was seen. stopBlueScan stops the scan with the same response
 * object, then clears state through onDestory. Instances come from init(), since the constructor
 * is private.
 */
package com.calverex.smart.activator.core.kit.scan.usecase.bluescan;

import com.calverex.smart.activator.core.kit.bean.ThingDiscoverDeviceData;
import com.calverex.smart.activator.core.kit.network.ThingDeviceActivatorBusiness;
import com.calverex.smart.android.ble.api.BleScanResponse;
import com.calverex.smart.android.ble.api.LeScanSetting;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.android.ble.api.ScanType;
import com.calverex.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * @description 蓝牙扫描封装类
 */
public class BlueScanManager {
    private static final String TAG = "BlueScanManager";

    /**
     * Equals the 60 s floor enforced in buildLeScanConfig.
     */
    public static final int DEFAULT_TIMEOUT = 60 * 1000;

    private ThingDeviceActivatorBusiness deviceActivatorBusiness =
            new ThingDeviceActivatorBusiness();
    /**
     * 蓝牙scan listener
     */
    private OnScanCallback mScanCallback;

    /**
     * 已发现的设备列表
     */
    private List<ScanDeviceBean> mDiscoverDeviceList = new ArrayList<>();

    /**
     * 需要扫描的设备类型列表
     */
    private List<ScanType> mScanTypeList = new ArrayList<>();

    private BlueScanManager() {
    }

    public static BlueScanManager init() {
        return new BlueScanManager();
    }

    /**
     * 蓝牙扫描。
     * 开始扫描后按超时时间自动停止（最少60s），如需长时间扫描，需要在扫描间隔中重新调用开启方法。
     * 如需中断扫描，可调用#stopBlueScan()。
     * 中断后需要重新调用开启方法启动扫描
     *
     * @param scanTypeList 需要扫描的设备类型列表，为空时不扫描
     * @param timeoutMill  扫描持续时间，最少60s
     * @param mCallback    扫描结果回调
     */
    public void startBlueScan(List<ScanType> scanTypeList,
                              long timeoutMill,
                              OnScanCallback mCallback) {
        // Returns before storing the callback, so a call with no types leaves any earlier callback
        // and types in place and starts nothing.
        if (scanTypeList == null || scanTypeList.isEmpty())
            return;

        // The caller's list is kept by reference, not copied, so onDestory's clear() also empties
        // the list the caller passed in. It must be assigned before buildLeScanConfig, which reads
        // it.
        this.mScanTypeList = scanTypeList;
        this.mScanCallback = mCallback;
        L.d(TAG, "------------- startBlueScan --------------");
        ThingBlueToothScanControlKit.INSTANCE.startLeScan(buildLeScanConfig(timeoutMill),
                mCallback1);
    }

    /**
     * 组装蓝牙扫描配置
     */
    private LeScanSetting buildLeScanConfig(long timeout) {
        LeScanSetting.Builder builder = new LeScanSetting.Builder();
        builder.setRepeatFilter(false);

        //扫描时间最少60s，ms
        if (timeout < 60 * 1000) {
            builder.setTimeout(60 * 1000);
        } else {
            builder.setTimeout(timeout);
        }

        for (ScanType scanType : mScanTypeList) {
            builder.addScanType(scanType);
        }

        L.d(TAG, "scanType List : " + mScanTypeList.size());

        return builder.build();
    }


    /**
     * 结束前一次蓝牙扫描操作
     */
    public void stopBlueScan() {
        // Passes the same mCallback1 instance that startLeScan received.
        ThingBlueToothScanControlKit.INSTANCE.stopLeScan(mCallback1);
        L.d(TAG, "------------- stopBlueScan --------------");
        if (mDiscoverDeviceList != null) {
            mDiscoverDeviceList.clear();
            L.d(TAG, "------------- clearData --------------");
        }
        // Besides clearing the seen list again, this empties the stored scan types and destroys
        // deviceActivatorBusiness, so a new scan needs its types passed in afresh.
        onDestory();
    }

    /**
     * 蓝牙扫描响应
     */
    private BleScanResponse mCallback1 = new BleScanResponse() {
        @Override
        public void onResult(ScanDeviceBean result) {

            // Duplicate checking and recording happen inside the conversion callback, so a device
            // is recorded only when the conversion invokes it.
            PlugPlayConfigUtilKt.generateDiscvoerDeviceData(result, new Function1<ThingDiscoverDeviceData, Unit>() {
                @Override
                public Unit invoke(ThingDiscoverDeviceData thingDiscoverDeviceData) {
                    // Example: the first result with id "A" is added and reported through
                    // deviceFound, and a later "A" goes to deviceRepeatFound. Results with a null
                    // or empty id never match, so each one is added and reported as new.
                    if (!isInListNow(result)) {
                        mDiscoverDeviceList.add(result);
                        mScanCallback.deviceFound(thingDiscoverDeviceData);
                    } else {
                        mScanCallback.deviceRepeatFound(thingDiscoverDeviceData);
                    }
                    return null;
                }
            });
        }
    };

    /**
     * 判断当前发现的设备是否在设备列表中
     */
    private boolean isInListNow(ScanDeviceBean scanDeviceBean) {
        // An empty list, a null bean or a missing id all count as "not seen".
        if (mDiscoverDeviceList == null
                || mDiscoverDeviceList.isEmpty()
                || scanDeviceBean == null
                || scanDeviceBean.getId() == null
                || scanDeviceBean.getId().isEmpty()) {
            return false;
        }

        for (ScanDeviceBean bean : mDiscoverDeviceList) {
            // equals is called on the incoming id, which is checked non-null above.
            if (scanDeviceBean.getId().equals(bean.getId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Does not stop the scan itself; stopBlueScan calls it after stopLeScan.
     */
    public void onDestory() {
        if (deviceActivatorBusiness != null)
            deviceActivatorBusiness.onDestroy();

        mDiscoverDeviceList.clear();
        mScanTypeList.clear();
    }

}
