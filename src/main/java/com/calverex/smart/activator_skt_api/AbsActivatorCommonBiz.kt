/*
 * Abstract base for the shared activation business service: it is a MicroService that implements
 * IActivatorCommonBiz and gives subclasses common constants.
 */
package com.calverex.smart.activator_skt_api

import com.calverex.smart.activator_skt_api.inter.IActivatorCommonBiz
import com.calverex.smart.api.service.MicroService

public abstract class AbsActivatorCommonBiz : MicroService(), IActivatorCommonBiz {

    protected val TAG = "AbsActivatorCommonBiz"

    // 空间id
    protected val NONE_SPACE_ID = -1L

    // 支持子设备
    protected val GW_ROUTER_MASK = 0x00000008L

    // 免密码
    protected val FREE_PWD_MASK = 0x00000001L

    // 网关标签
    protected val TAG_ROUTER_GATEWAY = "lyqwg"

    protected val TAG_TOURIST = 8
}
