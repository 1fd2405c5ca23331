/*
 * Each override builds an ApiParams for one cloud API, adds the caller's arguments as post data,
 * and hands it with the expected answer class to one shared Business, which runs the call
 * asynchronously and reports to the given listener. Most API names and versions come as (name,
 * version) pairs from ActivatorNetworkApiVersionManager; bindThingLinkDevice alone names its API
 * inline. Lists are sent as JSON text made by fastjson, and array answers go through
 * asyncArrayList. ApiParams requires a session from its constructor, so every call here does too.
 */
package com.calverex.smart.activator.network.request.service

import com.alibaba.fastjson.JSON
import com.calverex.smart.activator.network.request.api.AbsActivatorNetworkRequest
import com.calverex.smart.activator.network.request.api.ActivatorNetworkApiVersionManager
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
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * The pairing kit's cloud requests (AbsActivatorNetworkRequest), each one API of the cloud under
 * the name and version that ActivatorNetworkApiVersionManager holds; the answers are parsed into
 * the beans the callers take.
 */
class ActivatorNetworkRequestService : AbsActivatorNetworkRequest() {

    /**
     * One instance serves every request of this service; onDestroy hands its teardown to
     * business.onDestroy().
     */
    private val business = Business()

    /**
     * Unpacks a pair from ActivatorNetworkApiVersionManager: first is the API name, second its
     * version.
     */
    private fun params(api: Pair<String, String>): ApiParams = ApiParams(api.first, api.second)

    /**
     * Same as above for an API named inline, as bindThingLinkDevice does.
     */
    private fun params(name: String, version: String): ApiParams = ApiParams(name, version)

    /**
     * relationId goes out under the key gid, as in the other bind calls; uuid and timeZone are
     * posted as given, null included, and the answer is read as a DeviceBean.
     */
    override fun bindNbDevice(uuid: String?, timeZone: String?, relationId: Long, listener: Business.ResultListener<DeviceBean>?) {
        val p = params(ActivatorNetworkApiVersionManager.bindNbRequestPair)
        p.putPostData("uuid", uuid)
        p.putPostData("timeZone", timeZone)
        p.putPostData("gid", relationId)
        business.asyncRequest(p, DeviceBean::class.java, listener)
    }

    /**
     * The answer is kept as a raw String rather than parsed into a bean.
     */
    override fun bindVirtualDevice(relationId: Long, productId: String?, token: String?, listener: Business.ResultListener<String>?) {
        val p = params(ActivatorNetworkApiVersionManager.virtualBindRequestPair)
        p.putPostData("gid", relationId)
        p.putPostData("productId", productId)
        p.putPostData("token", token)
        business.asyncRequest(p, String::class.java, listener)
    }

    /**
     * Posts the relation as gid plus uuid, timeZone and devId, each as given; the answer stays a
     * raw String.
     */
    override fun bindGprsDevice(relationId: Long, uuid: String?, timeZone: String?, devId: String?, listener: Business.ResultListener<String>?) {
        val p = params(ActivatorNetworkApiVersionManager.gprsBindRequestPair)
        p.putPostData("gid", relationId)
        p.putPostData("uuid", uuid)
        p.putPostData("timeZone", timeZone)
        p.putPostData("devId", devId)
        business.asyncRequest(p, String::class.java, listener)
    }

    override fun bindThingLinkDevice(relationId: Long, uuid: String?, groupType: String?, listener: Business.ResultListener<String>?) {
        // Named inline rather than through ActivatorNetworkApiVersionManager, so changing this API
        // or its version means editing this line.
        val p = params("thing.m.device.thinglink.bind", "1.0")
        p.putPostData("gid", relationId)
        p.putPostData("uuid", uuid)
        p.putPostData("groupType", groupType)
        business.asyncRequest(p, String::class.java, listener)
    }

    /**
     * type is sent as an int post field; the answer arrives as one ThingGuideInfoBean.
     */
    override fun getGuideInfo(type: Int, callback: Business.ResultListener<ThingGuideInfoBean>?) {
        val p = params(ActivatorNetworkApiVersionManager.guidTipRequestPair)
        p.putPostData("type", type)
        business.asyncRequest(p, ThingGuideInfoBean::class.java, callback)
    }

