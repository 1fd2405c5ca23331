/*
 * Runs the cloud activation of a BLE beacon device and reports the result to registered listeners.
 * startActivate asks the cloud to activate the device; queryAndVerifyDevice then fetches the
 * device record and either reports success at once or sends the beacon key through the beacon
 * connector. configStatus blocks a second start and makes late cloud replies be ignored, while
 * activeBean and deviceBean hold the current run's results. prepareActivateParams must run before
 * activator or connectOrRegisterDevice, because startActivate reads activateParams without a null
 * check. The other BleDeviceApi members do nothing or return fixed values.
 */
package com.tuya.sdk.bluetooth;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.ble.core.GattCode;
import com.tuya.sdk.ble.core.bean.BLEDpResponseBean;
import com.calverex.sdk.ble.core.bean.BLEScanDevBean;
import com.tuya.sdk.ble.core.bean.FileTransferInfo;
import com.calverex.sdk.beacon.business.ModuleBusiness;
import com.tuya.sdk.ble.core.connect.bean.BLEActiveBean;
import com.tuya.sdk.ble.core.controller.bean.ControllerBean;
import com.tuya.sdk.ble.core.open.TuyaBleManager;
import com.tuya.sdk.ble.core.protocol.api.ActionProgressResponse;
import com.tuya.sdk.ble.core.protocol.api.OnMultiModeDevStatusListener;
import com.tuya.smart.android.ble.api.BleRssiListener;
import com.tuya.smart.android.ble.api.DataChannelListener;
import com.tuya.smart.android.ble.api.DevIotDataBean;
import com.tuya.smart.android.ble.api.OnBleDataTransferListener;
import com.tuya.smart.android.ble.api.OnBleSendChannelListener;
import com.calverex.smart.android.ble.api.OnBleUpgradeListener;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Only the activation, stop and listener members do real work; the device-control members of
 * BleDeviceApi are empty or return constants.
 */
public class BeaconConfigController implements BleDeviceApi {

    public static final String LOG_TAG = "tyble_TYBeaconConfigController";

    /**
     * These values are stored in configStatus; only STATUS_ACTIVATING counts as in config, so
     * after SUCCESS or STOPPED a new startActivate is allowed.
     */
    public static final int STATUS_IDLE = 0;

    public static final int STATUS_ACTIVATING = 1;

    public static final int STATUS_SUCCESS = 2;

    public static final int STATUS_STOPPED = 3;

    /**
     * Both register methods add to this list, skipping null and duplicates; the copy-on-write list
     * lets a listener register while a notification loop is running.
     */
    public final List<BleActivatorListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Cloud activation result, set only when the cloud returned no error code; it supplies the
     * devId to remove on stop or failure, plus the local key and beacon key sent to the device.
     */
    public BLEActiveBean activeBean;
    /**
     * Built by prepareActivateParams and read by every later step for the mac, uuid, share flag
     * and devId.
     */
    public ActivateParams activateParams;
    /**
     * Device record from queryDev; trackFailure takes the productId from it when present,
     * otherwise it reports null.
     */
    public DeviceBean deviceBean;
    /**
     * The current run's status; compare-and-read is atomic, but check-then-set in startActivate is
     * two separate steps.
     */
    public AtomicInteger configStatus = new AtomicInteger(STATUS_IDLE);
    public ActivatorBusiness activatorBusiness; //激活业务
    public BaseBeaconConnector beaconConnector;

    public BeaconConfigController() {
        activatorBusiness = new ActivatorBusiness();
        beaconConnector = TuyaBeaconManager.getInstance().getTuyaBeaconConnector();
    }

    /**
     * Both entry points start the same activation from the stored activateParams.
     */
    @Override
    public void activator() {
        startActivate(activateParams);
    }

    @Override
    public void connectOrRegisterDevice() {
        startActivate(activateParams);
    }

    /**
     * Firmware upgrade always fails at once through the listener; a null listener gets no
     * callback.
     */
    @Override
    public void deviceFirmwareUpgrade(String localKey, String plugVersion, int upgrade, String s, OnBleUpgradeListener mUpgradeListener) {
        if (mUpgradeListener != null) {
            mUpgradeListener.onFail("error", "not support");
        }
    }

