package com.tuya.smart.interior.device.config;

/**
 * error code for device
 */
public class DevErrorCode {


    /**
     * 发布下行数据错误递增序列 1
     * 发布下行数据在云端被拒绝
     *
     */
    public static final String DEV_PUBLISH_DPS_FAILURE_WITH_DEV_REMOVED = "11002";

    /**
     * 本地用于sdk加密的aesBytes为null
     *
     */
    public static final String DEV_PUBLISH_DPS_FAILURE_WITH_AES_BYTES_IS_NULL = "11003";

    /**
     * 设备升级错误
     *
     */
    public static final String ERROR_ROM_UPDATE = "1102";

    /**
     * 接收到的设备上报数据过期
     */
    public static final String MESSAGE_RECEIVED_DATA_DATED = "12003";

}