    /**
     * Sends no post data; the whole first level comes back in one CategoryResultBean.
     */
    override fun getDeafultDeviceListData(callback: Business.ResultListener<CategoryResultBean>?) {
        business.asyncRequest(params(ActivatorNetworkApiVersionManager.firstLevelDeviceListRequestPair),
            CategoryResultBean::class.java, callback)
    }

    override fun resetDevice(tokens: List<String>?, devIds: List<String>?, listener: Business.ResultListener<String>) {
        val p = params(ActivatorNetworkApiVersionManager.resetDeviceRequestPair)
        // Lists go out as JSON array text, e.g. ["t1","t2"]; fastjson turns a null list into the
        // text null.
        p.putPostData("tokens", JSON.toJSONString(tokens))
        p.putPostData("devIds", JSON.toJSONString(devIds))
        business.asyncRequest(p, String::class.java, listener)
    }

    /**
     * No post data; the URL arrives as a plain String.
     */
    override fun getCommonServiceUrl(listener: Business.ResultListener<String>) {
        business.asyncRequest(params(ActivatorNetworkApiVersionManager.commonServiceUrlRequestPair), String::class.java, listener)
    }

    /**
     * levelCode is the code of a CategoryLevelOneBean; asyncArrayList is used because the answer
     * is a JSON array of CategoryLevelTwoBean.
     */
    override fun getDeviceLevelSecondData(levelCode: String?, type: Int, callback: Business.ResultListener<ArrayList<CategoryLevelTwoBean>>?) {
        val p = params(ActivatorNetworkApiVersionManager.secondLevelDeviceListRequestPair)
        p.putPostData("levelCode", levelCode)
        p.putPostData("type", type)
        business.asyncArrayList(p, CategoryLevelTwoBean::class.java, callback)
    }

    /**
     * bizType and bizValue are passed through unchanged; one CategoryLevelThirdBean comes back.
     */
    override fun getDeviceLevelThirdDetailData(bizType: Int, bizValue: String?, callback: Business.ResultListener<CategoryLevelThirdBean>?) {
        val p = params(ActivatorNetworkApiVersionManager.thirdLevelDeviceDetailRequestPair)
        p.putPostData("bizType", bizType)
        p.putPostData("bizValue", bizValue)
        business.asyncRequest(p, CategoryLevelThirdBean::class.java, callback)
    }

    /**
     * No post data; the answer is a JSON array, hence asyncArrayList.
     */
    override fun requestGatewayConfigureInfoData(callback: Business.ResultListener<ArrayList<CategoryLevelThirdBean>>?) {
        business.asyncArrayList(params(ActivatorNetworkApiVersionManager.gatewayConfigInfoListRequestPair),
            CategoryLevelThirdBean::class.java, callback)
    }

    override fun requestCategoryLevelThirdBean(gwId: String?, pId: String?, callback: Business.ResultListener<ArrayList<CategoryLevelThirdBean>>?) {
        // Uses the same API pair as getGuideInfoByGwId; the extra productId post field is what
        // tells the two calls apart.
        val p = params(ActivatorNetworkApiVersionManager.thirdDetailByGwIdRequestPair)
        p.putPostData("gwId", gwId)
        p.putPostData("productId", pId)
        business.asyncArrayList(p, CategoryLevelThirdBean::class.java, callback)
    }

    override fun getGuideInfoByGwId(gwId: String?, callback: Business.ResultListener<ArrayList<CategoryLevelThirdBean>>?) {
        // Like requestCategoryLevelThirdBean but without a productId, so the lookup is by gateway
        // alone.
        val p = params(ActivatorNetworkApiVersionManager.thirdDetailByGwIdRequestPair)
        p.putPostData("gwId", gwId)
        business.asyncArrayList(p, CategoryLevelThirdBean::class.java, callback)
    }

    override fun queryGatewayOfSubDevice(subMac: String?, listener: Business.ResultListener<GatewayBriefBean>?) {
        val p = params(ActivatorNetworkApiVersionManager.queryGatewayRequestPair)
        // The sub-device's mac goes out under the key mac.
        p.putPostData("mac", subMac)
        business.asyncRequest(p, GatewayBriefBean::class.java, listener)
    }

