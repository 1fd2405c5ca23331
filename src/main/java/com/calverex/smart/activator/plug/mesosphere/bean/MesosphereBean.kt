/*
 * Carries state between activator plugin steps as a mutable property bag keyed by a router action
 * name, holding device, gateway, Wi-Fi, scan, Matter payload and callback data. Only actionName is
 * a constructor parameter, so it alone drives the data-class equals, hashCode, toString and copy;
 * every other property is set after construction.
 */
package com.calverex.smart.activator.plug.mesosphere.bean

import com.calverex.sdk.matter.activator.SetupPayload
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.input.wifi.plug.api.IActivatorInputWifiCallback
import com.calverex.smart.activator.network.request.api.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.network.request.api.bean.ThingPidGuideInfoBean
import com.calverex.smart.activator.plug.mesosphere.ActivatorPlugRouterName
import com.calverex.smart.activator.plug.mesosphere.api.IResponse
import com.calverex.smart.activator.plug.mesosphere.api.IThingWifiInputOperateCallback
import com.calverex.smart.activator.search.result.plug.api.bean.ThingDisplayActiveBean
import com.calverex.smart.android.hardware.bean.HgwBean
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.DiscoveryResult

data class MesosphereBean(
    override var actionName: ActivatorPlugRouterName
) : IMesosphereBean {

    var response: IResponse? = null
    var deviceBeans: List<DeviceBean>? = null
    var deviceBean: DeviceBean? = null

    var matterDeviceType: String? = null
    var subMac: String? = null
    var installCode: String? = null
    var securityConfig: String? = null
    var levelThirdBean: CategoryLevelThirdBean? = null
    var cableGateway: CategoryLevelThirdBean? = null
    var wifiGateway: CategoryLevelThirdBean? = null
    var routerName: String? = null

    var applyFullScreenStyle: Boolean = false
    var finish: Boolean = false
    var wifiInfo: List<ThingActiveWifiInfoBean>? = null
    var gwInfo: HgwBean? = null
    var scanBean: ThingActivatorScanDeviceBean? = null
    var retryWifiSsid: String? = null

    var matterQrCodeBean: SetupPayload? = null

    var discoveryResult: DiscoveryResult? = null
    /**
     * Only this device list is typed mutable, so holders may add to it in place; the other list
     * fields expose read-only List.
     */
    var scanDeviceBeans: MutableList<ThingActivatorScanDeviceBean>? = null
    var deviceDisplayList: List<ThingDisplayActiveBean>? = null

    var guideInfoBean: ThingPidGuideInfoBean? = null

    var navType: Int = 0
    var isAlreadyEnterGuideFlow: Boolean = false
    var sourceFrom: String? = null
    var inputWifiResultCallback: IThingWifiInputOperateCallback? = null
    var callback: IActivatorInputWifiCallback? = null

    var mode: Int = -1
    /**
     * These strings start empty but accept null, so readers must handle both.
     */
    var ssid: String? = ""
    var pass: String? = ""
    var token: String? = ""
    var uuid: String? = ""
    var mac: String? = ""
    var devId: String? = ""
    var pId: String? = ""
    var gwId: String? = ""
    var devName: String? = ""
    var timeout: Long = 0
    /**
     * The map reference is fixed but its contents are mutable; copy() reruns body initializers and
     * yields a new, empty map.
     */
    val extraData = HashMap<String, Any>()
    /**
     * Several flags are Boolean? with non-null defaults, so readers must treat null apart from
     * false.
     */
    var retry: Boolean? = false
    var failureCode: String = ""
    var failureMsg: String = ""
    var openScan: Boolean? = false
    var scanFrom: String? = ""
    var openScanQrCode: Boolean? = false
    var roomId: Long = -1
    var supportSubRelationEdit = true
    var showSkip: Boolean? = false // 是否展示跳过按钮
    var isPlugPlay: Boolean? = false
    var isPauseState: Boolean? = false
    var keepSkip: Boolean? = false
    var nav: Int? = -1
    var enableDeviceNameEdit = true // 是否支持设备名称编辑,默认支持
    var isClosePage = true
    var selectedDevUniqueId: String? = ""
    var switchMode: Boolean? = false
    var finished: Boolean? = false
    var isOpenPanelPage: Boolean? = true
    var showKeyBoardItem = true
}
