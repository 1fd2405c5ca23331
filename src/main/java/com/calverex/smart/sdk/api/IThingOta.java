/*
 * Order of use: set the listener, query with getOtaInfo, then call startOta, and onDestroy when
 * finished.
 */
package com.calverex.smart.sdk.api;

/**
 * Firmware upgrade of one device: query what can be upgraded, then start it and follow it.
 */
public interface IThingOta {
    void getOtaInfo(IGetOtaInfoCallback callback);

    void setOtaListener(IOtaListener listener);

    void startOta();

    void onDestroy();
}
