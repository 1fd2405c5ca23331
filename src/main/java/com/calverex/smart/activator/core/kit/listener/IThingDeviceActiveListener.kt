/*
 * Defines the callbacks an activation flow reports to. Discovery and binding pass only a device
 * id, while the outcomes pass richer data: a full DeviceBean on success, an error bean on failure,
 * or a limit bean when activation is limited.
 */
package com.calverex.smart.activator.core.kit.listener

import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.sdk.bean.DeviceBean

interface IThingDeviceActiveListener {

    /**
     * 发现设备之后的回调
     *
     * @param devId 设备id
     */
    fun onFind(devId: String)

    /**
     * 绑定所需的设备之后的回调
     *
     * @param devId 设备id
     */
    fun onBind(devId: String)

    /**
     * 绑定成功
     *
     */
    fun onActiveSuccess(deviceBean: DeviceBean)

    /**
     * 绑定报错的信息
     *
     */
    fun onActiveError(errorBean: ThingDeviceActiveErrorBean)


    /**
     * 绑定限制
     */
    fun onActiveLimited(limitBean: ThingDeviceActiveLimitBean)
}