    override fun autoBindSubDevice2Gateway(gwId: String?, subDeviceIds: List<String>?, listener: Business.ResultListener<Boolean>?) {
        val p = params(ActivatorNetworkApiVersionManager.subDeviceAutoBindGateway)
        p.putPostData("gwId", gwId)
        // The sub-device ids go out as one JSON array string under the key devIds.
        p.putPostData("devIds", JSON.toJSONString(subDeviceIds))
        // asyncRequestBoolean delivers the answer as a Boolean, so no answer class is passed.
        business.asyncRequestBoolean(p, listener)
    }

    override fun getMiniProgramPathByPid(productId: String?, callback: Business.ResultListener<ArrayList<LinkModeMiniProgramBean>>?) {
        val p = params(ActivatorNetworkApiVersionManager.linkmodeMiniProgramPair)
        p.putPostData("productId", productId)
        // A product may map to several mini-program paths, hence the list answer.
        business.asyncArrayList(p, LinkModeMiniProgramBean::class.java, callback)
    }

    override fun getManualBindMiniProgramPath(listener: Business.ResultListener<String>) {
        // No post data; the path arrives as a plain String.
        business.asyncRequest(params(ActivatorNetworkApiVersionManager.subDeviceManualBindMiniProgramPath), String::class.java, listener)
    }

    override fun getGatewayProperty(gatewayIds: List<String>?, listener: Business.ResultListener<List<GatewayPropertyBean>>) {
        val p = params(ActivatorNetworkApiVersionManager.gatewayPropertyQueryPair)
        p.putPostData("gwIds", JSON.toJSONString(gatewayIds))
        // asyncArrayList reports an ArrayList while the caller's listener takes a List; Kotlin
        // treats the Java listener type as invariant, so it cannot be passed directly, and this
        // adapter forwards both outcomes unchanged.
        business.asyncArrayList(p, GatewayPropertyBean::class.java, object : Business.ResultListener<ArrayList<GatewayPropertyBean>> {
            override fun onFailure(bizResponse: com.calverex.smart.android.network.http.BusinessResponse?, bizResult: ArrayList<GatewayPropertyBean>?, apiName: String?) {
                listener.onFailure(bizResponse, bizResult, apiName)
            }

            override fun onSuccess(bizResponse: com.calverex.smart.android.network.http.BusinessResponse?, bizResult: ArrayList<GatewayPropertyBean>?, apiName: String?) {
                listener.onSuccess(bizResponse, bizResult, apiName)
            }
        })
    }

    override fun parseQrCode(info: String?, listener: Business.ResultListener<ScanActionBean>) {
        val p = params(ActivatorNetworkApiVersionManager.parseQrCodeRequestPair)
        // The scanned text goes out under the key code; the answer arrives as a ScanActionBean.
        p.putPostData("code", info)
        business.asyncRequest(p, ScanActionBean::class.java, listener)
    }

    override fun getGuideInfoByPid(pid: String?, callback: Business.ResultListener<ThingPidGuideInfoBean>?) {
        val p = params(ActivatorNetworkApiVersionManager.guideTipByPidRequestPair)
        // The product id goes out under the key productId; the answer arrives as one
        // ThingPidGuideInfoBean.
        p.putPostData("productId", pid)
        business.asyncRequest(p, ThingPidGuideInfoBean::class.java, callback)
    }

    override fun getProductInfo(productId: String?, uuid: String?, mac: String?, listener: Business.ResultListener<ProductInfoBean>) {
        // productId, uuid and mac are all posted as given, any of them null included.
        val p = params(ActivatorNetworkApiVersionManager.getPidInfoRequestPair)
        p.putPostData("productId", productId)
        p.putPostData("uuid", uuid)
        p.putPostData("mac", mac)
        business.asyncRequest(p, ProductInfoBean::class.java, listener)
    }

    /**
     * Nothing else in this service holds state, so releasing the shared Business is all the
     * teardown there is.
     */
    override fun onDestroy() {
        business.onDestroy()
    }
}
