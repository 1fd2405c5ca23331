/*
 * Connects to one device from a scanned list and takes it through connection, MTU negotiation and
 * notification enabling, moving to the next device on failure. onDevicesFound starts the chain.
 * startConnectDevice arms a 30-second timeout on a main-thread Handler and opens a fresh
 * MeshConnector. onConnectSuccess schedules the MTU request 500 ms later, and its success
 * schedules enableFastProvisionNotification 1000 ms after that. connectCallback fires once, with
 * onConnected or onError, and is then nulled, while deviceCallback keeps receiving MTU and PDU
 * events. The one handler carries the timeout and both delayed steps, so clearing it cancels every
 * pending step at once.
 */
package com.tuya.sdk.bluetooth;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tuya.sdk.blelib.model.BleGattService;
import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;
import com.calverex.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.calverex.smart.android.common.utils.L;

import java.util.List;

public class BatchConnectModule implements BatchConnectListener, DeviceEventListener{

    public static final String TAG = "SigMeshBatchConnectModule";
    public static final int MAX_RETRY_COUNT = 2;
    /**
     * One timeout covers the whole chain from connect to notification enable. It is cancelled only
     * by a new attempt, a final failure, onDestroy or a TYPE_ENABLE result.
     */
    public static final int CONNECT_TIMEOUT_MS = 30 * 1000;

    public MeshConnector connector;
    public List<SigMeshSearchDeviceBean> deviceList;
    /**
     * Index into deviceList of the device being tried; onDevicesFound resets it to 0 and
     * retryConnect advances it.
     */
    public int offsetIndex = 0;
    public DeviceCallback deviceCallback;
    public ConnectCallback connectCallback;
    public SearchDeviceBean currentDevice = null;
    public boolean destroyed = false;
    public Handler handler = new Handler(Looper.getMainLooper());

    public Runnable connectTimeoutTask = new Runnable() {
        @Override
        public void run() {
            retryConnect("error", "connect timeout");
        }
    };

    public BatchConnectModule(DeviceCallback deviceCallback, ConnectCallback connectCallback){
        this.deviceCallback = deviceCallback;
        this.connectCallback = connectCallback;
    }

    /**
     * Shared failure path for timeout, connect, MTU and notification errors. If connectCallback is
     * already null (after onConnected or a final error), it only signals deviceCallback.onFinish.
     * Otherwise it tries the next device, and with MAX_RETRY_COUNT at 2 at most two devices are
     * tried. The first failure moves offsetIndex from 0 to 1 and connects deviceList[1] if it
     * exists. The second failure makes it 2, reports onError with the latest code and destroys the
     * module.
     */
    private void retryConnect(String errCode, String errMsg){
        if(connectCallback == null){
            if(deviceCallback != null) {
                deviceCallback.onFinish();
            }
            return;
        }
        L.d(TAG, "retryAfterConnectFail() called with: code = [" + errCode + "], msg = [" + errMsg + "]offsetIndex = " + offsetIndex);
        offsetIndex++;
        if (!destroyed && offsetIndex < MAX_RETRY_COUNT && deviceList.size() > offsetIndex) {
            startConnectDevice(deviceList.get(offsetIndex));
        } else {
            handler.removeCallbacksAndMessages(null);
            if(connectCallback != null) {
                connectCallback.onError(errCode, errMsg);
                connectCallback = null;
            }
            // onDestroy releases the connector and nulls both callbacks, so a later event from
            // this attempt has nothing to report to.
            onDestroy();
        }
    }

    @Override
    public void onDestroy(){
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        connectCallback = null;
        deviceCallback = null;
        if(connector != null){
            connector.release();
            connector = null;
        }
    }

    @Override
    public void onServerFound(List<BleGattService> serverList) {
        L.d(TAG, "onServerFound: ");
    }

    @Override
    public void onDevicesFound(List<SigMeshSearchDeviceBean> searchBeanList) {
        // Clears destroyed so a new list can be tried after an earlier onDestroy. A null or empty
        // list reports an error and leaves offsetIndex and the connector untouched.
        destroyed = false;
        deviceList = searchBeanList;
        if(deviceList == null || deviceList.size() == 0){
            if(connectCallback != null){
                connectCallback.onError("error", "device list is empty");
                connectCallback = null;
            }
            return;
        }
        offsetIndex = 0;
        startConnectDevice(deviceList.get(0));
    }

