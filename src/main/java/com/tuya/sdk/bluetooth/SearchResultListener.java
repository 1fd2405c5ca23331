/*
 * Receives scan results, either a plain found event or a detailed one with sn and iconUrl strings.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;

public interface SearchResultListener {

    void onDeviceFound(SearchDeviceBean deviceBean);

    void onDeviceFoundDetail(SearchDeviceBean deviceBean, String sn, String iconUrl);
}
