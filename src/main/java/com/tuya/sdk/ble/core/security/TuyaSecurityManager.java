/*
 * Enum singleton that lets one optional listener filter dps data before local processing and
 * decide whether the data counts as big data. With no listener set, data passes through unchanged
 * and the big-data check answers false. isFilterLocalProcessDpsEmpty then lets callers treat a
 * filtered result as nothing left to process.
 */
package com.tuya.sdk.ble.core.security;

import android.text.TextUtils;

import com.tuya.smart.android.ble.api.OnDataLocalProcessingListener;
import com.calverex.smart.android.common.utils.L;

public enum TuyaSecurityManager {
    INSTANCE;
    public static final String TAG = "tyble_TuyaSecurityManager";
    public static final String FILTER_LOCAL_PROCESS_EMPTY = "filter_local_process_empty";
    public OnDataLocalProcessingListener onDataLocalProcessingListener;

    /**
     * The listener's result is returned as is, null included, and logged; without a listener the
     * input dps is returned untouched.
     */
    public String filterLocalProcessing(String productId, String dps) {
        if (null != onDataLocalProcessingListener) {
            String result = onDataLocalProcessingListener.filterLocalProcessingData(productId, dps);
            L.i(TAG, "[localProcessing] filterLocalProcessing:" + result);
            return result;
        } else {
            L.i(TAG, "[localProcessing] there's no need to filter localPrcessing datas!!");
            return dps;
        }
    }

    public boolean isBigDataLocalProcessing(String dps) {
        boolean result = false;
        // An empty or null dps short-circuits to false without calling the listener.
        if (!TextUtils.isEmpty(dps) && null != onDataLocalProcessingListener) {
            result = onDataLocalProcessingListener.isBigDataLocalProcess(dps);
        }
        L.i(TAG, "[localProcessing] isBigDataLocalProcessing : " + result);
        return result;
    }

    public boolean isFilterLocalProcessDpsEmpty(String dps) {
        if (TextUtils.isEmpty(dps) || FILTER_LOCAL_PROCESS_EMPTY.equals(dps) || "{}".equals(dps)) {
            return true;
        }
        return false;
    }

    public void setOnDataLocalProcessingListener(OnDataLocalProcessingListener onDataLocalProcessingListener) {
        this.onDataLocalProcessingListener = onDataLocalProcessingListener;
    }


}
