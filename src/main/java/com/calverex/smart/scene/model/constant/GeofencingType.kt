/*
 * Ties each geofence trigger to the lowercase text that its condition expression compares against;
 * for example, GEOFENCING_TYPE_EXIT gives ["$action", "==", "exit"].
 */
package com.calverex.smart.scene.model.constant

/**
 * How a geofence condition fires; type is the value in the condition expression
 * (["$action", "==", type]).
 */
enum class GeofencingType(val type: String) {
    GEOFENCING_TYPE_ENTER("enter"),
    GEOFENCING_TYPE_EXIT("exit"),
    GEOFENCING_TYPE_INSIDE("inside"),
    GEOFENCING_TYPE_OUTSIDE("outside")
}