    private void startConnectDevice(SigMeshSearchDeviceBean bean){
        // Clearing the handler first drops the previous attempt's timeout and any pending MTU or
        // notification step before the new timeout is armed.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(connectTimeoutTask, CONNECT_TIMEOUT_MS);
        if(connector != null) {
            connector.release();
            connector = null;
        }
        connector = new MeshConnector(this);
        connector.setListener(this);
        L.d(TAG, "startConnectDevice:bean  = " + bean.getMacAdress());
        connector.connect(bean);
    }

    @Override
    public void onStep(SearchDeviceBean searchDeviceBean, String stepCode) {
        L.d(TAG, "onStep() address = [" + searchDeviceBean.getMacAdress() + "], stepCode = [" + stepCode + "]");
    }

    @Override
    public void onConnectSuccess(SearchDeviceBean searchDeviceBean, boolean isReConnect) {
        L.i(TAG, "----prepare3----" + "connectDevice: onSuccess = " + searchDeviceBean.getMacAdress() + ", isReConnect = " + isReConnect);
        // currentDevice is kept for enableNotification and for the onConnected report.
        currentDevice = searchDeviceBean;
        startMtuConfig(searchDeviceBean.getMacAdress());
    }

    @Override
    public void onConnectFail(SearchDeviceBean searchDeviceBean, String errorCode, String errorMsg) {
        L.e(TAG, "onFail() called with: searchDeviceBean = [" + searchDeviceBean.getMacAdress() + "], errorCode = [" + errorCode + "], errorMsg = [" + errorMsg + "]");
        retryConnect(errorCode, errorMsg);
    }

    private void startMtuConfig(String address){
        // Asks for an MTU of 517; the granted value arrives in onSuccess and is passed on through
        // onMtuSet.
        int desiredMtu = 517;
        MtuRequest mtuRequest = new MtuRequest(address, desiredMtu, new MtuRequest.MtuCallback() {
            @Override
            public void onSuccess(Integer mtu) {
                L.i(TAG, "----prepare4----" + "mtuConfig  mtu = " + mtu);
                if(deviceCallback != null){
                    deviceCallback.onMtuSet(mtu);
                }
                enableNotification();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                retryConnect(errorCode, errorMsg);
            }
        });
        // The request runs 500 ms later on the shared handler, so a retry or destroy that clears
        // the handler before then cancels it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mtuRequest.execute();
            }
        }, 500);
    }

    private void enableNotification(){
        GattNotifier gattNotifier = new GattNotifier(currentDevice.getMacAdress(), new GattNotifier.NotifyCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                retryConnect(errCode, errMsg);
            }

            @Override
            public void onNotify(byte[] novel) {
                L.d(TAG, "Notify onUnSecretNotify pdu --> " + HexUtil.toHexString(novel, ":"));
                if(deviceCallback != null){
                    deviceCallback.onPduReceived(novel);
                }
            }

            @Override
            public void onEnableSuccess(String type) {
                L.i(TAG, "----prepare6----" + "enableNotificationSuccess: type = " + type);
                // Only a TYPE_ENABLE result completes the connection: it cancels the timeout and
                // reports onConnected once. Other types are only logged.
                if(TextUtils.equals(type, GattNotifier.TYPE_ENABLE)){
                    handler.removeCallbacksAndMessages(null);
                    if(connectCallback != null){
                        connectCallback.onConnected(currentDevice);
                        connectCallback = null;
                    }
                }
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                L.i(TAG, "----prepare5----" + "enableFastProvisionNotification");
                gattNotifier.enableFastProvisionNotification();
            }
        }, 1000);
    }

    public interface ConnectCallback{
        void onConnected(SearchDeviceBean connectedBean);
        void onError(String errCode, String errMsg);
    }

    public interface DeviceCallback {
        void onFinish();
        void onMtuSet(int mtuSized);
        void onPduReceived(byte[] pdu);
    }
}
