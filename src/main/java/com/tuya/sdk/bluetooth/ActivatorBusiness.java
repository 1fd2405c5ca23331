/*
 * Sends one asynchronous, session-bound cloud request that binds a scanned beacon device into the
 * current home. The response is parsed into a BLEActiveBean and delivered to the listener.
 */
package com.tuya.sdk.bluetooth;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.tuya.sdk.ble.core.connect.bean.BLEActiveBean;
import com.tuya.sdk.ble.core.open.TuyaBleManager;

/** The cloud request that activates (binds) a beacon device into the current home. */
public class ActivatorBusiness extends Business {
    public static final String BEACON_ACTIVE_API = "tuya.m.device.beacon.active";

    /**
     * @param uuid    the device uuid (its MAC); for a shared device a JSON array of it
     * @param devUuId the id the device advertised
     */
    public void activate(String productId, String mac, String uuid, String devUuId, boolean isShare,
                         ResultListener<BLEActiveBean> listener) {
        ApiParams params = new ApiParams(BEACON_ACTIVE_API, "1.0");
        params.setSessionRequire(true);
        // The home id is read when activate runs, so the device goes to whatever home the BLE
        // manager holds at that moment.
        params.setGid(TuyaBleManager.INSTANCE.getHomeId());
        params.putPostData("productKey", productId);
        params.putPostData("mac", mac);
        params.putPostData("uuid", uuid);
        params.putPostData("devUuid", devUuId);
        params.putPostData("isShare", isShare);
        asyncRequest(params, BLEActiveBean.class, listener);
    }
}