    @Override
    public int getDeviceSecurityLevel() {
        // The log message says PSK is not supported, and -1 is returned as the security level.
        L.e(LOG_TAG, "[TYBeaconConfigController] not support PSK");
        return -1;
    }

    @Override
    public boolean isInConfig() {
        return configStatus.get() == STATUS_ACTIVATING;
    }

    @Override
    public void registerBleActivatorListener(BleActivatorListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Same behavior as registerBleActivatorListener; both feed the one listeners list.
     */
    @Override
    public void registerBleConfigListener(BleActivatorListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void stopActivator() {
        stopActivate(activateParams);
    }

    @Override
    public void stopConfig() {
        stopActivate(activateParams);
    }

    /**
     * Acts only while activating. The status is set to STOPPED first, so a pending activate
     * onSuccess sees !isInConfig and returns; listeners get error 113. If the cloud has already
     * created the device, it is removed.
     */
    private void stopActivate(ActivateParams activateParams) {
        if (isInConfig()) {
            L.i(LOG_TAG, "stopActivate, deviceBean = " + deviceBean);
            configStatus.set(STATUS_STOPPED);
            int errorCode = 113;
            String errorMsg = GattCode.getCodeMsg(errorCode);
            trackFailure(errorCode, errorMsg);
            beaconConnector.cancel();

            // remove the device already activated in the cloud
            if (activeBean != null) {
                String devId = activeBean.getDevId();
                removeCloudDevice(devId);
            }
        }
    }

    /**
     * Copies the scanned device fields into a new ActivateParams and replaces any earlier one; the
     * scan record is parsed and the protocol version is turned into a string, e.g. 3 becomes "3".
     */
    public void prepareActivateParams(long time, BLEScanDevBean bleScanDevBean, Map<String, Object> extraParams) {
        ActivateParams.ActivateParamsBuilder paramsDevBuilder = new ActivateParams.ActivateParamsBuilder();
        paramsDevBuilder.setMac(bleScanDevBean.mac)
                .setTime(time)
                .setShare(bleScanDevBean.isShare)
                .setProductId(bleScanDevBean.productId)
                .setDevUuId(bleScanDevBean.devUuId)
                .setScanRecord(BeaconUtils.parseScanRecord(bleScanDevBean.scanRecord))
                .setProtocolVersion(String.valueOf(bleScanDevBean.protocolVersion));
        this.activateParams = paramsDevBuilder.build();
    }

    /**
     * Fire-and-forget removal: the outcome is only logged, and the caller goes on without waiting.
     */
    private void removeCloudDevice(String devId) {
        ModuleBusiness.INSTANCE.removeDevice(devId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e(LOG_TAG, "unbind onError() called with: code = [" + code + "], error = [" + error + "]");
            }

            @Override
            public void onSuccess() {
                L.i(LOG_TAG, "remove device onSuccess: ");
            }
        });
    }

    /**
     * Reports the failure statistic under the scanned mac, then notifies listeners. The
     * notification also sets STOPPED, which ends the run on every failure path.
     */
    private void trackFailure(int errorCode, String errorMsg) {
        String productId = null;
        if (deviceBean != null) {
            productId = deviceBean.getProductId();
        }
        BeaconStatHelper.getInstance().reportFailure(activateParams.getMac(), productId, errorCode);
        notifyConfigError(errorCode, errorMsg);
    }

