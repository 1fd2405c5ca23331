/*
 * Implements the BLE operator interface as a thin front over shared managers. Methods that
 * connect, bond, read RSSI, toggle the adapter or scan first check BLUETOOTH_CONNECT or
 * BLUETOOTH_SCAN, then forward to the connect manager, bond manager, scanners or the shared
 * BluetoothClient; listener registration and cache clearing skip that check. Missing permission is
 * reported differently per method: a false result, -1, an error callback, or a silent return.
 * startScanBindDevice matches scanned devices against the known device list by UUID or MAC and
 * reports the matching device id.
 */
package com.tuya.sdk.bluetooth;

import android.Manifest;
import android.app.PendingIntent;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import com.calverex.sdk.ble.core.bean.BLEScanDevBean;
import com.calverex.sdk.beacon.business.ModuleBusiness;
import com.tuya.sdk.ble.core.manager.BluetoothBondManager;
import com.calverex.sdk.ble.core.manager.DeviceScanCache;
import com.calverex.sdk.ble.core.manager.NormalBleConnectManager;
import com.tuya.sdk.blelib.connect.response.BleReadRssiResponse;
import com.tuya.sdk.blescan.utils.BluetoothHelper;
import com.calverex.smart.android.ble.IThingBleOperator;
import com.tuya.smart.android.ble.ITuyaThirdProtocolSupport;
import com.tuya.smart.android.ble.api.BleRssiListener;
import com.calverex.smart.android.ble.api.BluetoothStateChangedListener;
import com.calverex.smart.android.ble.api.LeConnectResponse;
import com.calverex.smart.android.ble.api.LeConnectStatusResponse;
import com.calverex.smart.android.ble.api.LeScanSetting;
import com.calverex.smart.android.ble.api.ScanType;
import com.calverex.smart.android.ble.api.BleScanResponse;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.utils.ThingBleUtil;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Objects;

/**
 * 系统蓝牙操作入口
 */
public class TuyaBleOperateImpl implements IThingBleOperator {
    public static final String TAG = "tyble_TuyaBleOperateImpl";
    public BluetoothBondManager mBluetoothBondManager = BluetoothBondManager.getInstance();

    @Override
    public void addConnectHidListener(String uuid, IResultCallback iResultCallback) {
        // No permission check here; removeConnectHidListener removes the listener by the same
        // uuid.
        BluetoothBondManager.getInstance().addConnectListener(uuid,iResultCallback);
    }

    public void connectBleDevice(String uuid, LeConnectResponse response) {
        // Without BLUETOOTH_CONNECT the response gets a failed result at once, on the caller's
        // thread, and no connection is attempted.
        if(PermissionsUtils.lacksPermissions(ThingBaseSdk.getApplication(), Manifest.permission.BLUETOOTH_CONNECT)){
            L.i(TAG,"connectBleDevice no connect permission" );
            if(response !=null){
                response.onConnnectResult(uuid,false);
            }
            return;
        }
        NormalBleConnectManager.INSTANCE.connectBleDevice(uuid,response);
    }

    @Override
    public void disconnectBleDevice(String uuid) {
        // Missing permission makes this a silent no-op.
        if(PermissionsUtils.lacksPermissions(ThingBaseSdk.getApplication(), Manifest.permission.BLUETOOTH_CONNECT)){
            L.i(TAG,"disconnectBleDevice no connect permission" );
            return;
        }
        NormalBleConnectManager.INSTANCE.disconnectBleDevice(uuid);
    }

    @Override
    public boolean isBleSupported() {
        return BluetoothHelper.isBleSupported();
    }

    @Override
    public boolean isBluetoothOpened() {
        return BluetoothHelper.isBluetoothEnabled();
    }

    @Override
    public boolean openBluetooth() {
        // false here means either missing permission or that the helper call did not succeed, and
        // callers cannot tell which.
        if(PermissionsUtils.lacksPermissions(ThingBaseSdk.getApplication(), Manifest.permission.BLUETOOTH_CONNECT)){
            L.i(TAG,"openBluetooth no connect permission" );
           return false;
        }
        return BluetoothHelper.openBluetooth();
    }

    @Override
    public boolean closeBluetooth() {
        if(PermissionsUtils.lacksPermissions(ThingBaseSdk.getApplication(), Manifest.permission.BLUETOOTH_CONNECT)){
            L.i(TAG,"closeBluetooth no connect permission" );
            return false ;
        }
        return BluetoothHelper.closeBluetooth();
    }

