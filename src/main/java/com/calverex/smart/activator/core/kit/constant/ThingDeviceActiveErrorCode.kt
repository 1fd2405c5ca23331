/*
 * Maps activation failure causes to string codes: 1 to 7 for device-side network steps, 1006 for
 * timeout, and 10000 to 10003 for app-side failures.
 */
package com.calverex.smart.activator.core.kit.constant

/**
 * errorCode is a String, so compare it as text; TIMEOUT.errorCode is "1006", not the number 1006.
 */
enum class ThingDeviceActiveErrorCode(val errorCode : String) {

    // 数据格式错误
    DATA_FORM_ERROR("1"),

    // 找不到路由器
    NOT_FOUND_ROUTER("2"),

    // wifi密码错误
    WIFI_PASSWORD_ERROR("3"),

    // 设备无法连接路由器
    CANNOT_NOT_CONNECT_ROUTER("4"),

    // DHCP分配设备IP失败
    DHCP_DISPATCH_FAIL("5"),

    // 设备无法连接云
    CONNOT_NOT_CONNECT_CLOUDY("6"),

    // 子设备数量超过上限
    SUB_DEV_OVER_LIMIT("7"),

    // 配网超时
    TIMEOUT("1006"),

    // 蓝牙Mesh配网失败
    MESH_FAILURE_CAN_RETRY("10000"),

    // 业务接口网络异常
    BUSINESS_NETWORK_ERROR("10001"),

    // 参数内容错误或缺失
    INVALID_PARAMETER("10002"),

    // 获取token失败
    GET_TOKEN_FAILURE("10003")
}
