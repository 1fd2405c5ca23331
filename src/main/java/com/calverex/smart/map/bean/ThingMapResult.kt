/*
 * Chosen map location: address, coordinates and a geofence radius in meters that defaults to 0.
 */
package com.calverex.smart.map.bean

data class ThingMapResult(
    val    address : String,
    val   latitude : Double,
    val  longitude : Double,
    val     geofenceRadiusMeters: Int = 0
)
