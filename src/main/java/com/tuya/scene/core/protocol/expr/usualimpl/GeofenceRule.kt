/*
 * Builds a geofence Rule whose expression is "$action", "==" and the given type. The dollar sign
 * is escaped, so it is a literal character and not a string template.
 */
package com.tuya.scene.core.protocol.expr.usualimpl

import com.tuya.scene.core.protocol.expr.Rule

/**
 * The rule of a geofence condition: the phone's action against the fence equals the given type
 * (enter, exit, inside or outside).
 */
class GeofenceRule private constructor(type: String) : Rule(listOf("\$action", "==", type)) {
    companion object {
        /**
         * Lets Java call GeofenceRule.newInstance directly; this is the only way to create one,
         * since the constructor is private.
         */
        @JvmStatic
        fun newInstance(type: String): GeofenceRule = GeofenceRule(type)
    }
}
