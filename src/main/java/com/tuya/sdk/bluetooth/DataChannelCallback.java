package com.tuya.sdk.bluetooth;

import com.tuya.sdk.ble.core.bean.DataParseBean;

/** Results of one batch data channel session (BleChannelController). */
public interface DataChannelCallback {

    /** A parsed package: its header and, when present, its batch records. */
    void onData(DataParseBean dataParseBean);

    /** The session ended; data names how. */
    void onData(String data);

    void onError(int errorCode, String errorMsg);
}
