/*
 * Drives one local BLE activation as a chain of listeners on a BleMeshManager. A connect result
 * triggers an auth-key request. A received key is stored by MAC, after which the scan stops and
 * the manager connects. A successful connect starts a search, and a found device is activated with
 * the key stored under its MAC. Every error path goes through notifyError, which cancels the
 * timeout, stops scanning, reports the error and then disconnects after a delay on the main
 * thread.
 */
package com.tuya.sdk.bluetooth;

import android.os.Handler;
import android.os.Looper;

import com.tuya.sdk.blelib.model.BleGattService;
import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalActivator {
    public static final String TAG = "TuyaLocalActivatorImpl";
    public ActivatorProgressCallback callback;
    /**
     * Auth keys keyed by MAC address; they are written when a key arrives and read when the device
     * is found again.
     */
    public Map<String, DeviceAuthKeys.AuthKeyUuidBean> authKeys = new HashMap<>();
    public BleMeshManager bleManager;
    /**
     * Bound to the main looper, so the delayed disconnects run on the main thread.
     */
    public Handler handler;

    public LocalActivator(BleMeshManager bleManager, ActivatorProgressCallback callback) {
        this.bleManager = bleManager;
        this.callback = callback;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public BatchConnectListener getSearchListener() {
        return searchListener;
    }

    public ConnectCallback getConnectListener() {
        return connectListener;
    }

    public AuthKeyCallback getAuthListener() {
        return authListener;
    }

    public SearchResultListener getActivateListener() {
        return activateListener;
    }

    /**
     * Nulling the callback silences later events, because every callback use checks for null
     * first; clearing the map drops the stored keys.
     */
    public void release() {
        callback = null;
        authKeys.clear();
    }


    public BatchConnectListener searchListener = new BatchConnectListener() {
        @Override
        public void onStatus(SearchDeviceBean searchDeviceBean, String s) {
            if (callback != null) {
                callback.onStatus(searchDeviceBean, s);
            }
        }

        @Override
        public void onServicesDiscovered(List<BleGattService> list) {

        }

        @Override
        public void onError(SearchDeviceBean searchDeviceBean, String s, String s1) {
            notifyError(searchDeviceBean, s, s1);
        }

        @Override
        public void onConnectResult(SearchDeviceBean searchDeviceBean, boolean b) {
            // Step one of the chain: after connecting, the manager is asked for the device's auth
            // key.
            bleManager.requestAuthKey();
        }

    };

    public AuthKeyCallback authListener = new AuthKeyCallback() {
        @Override
        public void onAuthKeyReceived(SearchDeviceBean searchDeviceBean, DeviceAuthKeys.AuthKeyUuidBean authKeyUuidBean) {
            if (callback != null) {
                // Status strings such as this one pass through unchanged to the progress callback.
                callback.onStatus(searchDeviceBean, "20012");
            }
            // The key must be stored before connect(), because the activation listener later looks
            // it up by the same MAC.
            authKeys.put(searchDeviceBean.getMacAdress(), authKeyUuidBean);
            bleManager.stopScan();
            bleManager.connect();
        }

        @Override
        public void onError(SearchDeviceBean searchDeviceBean, String s, String s1) {
            notifyError(searchDeviceBean, s, s1);
        }

    };

    public ConnectCallback connectListener = new ConnectCallback() {
        @Override
        public void onSuccess(SearchDeviceBean searchDeviceBean) {
            if (callback != null) {
                callback.onStatus(searchDeviceBean, "20014");
            }
            // Once connected, a new search begins; the device it finds then reaches
            // activateListener.
            bleManager.startSearch();
        }

        @Override
        public void onError(SearchDeviceBean searchDeviceBean, String s, String s1) {
            notifyError(searchDeviceBean, s, s1);
        }
    };

    public SearchResultListener activateListener = new SearchResultListener() {
        @Override
        public void onDeviceFound(SearchDeviceBean searchDeviceBean) {
            if (callback != null) {
                callback.onStatus(searchDeviceBean, "20016");
            }
            // The lookup depends on the found device reporting the same MAC that authListener
            // stored.
            DeviceAuthKeys.AuthKeyUuidBean authKeyUUIDBean = authKeys.get(searchDeviceBean.getMacAdress());
            if (authKeyUUIDBean == null) {
                notifyError(searchDeviceBean, "20020", searchDeviceBean.getMacAdress() + "  authKeyUUIDBean is null");
            } else {
                bleManager.cancelTimeout();
                // The timeout is cancelled before activate so that it cannot fire during
                // activation.
                bleManager.activate(searchDeviceBean, authKeys.get(searchDeviceBean.getMacAdress()));
            }
        }

        @Override
        public void onDeviceFoundDetail(SearchDeviceBean searchDeviceBean, String s, String s1) {
            notifyError(searchDeviceBean, s, s1);
        }
    };

    public void notifyError(SearchDeviceBean searchDeviceBean, String s, String s1) {
        bleManager.cancelTimeout();
        bleManager.stopScan();
        if (callback != null) {
            callback.onError(searchDeviceBean, s, s1);
        }
        // The disconnect is delayed by 300 ms and runs after the error has been reported.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bleManager.disconnect();
            }
        }, 300);
    }

    public void notifySuccess(final SearchDeviceBean searchDeviceBean) {
        bleManager.cancelTimeout();
        bleManager.stopScan();
        if (callback != null) {
            callback.onSuccess(searchDeviceBean);
        }
        // Success waits 500 ms before disconnecting.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bleManager.disconnect();
            }
        }, 500);
    }

}
