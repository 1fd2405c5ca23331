package com.calverex.smart.activator.network.request.api

import com.calverex.smart.activator.network.request.api.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.network.request.api.bean.CategoryLevelTwoBean
import com.calverex.smart.activator.network.request.api.bean.CategoryResultBean
import com.calverex.smart.activator.network.request.api.bean.GatewayBriefBean
import com.calverex.smart.activator.network.request.api.bean.GatewayPropertyBean
import com.calverex.smart.activator.network.request.api.bean.LinkModeMiniProgramBean
import com.calverex.smart.activator.network.request.api.bean.ProductInfoBean
import com.calverex.smart.activator.network.request.api.bean.ScanActionBean
import com.calverex.smart.activator.network.request.api.bean.ThingGuideInfoBean
import com.calverex.smart.activator.network.request.api.bean.ThingPidGuideInfoBean
import com.calverex.smart.android.network.Business
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * 配网网络请求服务
 *
 */
interface IActivatorNetworkRequestApi {
    /**
     * NB 设备绑定接口
     * @param uuid 设备 uuid
     * @param timeZone 时区
     * @param relationId 关联 id
     * @param listener 回调函数
     */
    fun bindNbDevice(
        uuid: String?,
        timeZone: String?,
        relationId: Long,
        listener: Business.ResultListener<DeviceBean>?
    )

    /**
     * 虚拟设备绑定接口
     * @param relationId 关联 id
     * @param productId 产品 id
     * @param token 令牌
     * @param listener 回调函数
     */
    fun bindVirtualDevice(
        relationId: Long,
        productId: String?,
        token: String?,
        listener: Business.ResultListener<String>?
    )

    /**
     * gprs 设备绑定接口
     * @param relationId 关联 id
     * @param uuid 设备 uuid
     * @param timeZone 时区
     * @param devId 设备id
     * @param listener 回调
     */
    fun bindGprsDevice(
        relationId: Long,
        uuid: String?,
        timeZone: String?,
        devId: String?,
        listener: Business.ResultListener<String>?
    )


    /**
     * thinglink 设备绑定接口
     * @param relationId            关联 id
     * @param uuid                  设备 uuid
     * @param groupType             分组类型
     * @param listener              回调
     */
    fun bindThingLinkDevice(
        relationId: Long,
        uuid: String?,
        groupType: String?,
        listener: Business.ResultListener<String>?
    )

    /**
     * 获取设备配网帮助
     * @param type 配网方式
     * @param callback 配网指导信息
     */
    fun getGuideInfo(
        type: Int,
        callback: Business.ResultListener<ThingGuideInfoBean>?
    )

    /**
     * 请求设备分类数据
     * @param callback 设备分类数据
     */
    fun getDeafultDeviceListData(
        callback: Business.ResultListener<CategoryResultBean>?
    )


    /**
     * Resets the devices named by the given tokens and device ids in one request; either list may
     * be null, and the listener is required rather than optional.
     */
    fun resetDevice(
        tokens: List<String>?,
        devIds: List<String>?,
        listener: Business.ResultListener<String>
    )

    /**
     * 通用服务网关请求数据
     */
    fun getCommonServiceUrl(
        listener: Business.ResultListener<String>
    )

    /**
     * 通过二级分类的code，配网方式查找该分类下的列表
     * @param levelCode 二级分类code
     * @param type 配网方式
     * @param callback 分类列表
     */
    fun getDeviceLevelSecondData(
        levelCode: String?, type: Int,
        callback: Business.ResultListener<ArrayList<CategoryLevelTwoBean>>?
    )

    /**
     * 根据业务类型和业务值查询三级分类详情
     *  @param bizType   业务类型
     *  @param bizValue  业务值
     *  @param callback 回调
     */
    fun getDeviceLevelThirdDetailData(
        bizType: Int, bizValue: String?,
        callback: Business.ResultListener<CategoryLevelThirdBean>?
    )

    /**
     * 获取网关设配网列表数据
     * @param callback 网关列表数据
     */
    fun requestGatewayConfigureInfoData(
        callback: Business.ResultListener<ArrayList<CategoryLevelThirdBean>>?
    )

    /**
     * 请求三级分类数据
     * @param  gwId 网关id
     * @param  callback
     */
    fun requestCategoryLevelThirdBean(
        gwId: String?, pId: String?,
        callback: Business.ResultListener<ArrayList<CategoryLevelThirdBean>>?
    )

    /**
     * 通过网关id 获取配网指导信息
     * @param gwId 网关id
     */
    fun getGuideInfoByGwId(
        gwId: String?,
        callback: Business.ResultListener<ArrayList<CategoryLevelThirdBean>>?
    )

    /**
     * 根据子设备 MAC 查询其所属网关
     * @param subMac 子设备 MAC
     * @param listener 网关信息
     */
    fun queryGatewayOfSubDevice(
        subMac: String?,
        listener: Business.ResultListener<GatewayBriefBean>?
    )

    /**
     * 将子设备自动绑定到网关
     * @param gwId 网关 ID
     * @param subDeviceIds 子设备 ID
     * @param listener 回调
     */
    fun autoBindSubDevice2Gateway(
        gwId: String?,
        subDeviceIds: List<String>?,
        listener: Business.ResultListener<Boolean>?
    )

    /**
     * Looks up the mini program entries linked to a product id; the result is a list because one
     * product can map to several entries.
     */
    fun getMiniProgramPathByPid(
        productId: String?,
        callback: Business.ResultListener<ArrayList<LinkModeMiniProgramBean>>?
    )

    /**
     * Fetches the mini program path used for manual binding; the listener is non-null, unlike most
     * callbacks in this interface.
     */
    fun getManualBindMiniProgramPath(listener: Business.ResultListener<String>)

    /**
     * Queries properties for several gateways at once, returning one bean per gateway in a list.
     */
    fun getGatewayProperty(
        gatewayIds: List<String>?,
        listener: Business.ResultListener<List<GatewayPropertyBean>>
    )

    /**
     * Sends raw scanned QR text for parsing; the result names an action and carries untyped action
     * data.
     */
    fun parseQrCode(info: String?, listener: Business.ResultListener<ScanActionBean>)

    /**
     * Fetches pairing guide information keyed by product id instead of pairing mode.
     */
    fun getGuideInfoByPid(
        pid: String?,
        callback: Business.ResultListener<ThingPidGuideInfoBean>?
    )

    /**
     * Fetches product information; product id, uuid and mac are all nullable, so a caller may
     * supply whichever identifiers it has.
     */
    fun getProductInfo(
        productId: String?,
        uuid: String?,
        mac: String?,
        listener: Business.ResultListener<ProductInfoBean>
    )
}
