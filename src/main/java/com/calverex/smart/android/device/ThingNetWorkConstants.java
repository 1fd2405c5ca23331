/*
 * Groups the SDK's network status codes. Four enums each wrap an int code, read back by value(),
 * and turn a raw int into a constant through a static valueOf(int) that falls back to a default
 * constant for any unlisted number. Nested classes hold plain int codes for send errors, plus
 * deprecated groups for connection, close, frame and handshake errors. The deprecated frame and
 * handshake groups carry the same numbers as their enum counterparts.
 */
package com.calverex.smart.android.device;

/**
 * sdk constant setting
 */
public class ThingNetWorkConstants {

    /**
     * 断开连接来源
     */
    public enum CloseSourceEnum {
        /**
         * DEFAULT holds -1, and valueOf also returns it for any input other than 0 or 1. For
         * example, valueOf(5) yields DEFAULT, whose value() is -1, so an unknown number does not
         * round-trip.
         */
        DEFAULT(-1),
        SELF(0),
        PEER(1);
        /**
         * The initializer 0 is always overwritten by the constructor. The field is public, so it
         * can be read directly as well as through value().
         */
        public int value = 0;

        CloseSourceEnum(int aValue) {
            value = aValue;
        }

        public int value() {
            return value;
        }

        /**
         * This int overload sits beside the enum's built-in valueOf(String), so a String argument
         * still resolves by constant name.
         */
        public static CloseSourceEnum valueOf(int aValue) {
            switch (aValue) {
                case 0:
                    return SELF;
                case 1:
                    return PEER;
                default:
                    return DEFAULT;
            }

        }
    }

    /**
     * 连接失败错误码
     */
    public enum ConnectFailedCodeEnum {
        /**
         * 默认错误
         */
        CONN_DEFAULT_ERROR(0),
        /**
         * 创建Socket失败
         */
        CONN_CREATE_SOCKET_FAIL(3),
        /**
         * 获取ip地址失败
         */
        CONN_GET_IP_FAIL(4),
        /**
         * 连接失败
         */
        CONN_CONNECT_FAIL(5),
        /**
         * 无效的参数
         */
        CONN_INVALID_PARAM(6);

        /**
         * The initial 0 is replaced by the constructor argument for every constant.
         */
        private int value = 0;

        ConnectFailedCodeEnum(int code) {
            this.value = code;
        }

        public int value() {
            return value;
        }

        /**
         * Codes 1 and 2, negatives and any value above 6 fall through to CONN_DEFAULT_ERROR, whose
         * value() is 0.
         */
        public static ConnectFailedCodeEnum valueOf(int code) {
            switch (code) {
                case 3:
                    return CONN_CREATE_SOCKET_FAIL;
                case 4:
                    return CONN_GET_IP_FAIL;
                case 5:
                    return CONN_CONNECT_FAIL;
                case 6:
                    return CONN_INVALID_PARAM;
                default:
                    return CONN_DEFAULT_ERROR;
            }
        }
    }

    public enum ExceptionErrorCodeEnum {
        DEFAULT(0),
        FRAME_CHECK_HEADER_FOOTER_FAILED(6),
        FRAME_CHECK_HMAC_FAILED(7),
        FRAME_CHECK_SEQ_FAIELD(8);

        public int code = 0;

        ExceptionErrorCodeEnum(int code) {
            this.code = code;
        }

        public int value() {
            return this.code;
        }

        /**
         * For example, valueOf(7) gives FRAME_CHECK_HMAC_FAILED. Any number other than 6, 7 or 8,
         * including 0, gives DEFAULT.
         */
        public static ExceptionErrorCodeEnum valueOf(int code) {
            switch (code) {
                case 6:
                    return FRAME_CHECK_HEADER_FOOTER_FAILED;
                case 7:
                    return FRAME_CHECK_HMAC_FAILED;
                case 8:
                    return FRAME_CHECK_SEQ_FAIELD;
                default:
                    return DEFAULT;
            }
        }
    }

    public enum HandShakeErrorCodeEnum {
        DEFAULT(0),
        HANDSHAKE_FAILED_TIMEOUT(2),
        HANDSHAKE_FAILED_CHECK_RANDA_FAILED(3),
        HANDSHAKE_FAILED_CHECK_HMAC_FAILED(7);

        private int code = 0;

        HandShakeErrorCodeEnum(int code) {
            this.code = code;
        }

        public int value() {
            return code;
        }

        /**
         * For example, valueOf(3) gives the random-number check failure, while 4, 5 or 6 give
         * DEFAULT.
         */
        public static HandShakeErrorCodeEnum valueOf(int code) {
            switch (code) {
                case 2:
                    return HANDSHAKE_FAILED_TIMEOUT;
                case 3:
                    return HANDSHAKE_FAILED_CHECK_RANDA_FAILED;
                case 7:
                    return HANDSHAKE_FAILED_CHECK_HMAC_FAILED;
                default:
                    return DEFAULT;
            }
        }
    }

    /**
     * 发送数据错误码
     */
    public class SendBytesErrorCode {
        /**
         * Zero marks success and every failure code is negative, so callers can test for a result
         * below zero.
         */
        public static final int NO_ERRO = 0;
        public static final int NO_DEVICE_INF = -1;
        public static final int CONNECTION_NOT_EXIST = -2;
        /**
         * 设备长时间无响应
         */
        public static final int NO_RESPONSE_FROM_DEVICE = -5;
    }

    /**
     * These codes are negative and do not overlap the send error codes.
     */
    @Deprecated
    public class ConnectionErrorCode {
        public static final int CREATE_SOCK_FAILD = -7;//创建socket失败
        public static final int BIND_FAIL = -8;//绑定失败
        public static final int INTERNAL_ERRO = -4;//内部错误
    }

    @Deprecated
    public class ClosedErrorCode {
        public static final int CLOSED_FROM_PEER = -20;//来自PEER端关闭Socket
        public static final int CLOSED_HEATBEAT_TIMEOUT = -21;//心跳无响应超时
    }

    /**
     * Its numbers match ExceptionErrorCodeEnum, so an int from here can be converted with
     * ExceptionErrorCodeEnum.valueOf.
     */
    @Deprecated
    public class ExceptionErrorCode {
        public static final int FRAME_CHECK_HEADER_FOOTER_FAILED = 6;//数据帧头部和尾部校验失败
        public static final int FRAME_CHECK_HMAC_FAILED = 7;//数据帧HMAC校验错误
        public static final int FRAME_DECRYPT_DATA_FAILED = 8;//数据帧解密错误
        public static final int FRAME_CHECK_SEQ_FAIELD = 8;//数据校验SEQ非法错误
    }

    /**
     * Its numbers match HandShakeErrorCodeEnum, so HandShakeErrorCodeEnum.valueOf maps each of
     * them to the same-named constant.
     */
    @Deprecated
    public class HandShakeErrorCode {
        public static final int HANDSHAKE_FAILED_TIMEOUT = 2;//握手协商超时
        public static final int HANDSHAKE_FAILED_CHECK_RANDA_FAILED = 3;//握手协商随机数校验失败
        public static final int HANDSHAKE_FAILED_CHECK_HMAC_FAILED = 7;//握手协商HMAC校验失败
    }
}
