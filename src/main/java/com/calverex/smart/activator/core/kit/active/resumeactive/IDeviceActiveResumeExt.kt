/*
 * Resumes an activation described by a ThingResumeActiveBuilder. It also fetches a Wi-Fi info list
 * for a request bean, delivering the list through an IDataResponse callback instead of a return
 * value.
 */
package com.calverex.smart.activator.core.kit.active.resumeactive

import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.core.kit.bean.WifiInfoRequestBean
import com.calverex.smart.activator.core.kit.callback.IDataResponse

interface IDeviceActiveResumeExt {
    fun resumeActive(builder: ThingResumeActiveBuilder)

    fun requestWifiList(
        requestBean: WifiInfoRequestBean,
        callback: IDataResponse<List<ThingActiveWifiInfoBean>>,
    )
}
