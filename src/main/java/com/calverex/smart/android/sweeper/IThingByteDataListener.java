/*
 * Receives a sweeper's raw map bytes, or an integer error code and message.
 */
package com.calverex.smart.android.sweeper;

public interface IThingByteDataListener {

    /**
     * 扫地机 原始地图数据
     */
    void onSweeperByteData(byte[] data);

    /**
     * 监听失败
     */
    void onFailure(int errorCode,String errorMessage);
}
