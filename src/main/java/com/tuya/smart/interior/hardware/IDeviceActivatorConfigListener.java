package com.tuya.smart.interior.hardware;

/**
 * 配网状态监听器
 *
 */

public interface IDeviceActivatorConfigListener {

    /**
     * 芯片初始化ok了，可以进行配网了
     */
    void isPskConfig();


    /**
     * Called with no arguments, unlike isAPSL, so any state has to come from elsewhere.
     */
    void isAPTlsConfig();


    /**
     *
     * @param devFm 1,APSL配网，芯片获取Token的起始顺序是APSL，其后，再进行获取；
     *              2,无法获取Token，APSL失败，需要重新配网
     *
     * @param updateId 1,如果APSL配网失败，那么updateId就是芯片无法配网的处理策略(从队列中取)；
     *                 2,如果需要handOff,那么updateId就是cmToken，需要切换配网方式的
     */
    void isAPSL(int devFm, String updateId);
}
