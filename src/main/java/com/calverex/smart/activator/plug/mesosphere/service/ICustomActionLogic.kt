package com.calverex.smart.activator.plug.mesosphere.service

import com.calverex.smart.activator.plug.mesosphere.ActivatorPlugRouterName

/**
 * 第三方自定义各个配网流程的interface
 */
interface ICustomActionLogic {

    /**
     * 支持替换的action logic列表
     */
    val replaceActionLogic: List<ActivatorPlugRouterName>
}
