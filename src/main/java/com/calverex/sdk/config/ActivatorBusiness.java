/*
 * Each method builds ApiParams from one of the API names below, version 1.0 and some post fields,
 * then hands it to Business's async helpers: asyncRequest parses one object of the given class,
 * and asyncArrayList parses a list of JSONObject. The answer, or the failure, arrives only through
 * the listener. Home-scoped calls also set the gid on the params, besides posting it as a field.
 */
package com.calverex.sdk.config;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean;
import com.calverex.smart.android.network.Business;

import java.util.ArrayList;

/**
 * The cloud endpoints of pairing: the pairing token of a home, the devices that came online with a
 * token, and a gateway's sub-devices (taking them in, listing them).
 */
public class ActivatorBusiness extends Business {
    public static final String TOKEN_CREATE = "thing.m.device.token.create";
    public static final String LIST_BY_TOKEN = "thing.m.device.list.token";
    public static final String BLE_BIND = "thing.m.device.ble.bind";
    public static final String PRODUCT_INFO = "thing.m.product.info.get";
    public static final String GW_SUB_DISCOVER = "thing.m.gateway.sub.discover";
    /**
     * The two gateway endpoints take the gateway's devId; GwSubDevActivator calls discover once
     * per run and then calls list again and again.
     */
    public static final String GW_SUB_LIST = "thing.m.gateway.sub.list";

    /** The cloud answers {token}: the pairing token of the home, valid for a while. */
    public void createToken(long homeId, ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams(TOKEN_CREATE, "1.0");
        // gid goes both as a post field and onto the params; createToken and bindBleDevice do
        // both, and the token and gateway calls send neither.
        params.putPostData("gid", homeId);
        params.setGid(homeId);
        asyncRequest(params, JSONObject.class, listener);
    }

    /** The devices (as the cloud describes them) that came online with the token and were bound to its home. */
    public void listByToken(String token, ResultListener<ArrayList<JSONObject>> listener) {
        ApiParams params = new ApiParams(LIST_BY_TOKEN, "1.0");
        params.putPostData("token", token);
        // Only the token is sent, and the answer is parsed as a list of JSONObject.
        asyncArrayList(params, JSONObject.class, listener);
    }

    /** Binds a Bluetooth LE device (by its uuid) that the app reached over the air to the home; the cloud answers the device. */
    public void bindBleDevice(long homeId, String uuid, String productId, String mac, ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams(BLE_BIND, "1.0");
        params.putPostData("gid", homeId);
        params.putPostData("uuid", uuid);
        params.putPostData("productId", productId);
        params.putPostData("mac", mac);
        params.setGid(homeId);
        asyncRequest(params, JSONObject.class, listener);
    }

    /** Has the cloud tell the gateway (online) to take the sub-devices waiting near it for timeout seconds. */
    public void discoverSubDevices(String gwId, long timeout, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(GW_SUB_DISCOVER, "1.0");
        params.putPostData("devId", gwId);
        // timeout is sent in seconds, just as the caller passes it; GwSubDevActivator sends the
        // length of its whole run.
        params.putPostData("timeout", timeout);
        asyncRequest(params, Boolean.class, listener);
    }

    /** The sub-devices of the gateway (as the cloud describes them). */
    public void listSubDevices(String gwId, ResultListener<ArrayList<JSONObject>> listener) {
        ApiParams params = new ApiParams(GW_SUB_LIST, "1.0");
        params.putPostData("devId", gwId);
        asyncArrayList(params, JSONObject.class, listener);
    }

    /** The product's name and icon as the cloud describes it for pairing. */
    public void productInfo(String productId, String uuid, String mac, ResultListener<ConfigProductInfoBean> listener) {
        ApiParams params = new ApiParams(PRODUCT_INFO, "1.0");
        params.putPostData("productId", productId);
        params.putPostData("uuid", uuid);
        params.putPostData("mac", mac);
        // The answer is parsed straight into ConfigProductInfoBean rather than left as raw JSON.
        asyncRequest(params, ConfigProductInfoBean.class, listener);
    }
}
