/*
 * Holds a paused activation's device uuid, configuration stage and status as serializable values;
 * stage and status default to zero.
 */
package com.calverex.smart.activator.core.kit.bean

import java.io.Serializable

class ThingActivatorPauseStateBean(
        /**
         * 蓝牙设备唯一标识
         */
        val uuid: String = "",
        var configStage: Int = 0,

        var status: Int = 0,
) : Serializable {

    override fun toString(): String {
        return "ThingActivatorPauseStateBean(uuid='$uuid', configStage=$configStage, status=$status )"
    }
}
