/*
 * One float constant, 3.0, marking the gateway protocol version boundary.
 */
package com.tuya.smart.interior.device.config;

/**
 * 配置加载的网关版本对应关系
 *
 */
public class GWConfig {
    public static final float BV = (float) 3.0;// 网关协议版本分界值
}
