package com.tuya.sdk.bluetooth;

import com.tuya.sdk.ble.core.bean.DataParseBean;

/** What a protocol delegate passes on to its controller from the batch data channel. */
public interface DataChannelRequestListener {

    void onData(DataParseBean dataParseBean);

    /** The channel session finished; data names the session. */
    void onData(String data);

    void onError(int errorCode, String errorMsg);
}
