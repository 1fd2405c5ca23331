/*
 * Finds gateways through a searcher taken from the core kit's gateway activator. Each new gateway
 * is recorded by gwId and its product info is queried, and a SearchDeviceInfoBean is then reported
 * through onFoundGateway whether the lookup succeeds or fails. mHgwMap only grows, so a gwId
 * already seen is skipped for the life of the instance. stopScan destroys the business object and
 * unregisters the search listener.
 */
package com.calverex.smart.activator.core.kit.scan.usecase

import com.calverex.smart.activator.core.kit.bean.SearchDeviceInfoBean
import com.calverex.smart.activator.core.kit.devicecore.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.network.ThingDeviceActivatorBusiness
import com.calverex.smart.activator.core.kit.scan.base.AbsScanUseCase
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.network.request.api.bean.ProductInfoBean
import com.calverex.smart.android.hardware.bean.HgwBean
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.sdk.api.IThingGwSearcher

internal class GatewayScanUseCase :
    AbsScanUseCase() {
    private var mThingGwSearcher: IThingGwSearcher? = null

    /**
     * Gateways seen so far, keyed by gwId; the map is used only to suppress repeat reports.
     */
    private val mHgwMap = HashMap<String, HgwBean>()

    private var deviceActivatorBusiness: ThingDeviceActivatorBusiness? = null

    init {
        // The business object is created once here, and realStartScan never recreates it after
        // stopScan has destroyed it.
        deviceActivatorBusiness = ThingDeviceActivatorBusiness()
    }

    override fun realStartScan() {
        val iThingGwActivator = ThingActivatorDeviceCoreKit
            .activatorInstance.newThingGwActivator()

        // Each start creates a new searcher and overwrites the previous reference.
        mThingGwSearcher = iThingGwActivator.newSearcher()
        mThingGwSearcher?.registerGwSearchListener {
            val gwId = it?.gwId

            // Null results are ignored, and a gwId already in the map is skipped, so each gateway
            // triggers one product lookup.
            if (it != null && mHgwMap[gwId] == null) {
                mHgwMap[gwId!!] = it

                queryHgwProductInfo(it)
            }
        }

    }


    private fun queryHgwProductInfo(hgwBean: HgwBean) {
        val searchBean = SearchDeviceInfoBean().apply {
            setHgwBean(hgwBean)
        }

        // Product info is requested with the gateway's productKey and gwId, and the reply fills in
        // icon and name.
        deviceActivatorBusiness!!.getProductInfo(
            hgwBean.productKey, hgwBean.gwId,
            null, false,
            object : Business.ResultListener<ProductInfoBean> {

                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: ProductInfoBean?,
                    apiName: String?,
                ) {
                    // A failed lookup still reports the gateway, only without icon and name.
                    onResult(searchBean)
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: ProductInfoBean?,
                    apiName: String?,
                ) {
                    // If the lookup succeeds but returns no result, icon and name stay unset and
                    // the gateway is still reported.
                    bizResult?.let {
                        searchBean.icon = bizResult.icon
                        searchBean.name = bizResult.name
                    }

                    onResult(searchBean)
                }
            })


    }

    private fun onResult(searchBean: SearchDeviceInfoBean) {
        // A bean without an hgwBean is logged and dropped instead of being passed to
        // onFoundGateway.
        if (searchBean.hgwBean == null) {
            loge("onResponse : hgwBean is Null !!!", this.javaClass.simpleName)
            return
        }

        mScanInnerCallback.onFoundGateway(searchBean)
    }

    override fun stopScan() {
        logd("stop ${this.javaClass.simpleName} scan !!")
        deviceActivatorBusiness?.onDestroy()
        mThingGwSearcher?.unRegisterGwSearchListener()
    }
}
