/*
 * Error code strings for activation failure, failed PSK retrieval and an unavailable network.
 */
package com.tuya.sdk.hardware;

public class ErrorCodes {

    /**
     * 激活失败
     */
    public static final String ERROR_CONFIG_FAILED = "208001";

    /**
     * PSK 获取失败
     */
    public static final String ERROR_PSK_FAILED = "208002";

    /**
     * 网络不可用
     */
    public static final String ERROR_NO_NETWORK = "11005";
}
