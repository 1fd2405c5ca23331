package com.calverex.smart.thingpackconfig;

/**
 * 用于创建条目引用
 */
class Const {
    /* OEM 通用业务配置项 */
    final static String PATH="oem:config";
}
