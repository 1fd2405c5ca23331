package com.calverex.smart.sdk.enums;

/**
 * @Description 设备发布的方式（局域网的方式、互联网的方式）
 *
 * 1、局域网方式仅仅通过设备的内网IP就可以进行控制，
 *
 * 2、互联网方式可以做到互联网直连
 *
 * 3、Auto支持局域网直连，如果不支持局域网直连，会做互联网直连
 *
 * 4、支持Mqtt的直连方式
 *
 * 5、支持Http的直连方式
 */
public enum ThingDevicePublishModeEnum {

    /**
     * Constants carry no explicit code, so only name() and ordinal() tell them apart; reordering
     * changes ordinal().
     */
    ThingDevicePublishModeLocal,// 支持局域网直连，不支持互联网直连
    ThingDevicePublishModeInternet,// 互联网直连
    ThingDevicePublishModeAuto,// 支持局域网直连，如果不支持局域网直连，会做互联网直连
    ThingDevicePublishModeMqtt,// 支持局域网直连mqtt连接，不支持局域网高级的能力，类似ap mqtt
    ThingDevicePublishModeHttp,// 支持局域网直连http连接，不支持局域网高级的能力，类似HTTP AP。
}