    /**
     * Registration and removal of listeners only forward to the connect manager, with no
     * permission check.
     */
    public void registerBluetoothStateListener(BluetoothStateChangedListener listener) {
        NormalBleConnectManager.INSTANCE.registerBluetoothStateListener(listener);
    }


    public void unregisterBluetoothStateListener(BluetoothStateChangedListener listener) {
        NormalBleConnectManager.INSTANCE.unregisterBluetoothStateListener(listener);
    }

    public void registerBleConnectStatus(String devId, LeConnectStatusResponse response) {
        NormalBleConnectManager.INSTANCE.registerBleConnectStatus(devId,response);
    }

    @Override
    public void unregisterBleConnectStatus(String devId) {
        NormalBleConnectManager.INSTANCE.unregisterBleConnectStatus(devId);
    }

    @Override
    public void startLeScan(LeScanSetting leScanSetting, BleScanResponse response) {
        // Without BLUETOOTH_SCAN nothing is started and the response is never called, so a caller
        // waiting on it gets no result; the other scan methods behave the same way.
        if(PermissionsUtils.lacksPermissions(ThingBaseSdk.getApplication(), Manifest.permission.BLUETOOTH_SCAN)){
            L.i(TAG,"startLeScan2 no scan permission" );
            return;
        }
        BleConfigScanner.getInstance().startScan(leScanSetting,response);
    }

    @Override
    public void startLeScan(int type, ScanType scanType, BleScanResponse response) {
        if(PermissionsUtils.lacksPermissions(ThingBaseSdk.getApplication(), Manifest.permission.BLUETOOTH_SCAN)){
            L.i(TAG,"startLeScan no scan permission" );
            return;
        }
        BleConfigScanner.getInstance().startScanWithType(type,scanType,response);
    }

    @Override
    public void stopLeScan() {
        if(PermissionsUtils.lacksPermissions(ThingBaseSdk.getApplication(), Manifest.permission.BLUETOOTH_SCAN)){
            L.i(TAG,"stopLeScan no scan permission" );
            return;
        }
        BleConfigScanner.getInstance().stopScan();
    }

    @Override
    public void startScan(List<ScanFilter> list, ScanSettings settings, PendingIntent intent) {
        if(PermissionsUtils.lacksPermissions(ThingBaseSdk.getApplication(), Manifest.permission.BLUETOOTH_SCAN)){
            L.i(TAG,"startScan no scan permission" );
            return;
        }
        // Goes straight to the shared BluetoothClient rather than through the config scanner.
        BluetoothClientHolder.getInstance().getClient().startScan(list,settings,intent);
    }


    @Override
    public void stopScan(PendingIntent intent) {
        if(PermissionsUtils.lacksPermissions(ThingBaseSdk.getApplication(), Manifest.permission.BLUETOOTH_SCAN)){
            L.i(TAG,"stopScan no scan permission" );
            return;
        }
        BluetoothClientHolder.getInstance().getClient().stopScan(intent);
    }



    public void readBluetoothRssi(String uuid, BleRssiListener listener) {
        // Permission failure is reported as failure with RSSI 0; otherwise a client code of 0
        // means success and the result is passed on.
        if(PermissionsUtils.lacksPermissions(ThingBaseSdk.getApplication(), Manifest.permission.BLUETOOTH_CONNECT)){
            L.i(TAG,"readBluetoothRssi no connect permission" );
            if(listener != null){
                listener.onResult(false, 0);
            }
            return ;
        }
        BluetoothClientHolder.getInstance().getClient().readRssi(uuid, new BleReadRssiResponse() {
            @Override
            public void onResponse(int code, Integer result) {
                if(listener != null){
                    listener.onResult(code==0, result);
                }
            }
        });
    }

    @Override
    public void createBond(String uuid, IResultCallback response) {
        if(PermissionsUtils.lacksPermissions(ThingBaseSdk.getApplication(), Manifest.permission.BLUETOOTH_CONNECT)){
            L.i(TAG,"createBond no connect permission" );
            if(response !=null){
                // The error carries a numeric code string and a readable name; removeBond uses the
                // same pair.
                response.onError("205952", "NO_CONNECT_PERMISSION");
            }
            return;
        }
        BluetoothBondManager.getInstance().createBond(uuid,response);
    }

    @Override
    public void removeBond(String uuid, IResultCallback response) {
        if(PermissionsUtils.lacksPermissions(ThingBaseSdk.getApplication(), Manifest.permission.BLUETOOTH_CONNECT)){
            L.i(TAG,"removeBond no connect permission" );
            if(response !=null){
                response.onError("205952", "NO_CONNECT_PERMISSION");
            }
            return;
        }
        BluetoothBondManager.getInstance().removeBond(uuid,response);
    }

