/*
 * Registry of request definitions, where each Pair holds an API name first and its version string
 * second. Every field is a var on a singleton, so reassigning one changes the name or version used
 * by every later reader in the process. Versions differ per API, for example "4.0" for QR parsing
 * and "1.1" for the third-level list.
 */
package com.calverex.smart.activator.network.request.api

object ActivatorNetworkApiVersionManager {
    /**
     * These three category-scheme calls make up a level-one list, a sub list and a third-level
     * detail; only the two list calls are at version "2.0".
     */
    var firstLevelDeviceListRequestPair = Pair("thing.m.category.scheme.level.one.list", "2.0")
    var secondLevelDeviceListRequestPair = Pair("thing.m.category.scheme.sub.list", "2.0")
    var thirdLevelDeviceDetailRequestPair = Pair("thing.m.category.scheme.third.detail", "1.0")

    var gatewayConfigInfoListRequestPair = Pair("thing.m.oem.network.ist", "1.0")

    var guidTipRequestPair = Pair("thing.m.common.lead.tip", "1.0")
    var guideTipByPidRequestPair = Pair("thing.m.product.guide.get", "1.0")
    var getPidInfoRequestPair = Pair("thing.m.product.info.get", "1.0")

    var thirdDetailByGwIdRequestPair = Pair("thing.m.category.scheme.third.list", "1.1")

    var parseQrCodeRequestPair = Pair("thing.m.qrcode.parse", "4.0")

    /**
     * NB, GPRS and virtual device binding each use a separate API, and device reset is the other
     * call in this group at version "2.0".
     */
    var bindNbRequestPair = Pair("thing.m.nb.device.user.bind", "1.0")
    var gprsBindRequestPair = Pair("thing.m.device.user.bind", "1.0")
    var resetDeviceRequestPair = Pair("thing.m.device.reset", "2.0")
    var virtualBindRequestPair = Pair("s.m.dev.virtual.add", "1.0")



    /**
     * 获取客服url
     */
    var commonServiceUrlRequestPair = Pair("thing.m.app.smart.cs.url", "1.0")

    /**
     * gwId查询网关信息
     */
    var queryGatewayRequestPair = Pair("thing.m.sub.device.gateway.get", "1.0")

    /**
     * 子设备配网时、查询gw属性
     */
    var gatewayPropertyQueryPair = Pair("thing.m.gateway.property.query", "1.0")

    /**
     * 子设备自动绑定指定网关
     */
    var subDeviceAutoBindGateway = Pair("thing.m.device.relation.fast.update", "1.0")

    /**
     * 获取子设备无法被识别成小程序链接
     */
    var subDeviceManualBindMiniProgramPath =
        Pair("tuya.m.gateway.aoturelation.applet.url.query", "1.0")

    /**
     * 获取联连所需的小程序path参数
     */
    var linkmodeMiniProgramPair = Pair("m.life.solution.linkmode.url", "1.0")
}
