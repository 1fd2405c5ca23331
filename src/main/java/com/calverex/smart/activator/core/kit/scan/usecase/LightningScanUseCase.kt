/*
 * Searches for lightning devices matching the builder's lightningIdList, using an activator taken
 * from the core kit. Each LightningSearchBean found is wrapped in a SearchDeviceInfoBean and
 * enriched with product icon and name, then reported through onFoundLightning. Results are not
 * deduplicated here, so every non-null result from the search leads to one product lookup and one
 * report. The business object is created on the first result, and stopScan destroys it and then
 * stops the search.
 */
package com.calverex.smart.activator.core.kit.scan.usecase

import com.calverex.smart.activator.core.kit.bean.SearchDeviceInfoBean
import com.calverex.smart.activator.core.kit.devicecore.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.network.ThingDeviceActivatorBusiness
import com.calverex.smart.activator.core.kit.scan.base.AbsScanUseCase
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.network.request.api.bean.ProductInfoBean
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.sdk.api.IThingLightningActivator
import com.calverex.smart.home.sdk.bean.LightningSearchBean

internal class LightningScanUseCase :
    AbsScanUseCase() {

    private var deviceActivatorBusiness: ThingDeviceActivatorBusiness? = null

    /**
     * Created once in init, so startSearch and stopSearch are always called on the same activator.
     */
    private val mThingLightningActivator: IThingLightningActivator

    init {
        val activatorInstance = ThingActivatorDeviceCoreKit.activatorInstance
        mThingLightningActivator = activatorInstance.newLightningActivator()
    }

    override fun realStartScan() {
        // A null or empty id list ends the start before any search begins, and nothing is
        // reported.
        if (mScanBuilder.lightningIdList == null || mScanBuilder.lightningIdList!!.isEmpty()) {
            loge("mScanBuilder devIdList is Null or Empty!!!", this.javaClass.simpleName)
            return
        }

        // A timeout above 1000 ms becomes whole seconds, e.g. 45000 becomes 45 and 1500 becomes 1.
        // A timeout of 1000 ms or less falls back to 120 seconds.
        val timeout =
            if (mScanBuilder.millisTimeout > 1000) mScanBuilder.millisTimeout / 1000 else 120

        // The same seconds value is passed for both numeric arguments of the search.
        mThingLightningActivator.startSearch(
            mScanBuilder.lightningIdList,
            timeout,
            timeout
        ) {
            // Null search results are skipped and never reach queryProductInfo.
            if (it != null) {

                queryProductInfo(it)
            }
        }
    }

    private fun queryProductInfo(bean: LightningSearchBean) {
        val searchBean = SearchDeviceInfoBean()
        searchBean.setLightningSearchBean(bean)

        // The business object is created on the first device found, not in init as in the gateway
        // scan.
        if (deviceActivatorBusiness == null) {
            deviceActivatorBusiness = ThingDeviceActivatorBusiness()
        }

        // The lookup passes the device's pid, uuid and mac.
        deviceActivatorBusiness?.getProductInfo(
            bean.pid,
            bean.uuid,
            bean.mac, false,
            object : Business.ResultListener<ProductInfoBean> {
                override fun onFailure(
                    businessResponse: BusinessResponse,
                    bizResult: ProductInfoBean?,
                    apiName: String?,
                ) {
                    // A failed lookup still reports the device, without icon and name.
                    mScanInnerCallback.onFoundLightning(searchBean)
                }

                override fun onSuccess(
                    businessResponse: BusinessResponse,
                    bizResult: ProductInfoBean?,
                    apiName: String?,
                ) {

                    // A successful reply with no result leaves icon and name unset, but the device
                    // is still reported.
                    bizResult?.let {
                        searchBean.icon = bizResult.icon
                        searchBean.name = bizResult.name
                    }

                    mScanInnerCallback.onFoundLightning(searchBean)
                }

            }
        )


    }

    override fun stopScan() {
        logd("stop ${this.javaClass.simpleName} scan !!")
        // The business object is destroyed before the lightning search is stopped.
        deviceActivatorBusiness?.onDestroy()
        mThingLightningActivator.stopSearch()
    }
}