    @Override
    public int getBondState(String uuid) {
        if(PermissionsUtils.lacksPermissions(ThingBaseSdk.getApplication(), Manifest.permission.BLUETOOTH_CONNECT)){
            L.i(TAG,"getBondState no connect permission" );
            // -1 signals missing permission and is not a bond state.
            return -1;
        }
        return BluetoothHelper.getBondState(uuid);
    }



    @Override
    public void removeConnectHidListener(String uuid) {
        BluetoothBondManager.getInstance().removeConnectListener(uuid);
    }

    @Override
    public void clearLeCache() {
        // Clears both the scan cache and the scanner's list of unbound devices, so both start
        // empty.
        DeviceScanCache.INSTANCE.clearCache();
        BleConfigScanner.getInstance().clearUnbindDevices();
    }

    public ITuyaThirdProtocolSupport getTuyaThirdProtocolSupport() {
        return ThirdProtocolSupportImpl.getInstance();
    }

    @Override
    public void startScanBindDevice(int i, ScanType scanType, IThingResultCallback<String> resultCallback) {
        // The timeout arrives in seconds and is converted to milliseconds below, e.g. 10 becomes
        // 10000.
        L.i(TAG,"startScanBindDevice timeout = "+i+",type = "+scanType);
        // Location permission is checked before scan permission, each failing with its own code,
        // so a caller missing both sees only the location error.
        if(!PermissionsUtils.hasPermissions(ThingBaseSdk.getApplication(),Manifest.permission.ACCESS_FINE_LOCATION)){
            L.w(TAG,"startScanBindDevice no location permission");
            if (resultCallback != null) {
                resultCallback.onError("205950", "NO_LOCATION_PERMISSION");
            }
            return;
        }
        if(PermissionsUtils.lacksPermissions(ThingBaseSdk.getApplication(),Manifest.permission.BLUETOOTH_SCAN)){
            L.w(TAG,"startScanBindDevice no connect scan");
            if (resultCallback != null) {
                resultCallback.onError("205951", "205951");
            }
            return;
        }
        // Parser state is reset before each scan so the new scan does not start with what the
        // previous one left.
        BleScanParser.getInstance().reset();
        BleDeviceScanner.getInstance().startScanWithCallback(i*1000, new BleDeviceScanner.BleScanCallback() {
            @Override
            public void onScanStart() {

            }

            @Override
            public void onDeviceFound(BLEScanDevBean bleScanDevBean) {
                // The device list is fetched on every hit, so devices added during the scan are
                // matched too; a null or empty list ignores the hit.
                List<DeviceBean> deviceBeans = ModuleBusiness.INSTANCE.getDeviceBeanList();
                if(deviceBeans==null||deviceBeans.isEmpty()){
                    L.w(TAG,"startScanBindDevice deviceBeans is null");
                    return;
                }
                for(DeviceBean deviceBean:deviceBeans){
                    // A hit matches on equal UUID or on equal MAC after both are normalised by
                    // convertMac; the loop does not stop at a match, so one scan may call
                    // onSuccess several times.
                    if(Objects.equals(bleScanDevBean.devUuId, deviceBean.uuid)
                                    ||Objects.equals(ThingBleUtil.convertMac(bleScanDevBean.mac),ThingBleUtil.convertMac(deviceBean.getMac()))){
                        L.i(TAG,"startScanBindDevice onSuccess uuid :"+ bleScanDevBean.devUuId+",devid = "+deviceBean.getDevId());
                        if (resultCallback != null) {
                            resultCallback.onSuccess(deviceBean.getDevId());
                        }
                    }
                }
            }

            @Override
            public void onScanCancel() {
                // The scanner's callback is cleared before reporting, so this anonymous callback
                // and its resultCallback are no longer held.
                BleDeviceScanner.getInstance().clearCallback();
                if (resultCallback != null) {
                    resultCallback.onError("205955", "205955");
                }
            }

            @Override
            public void onScanStop() {
                BleDeviceScanner.getInstance().clearCallback();
                // A stop, whether by timeout or error, always ends with onError, even if onSuccess
                // was already called during the scan.
                if (resultCallback != null) {
                    resultCallback.onError("205954", "SCAN_TIMEOUT_OR_ERROR");
                }
            }
        });
    }
}
