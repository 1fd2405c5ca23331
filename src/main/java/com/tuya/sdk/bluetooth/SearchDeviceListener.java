/*
 * Notified when a search finds a device; the second form also passes a token and secret key.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;

public interface SearchDeviceListener {
    void onDeviceFound(SearchDeviceBean deviceBean);

    void onDeviceFound(SearchDeviceBean deviceBean, String token, String secretKey);
}
