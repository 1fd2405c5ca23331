package com.tuya.sdk.bluetooth;

/**
 * 生命周期监听接口
 */
public interface Destroyable
{
    /**  资源的销毁 */
    void onDestroy();

}
