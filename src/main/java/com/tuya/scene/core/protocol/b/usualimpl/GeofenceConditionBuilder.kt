/*
 * Builds a ConditionBase for a geofence condition. The setters store the id, type, centre, radius
 * and address, and they chain. build writes entityType 10, entitySubIds "condition", and an expr
 * taken from GeofenceRule.newInstance(geofenceType). A non-empty extraInfo given through
 * setExtraInfo is used as it is. Otherwise build puts one together from the address, radius and
 * coordinates, so those setters only matter in that case.
 */
package com.tuya.scene.core.protocol.b.usualimpl

import com.tuya.scene.core.bean.ConditionBase
import com.tuya.scene.core.enumerate.CondType
import com.tuya.scene.core.protocol.b.IConditionBuilder
import com.tuya.scene.core.protocol.expr.usualimpl.GeofenceRule

/**
 * 地址围栏
 */
class GeofenceConditionBuilder : IConditionBuilder {
    private var condType: CondType? = null
    private var extraInfo: Map<String, Any?>? = null
    private var geofenceId: String = ""
    private var geofenceType: String = ""

    /**
     * Both default to 0.0, and if left unset they go into the centre map as zero.
     */
    private var lat: Double = 0.0
    private var lng: Double = 0.0

    private var address: String = ""

    private var radius: Int = 0

    companion object DEFAULT {
        const val entityId = "geofenceId"
        const val entityName = "address"
        const val entitySubIds = "condition"

        /**
         * Equals ConditionEntityType.GEOFENCE.
         */
        const val entityType = 10
    }

    override fun <T : IConditionBuilder> setCondType(condType: CondType): T {
        this.condType = condType
        return this as T
    }

    override fun <T : IConditionBuilder> setExtraInfo(extraInfo: Map<String, Any?>?): T {
        this.extraInfo = extraInfo
        return this as T
    }

    fun setGeofenceId(geofenceId: String): GeofenceConditionBuilder {
        this.geofenceId = geofenceId
        return this
    }

    fun setGeofenceType(type: String): GeofenceConditionBuilder {
        this.geofenceType = type
        return this
    }

    fun setLat(lat: Double): GeofenceConditionBuilder {
        this.lat = lat
        return this
    }

    fun setLng(lng: Double): GeofenceConditionBuilder {
        this.lng = lng
        return this
    }

    fun setRadius(radius: Int): GeofenceConditionBuilder {
        this.radius = radius
        return this
    }

    fun setAddress(address: String): GeofenceConditionBuilder {
        this.address = address
        return this
    }

    /**
     * Example: address "Park", lat 30.2, lng 120.1 and radius 100 give geotitle "Park", radius 100
     * and center {longitude 120.1, latitude 30.2}.
     */
    private fun makeExtraInfo(): Map<String, Any?> {
        return mutableMapOf(
            "geotitle" to address,
            "radius" to radius,
            "center" to mutableMapOf("longitude" to lng, "latitude" to lat)
        )
    }

    override fun build(): Any {
        val result = ConditionBase()
        result.entityId = geofenceId
        result.entityType = entityType
        result.entitySubIds = entitySubIds
        // The expr list always has exactly one element, the expr of the rule made for
        // geofenceType.
        result.expr = mutableListOf(GeofenceRule.newInstance(geofenceType).expr)
        result.condType = condType?.type
        // A non-null but empty extraInfo counts as unset, so the generated map is used instead.
        result.extraInfo = if (extraInfo.isNullOrEmpty()) {
            makeExtraInfo()
        } else {
            extraInfo
        }
        return result
    }
}
