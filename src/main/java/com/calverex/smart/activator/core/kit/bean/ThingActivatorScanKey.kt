package com.calverex.smart.activator.core.kit.bean

import com.calverex.smart.activator.core.kit.builder.ThingActivatorScanBuilder
import com.calverex.smart.activator.core.kit.callback.ThingActivatorScanCallback

/**
 * @description: 扫描Builder 和callback 维护包
 */
class ThingActivatorScanKey(
        val scanBuilder: ThingActivatorScanBuilder,
        val scanCallback: ThingActivatorScanCallback
)
