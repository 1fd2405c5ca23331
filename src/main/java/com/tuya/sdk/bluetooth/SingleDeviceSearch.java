/*
 * Runs a device search by code and stops after the first device is found, forwarding found,
 * canceled and finished events to one SearchCallback. Each search replaces the callback field, and
 * the listener reads that field on every event. So cancel, which nulls it, silences all later
 * events.
 */
package com.tuya.sdk.bluetooth;

import com.tuya.sdk.blelib.BluetoothClient;
import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.bean.BlueMeshBean;

public class SingleDeviceSearch {

    public SearchCallback callback;
    public static final String TAG = "BleSearchDevSingle";
    public final DeviceSearcher searcher;
    public BluetoothClient client;

    public SingleDeviceSearch() {
        client = BluetoothClientHolder.getInstance().getClient();
        searcher = new DeviceSearcher(ThingBaseSdk.getApplication());
    }

    public interface SearchCallback {

        void onDeviceFound(SearchDeviceBean searchDeviceBean);

        void onSearchCanceled();

        void onSearchFinished();
    }

    public void search(BlueMeshBean searchCode, SearchCallback searchCallback) {
        // Uses deviceType -1 when the caller gives none.
        search(searchCode, -1, searchCallback);
    }

    public void search(BlueMeshBean searchCode, int deviceType, SearchCallback searchCallback) {
        // searchCode must be non-null, since its code is read before the search starts.
        L.d(TAG, "code: " + searchCode.getCode());
        callback = searchCallback;
        searcher.startSearch(searchCode.getCode(), deviceType, 10000L, new ConnectStepListener() {
            @Override
            public synchronized void onDeviceFound(SearchDeviceBean searchDeviceBean) {
                L.d(TAG, "name: " + searchDeviceBean.getMeshName());
                if (callback != null) {
                    callback.onDeviceFound(searchDeviceBean);
                }
                searcher.stopSearch();
            }

            @Override
            public void onSearchCanceled() {
                if (callback != null) {
                    callback.onSearchCanceled();
                }
            }

            @Override
            public void onSearchFinished() {
                if (callback != null) {
                    callback.onSearchFinished();
                }
            }
        });

    }

    /**
     * Stops the searcher but keeps the callback, unlike cancel.
     */
    public void stopSearch() {
        L.d(TAG, "stopSearch");
        if (searcher != null) {
            searcher.stopSearch();
        }
    }

    public void cancel() {
        L.d(TAG, "cancel");
        callback = null;
        searcher.stopSearch();
    }
}
