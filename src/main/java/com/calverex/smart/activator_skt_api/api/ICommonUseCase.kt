/*
 * Contract for common activation requests such as product info, QR-code parsing and gateway
 * queries. Each method returns Unit and delivers its result through a listener instead. Most use
 * IResultResponse, while binding, gateway properties and the mini-program path use the network
 * layer's Business.ResultListener.
 */
package com.calverex.smart.activator_skt_api.api

import com.calverex.smart.activator.network.request.api.bean.GatewayBriefBean
import com.calverex.smart.activator.network.request.api.bean.GatewayPropertyBean
import com.calverex.smart.activator.network.request.api.bean.ProductInfoBean
import com.calverex.smart.activator.network.request.api.bean.ScanActionBean
import com.calverex.smart.activator_skt_api.callback.IResultResponse
import com.calverex.smart.android.network.Business

interface ICommonUseCase {

    fun getProductInfo(
        productId: String,
        uuid: String,
        mac: String,
        resultListener: IResultResponse<ProductInfoBean>
    )

    fun getCommonServiceUrl(resultListener: IResultResponse<String>)

    fun parseQrCode(info: String, resultListener: IResultResponse<ScanActionBean>)

    /**
     * Success is reported as a single Boolean for the whole batch of subDeviceIds, not per
     * sub-device.
     */
    fun autoBindSubDevice2Gateway(
        gwId: String,
        subDeviceIds: List<String>,
        resultListener: Business.ResultListener<Boolean>
    )

    fun queryGatewayOfSubDevice(subMac: String, resultListener: IResultResponse<GatewayBriefBean>)

    fun getGatewayProperty(gatewayIds: List<String>,
                           resultListener: Business.ResultListener<List<GatewayPropertyBean>>)

    /**
     * This is the only method whose listener is nullable, so an implementation must cope with a
     * null callback.
     */
    fun getManualBindMiniProgramPath(resultListener: Business.ResultListener<String>?)
}