    /**
     * An empty mac or a run that is already activating returns with only a log line, so listeners
     * get no callback in those cases.
     */
    private void startActivate(final ActivateParams activateParams) {
        L.i(LOG_TAG, "startActivate() called mac = " + activateParams.getMac());
        if (TextUtils.isEmpty(activateParams.getMac())) {
            L.e(LOG_TAG, "activate Device: mac is null.");
            return;
        }

        if (configStatus.get() == STATUS_ACTIVATING) {
            L.e(LOG_TAG, "activate Device: already for STATUS_CONFIG_ACTIVATING");
            return;
        }
        // Clears the last run's results so that a stop before the cloud replies does not remove a
        // stale device, and trackFailure does not report a stale productId.
        activeBean = null;
        deviceBean = null;
        BeaconStatHelper.getInstance().beginConfig(activateParams.getMac());
        // The status is set before the asynchronous cloud call, so a second start while the
        // request is pending is rejected.
        configStatus.set(STATUS_ACTIVATING);

        String uuId = activateParams.getUuid();
        // For a shared device the uuid is sent as a one-element JSON array string, e.g. abc
        // becomes ["abc"].
        if (activateParams.isShare()) {
            uuId = new StringBuilder(activateParams.getUuid()).insert(0, "[\"").append("\"]").toString();
        }

        activatorBusiness.activate(activateParams.getProductId(), activateParams.getMac(), uuId,
                activateParams.getDevUuId(), activateParams.isShare(), new Business.ResultListener<BLEActiveBean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, BLEActiveBean bleActiveBean, String apiName) {
                        L.e(LOG_TAG, "error code = " + bizResponse.getErrorCode() + "msg = " + bizResponse.getErrorMsg());
                        // A transport or server failure is reported as code 105, with the server's
                        // error code passed as the message.
                        trackFailure(105, bizResponse.getErrorCode());
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, BLEActiveBean bean, String apiName) {
                        L.i(LOG_TAG, "activate success");
                        // The run was stopped while the request was in flight, so the result is
                        // dropped.
                        if (!isInConfig()) {
                            return;
                        }
                        // A non-empty error code in a successful reply means activation was
                        // refused: GUEST_NOT_SUPPORT_STRONG_BIND maps to 124, and any other code
                        // maps to 114.
                        if (!TextUtils.isEmpty(bean.getErrorCode())) {
                            if (TextUtils.equals("GUEST_NOT_SUPPORT_STRONG_BIND", bean.getErrorCode())) {
                                trackFailure(124, GattCode.getCodeMsg(124));
                            } else {
                                trackFailure(114, GattCode.getCodeMsg(114));
                            }
                        } else {
                            // Stored before the query so that a later stop or verification failure
                            // can remove this cloud device.
                            activeBean = bean;
                            queryAndVerifyDevice(bean.getDevId());
                        }
                    }
                });
    }

    /**
     * Marks the run STOPPED and sends onError to each listener with the devId from activateParams.
     * The loop uses a snapshot taken under the list's lock, and clearing it only empties the local
     * copy.
     */
    private void notifyConfigError(int code, String error) {
        L.e(LOG_TAG, "notifyConfigError  code = " + code + ", msg = " + error + ", listener size = " + listeners.size());
        configStatus.set(STATUS_STOPPED);
        synchronized (listeners) {
            List<BleActivatorListener> copy = new ArrayList<>(listeners);
            for (BleActivatorListener listener : copy) {
                listener.onError("", activateParams.getDevId(), "", false, code, error, null);
            }
            copy.clear();
        }
    }


    /**
     * Queries the device info from the cloud and finishes the activation
     * depending on the device's beacon data.
     *
     * @param devId device id
     */
    private void queryAndVerifyDevice(final String devId) {
        // On any verification failure the cloud device made by activation is removed before the
        // error is reported, so a failed run does not leave it bound.
        ModuleBusiness.INSTANCE.queryDev(devId, new IThingDataCallback<DeviceBean>() {
            @Override
            public void onError(String code, String error) {
                // activeBean was set just before this query, so its devId is the same device being
                // queried.
                removeCloudDevice(activeBean.getDevId());
                trackFailure(116, error);
            }

            @Override
            public void onSuccess(DeviceBean deviceBean) {
                // The device is cached under the current home before any branch runs, including
                // the branches that later remove it.
                HomeDeviceCache.addDevice(TuyaBleManager.INSTANCE.getHomeId(), deviceBean.devId);
                BeaconConfigController.this.deviceBean = deviceBean;
                // Shared devices skip the beaconData check and the key exchange, and succeed right
                // after requesting beacon info.
                if (activateParams.isShare()) {
                    BeaconInfoManager.getInstance().requestInfo(activateParams.getMac());
                    notifyConfigSuccess(BeaconConfigController.this.deviceBean);
                } else {
                    // beaconData is a JSON string in the device meta; if it is absent, the run
                    // fails with 116.
                    String beaconDataMeta = (String) deviceBean.getMeta().get("beaconData");
                    if (beaconDataMeta != null) {
                        Map beaconData = (Map) JSON.parse(beaconDataMeta);
                        // The flag is parsed as hexadecimal text and only its low 8 bits are kept,
                        // so "1A0" becomes 0xA0. A missing flag or one that is not hex text is
                        // reported to the listeners as a failure.
                        byte flag;
                        try {
                            flag = (byte) Integer.parseInt((String) beaconData.get("flag"), 16);
                        } catch (NumberFormatException | ClassCastException e) {
                            removeCloudDevice(devId);
                            trackFailure(116, GattCode.getCodeMsg(116));
                            return;
                        }
                        // with bit 7 of the flag set no beacon key is sent
                        int addFlag = 1 << 7;
                        // Example: flag "80" gives 0x80, so bit 7 is set and success is reported
                        // without a key exchange; flag "7F" leaves the bit clear and falls through
                        // to the pv check.
                        if ((flag & addFlag) != 0) {
                            BeaconInfoManager.getInstance().requestInfo(activateParams.getMac());
                            notifyConfigSuccess(BeaconConfigController.this.deviceBean);
                        } else if ("00".equals(beaconData.get("pv"))) {
                            BeaconInfoManager.getInstance().requestInfo(activateParams.getMac());
                            sendBeaconKeyRequest(devId, activateParams.getMac(), activeBean.getLocalKey());
                        } else {
                            removeCloudDevice(devId);
                            trackFailure(116, GattCode.getCodeMsg(116));
                        }
                    } else {
                        removeCloudDevice(devId);
                        trackFailure(116, GattCode.getCodeMsg(116));
                    }
                }
            }
        });
    }

    // sends the beacon key and the local key to the device
    private void sendBeaconKeyRequest(final String devId, final String scanMac, final String localKey) {
        // Success for this path is reported only from the request listener, after the device
        // answers.
        L.i(LOG_TAG, "sendBeaconKey");
        // Type 2 request carrying the cloud beacon key, the local key and the scanned mac, with a
        // retry count of 1.
        BeaconKeyRequest request = new BeaconKeyRequest.BeaconKeyRequestBuilder().setType((byte) 2).setBeaconKey(activeBean.getBeaconKey())
                .setLocalKey(localKey).setMac(scanMac).setDevId(devId).setRetryCount(1).setListener(new BeaconKeyListener() {
                    @Override
                    public boolean onResponse(int resultType, BytePayload response) {
                        // Only a response of result type 4 whose first byte is 1 or 3 completes
                        // the run; any other response returns false and changes nothing here.
                        if (resultType != 4) {
                            return false;
                        }
                        if (response.getFirstByte() != 1 && response.getFirstByte() != 3) {
                            return false;
                        }

                        // Listeners are told of success before the connector is released, and true
                        // is returned for this matching response.
                        notifyConfigSuccess(deviceBean);
                        beaconConnector.release();

                        return true;
                    }

                    @Override
                    public void onError(String code, String error) {
                        // A failed key exchange removes the cloud device and reports 205501 with a
                        // fixed message string.
                        removeCloudDevice(devId);
                        trackFailure(205501, "ISSUE_BEACON_KEY_ERROR_MSG");
                    }
                }).build();
        beaconConnector.sendRequest(request);
    }

    /**
     * Sets SUCCESS, records the statistic, then calls onConfigSuccess on each listener from a
     * snapshot. Before each call, the device record's uuid is overwritten with the scanned mac.
     */
    private void notifyConfigSuccess(DeviceBean devResp) {
        configStatus.set(STATUS_SUCCESS);
        BeaconStatHelper.getInstance().reportSuccess(activateParams.getMac(), devResp.getProductId());
        L.i(LOG_TAG, "notifyConfigSuccess  deviceBean = " + devResp);
        synchronized (listeners) {
            List<BleActivatorListener> copy = new ArrayList<>(listeners);
            for (BleActivatorListener listener : copy) {
                devResp.setUuid(activateParams.getMac());
                listener.onConfigSuccess(activateParams.getDevId(), devResp);
            }
            copy.clear();
        }
    }

    @Override
    public BLEDpResponseBean getAllDpBLEDpResponseBean() {
        // No data-point state is kept by this controller, so null is returned.
        return null;
    }

    @Override
    public boolean isPaired() {
        // Always reports paired, whatever the activation status.
        return true;
    }

    @Override
    public long activeValue() {
        return 0L;
    }

    @Override
    public void connect() {
    }

    @Override
    public void preConnect() {
    }

    @Override
    public void disconnectDevice() {
    }

    @Override
    public int requestRssi(BleRssiListener rssiListener) {
        return 0;
    }

    @Override
    public int getDeviceType() {
        return 0;
    }

    @Override
    public int getDeviceNetStatus() {
        // -1 is returned as the net status, the same value getDeviceSecurityLevel returns.
        return -1;
    }

    @Override
    public void clearDataChannel(String requestId, int requestType, DataChannelListener dataChannelListener) {
    }

    @Override
    public void sendChannel(int channel, Map<String, Object> data, OperationCallback callback) {
    }

    @Override
    public void registerTransferListener(OnBleDataTransferListener onBleDataTransferListener) {
    }

    @Override
    public boolean getDeviceSecurityFlag() {
        return false;
    }

    @Override
    public void revChannel(int channel, Map<String, Object> data, ChannelReceiveListener receiveListener) {
    }

    @Override
    public void publishTransferData(byte[] data, IResultCallback callback) {
    }

    @Override
    public void queryDps(List<String> dpIds, IResultCallback callback) {
    }

    @Override
    public void resetFactory(IResultCallback callback) {
    }

    @Override
    public void setInfo(boolean lowPower, boolean bindToCloud, String activeGwDevId, int mainVersion, String subVersion, String model, String uuid, String mac, String meshId, boolean blackList, boolean isShare, Map<String, Object> preActiveInfo) {
    }

    @Override
    public void uploadCache() {
    }

    @Override
    public void updateControllerBean(ControllerBean controllerBean) {
    }

    @Override
    public String getDeviceUuid() {
        // Like getDeviceId and getTag, this returns null rather than any value from activateParams
        // or deviceBean.
        return null;
    }

    @Override
    public void unregisterTransferListener(OnBleDataTransferListener onBleDataTransferListener) {
    }

    @Override
    public void registerOnMultiModeDevStatusListener(OnMultiModeDevStatusListener onMultiModeDevStatusListener) {
    }

    @Override
    public void unregisterOnMultiModeDevStatusListener(OnMultiModeDevStatusListener onMultiModeDevStatusListener) {
    }

    @Override
    public void sendDps(String devId, String dps, IResultCallback iResultCallback) {
    }

    @Override
    public void startDataChannel(DataChannelListener dataChannelListener) {
    }

    @Override
    public void stopDataChannel() {
    }

    @Override
    public void startDataChannel(String requestId, int requestType, DataChannelListener dataChannelListener) {
    }

    @Override
    public String getDeviceId() {
        // Returns null even after a successful run has stored a device record.
        return null;
    }

    @Override
    public void setControllerBean(ControllerBean controllerBean) {
    }

    @Override
    public void unbindDevice(IResultCallback callback) {
    }

    @Override
    public void registerOnPreConnectListener(PreConnectListener onPreConnectListener) {
    }

    @Override
    public void unregisterOnPreConnectListener(PreConnectListener onPreConnectListener) {
    }

    @Override
    public void startIotDataTransfer(DevIotDataBean devIotDataBean, OnBleSendChannelListener listener) {
    }

    @Override
    public void transferDataApp2Device(byte[] data, OnBleSendChannelListener listener) {
    }

    @Override
    public void stopFileTransfer(String recordId, FileTransferInfo transferInfo) {
    }

    @Override
    public void sendFileTransfer(String recordId, FileTransferInfo transferInfo, ActionProgressResponse<Boolean> progressResponse) {
    }

    @Override
    public String getTag() {
        // A null tag is returned.
        return null;
    }
}
