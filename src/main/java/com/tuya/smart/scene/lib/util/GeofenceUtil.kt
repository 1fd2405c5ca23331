/*
 * Registers, removes and reloads on-device geofences for scene conditions, acting only when
 * ThingBaseSdk reports a foreign account. Two plugin services are fetched lazily from
 * PluginManager and may be null, in which case the safe-call chains skip the work and no listener
 * is ever called. Every operation runs inside runCatching, so thrown errors are logged rather than
 * propagated. Asynchronous results reach the optional IResultCallback through
 * OnThingGeoFenceStatusListener adapters. addGeofence first converts a condition's expression and
 * extraInfo into a LocationInfo, then hands it to the operate plugin.
 */
package com.tuya.smart.scene.lib.util

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.interior.api.IThingGeoFenceOperatePlugin
import com.calverex.smart.interior.api.IThingGeoFencePlugin
import com.calverex.smart.scene.api.IResultCallback
import com.calverex.smart.scene.model.condition.SceneCondition
import com.calverex.smart.scene.model.constant.GeofencingType
import com.calverex.smart.sdk.ThingBaseSdk
import com.calverex.smart.sdk.api.OnThingGeoFenceStatusListener
import com.calverex.smart.sdk.api.OnThingGeoFencesListener
import com.calverex.smart.sdk.bean.LocationInfo
import com.calverex.smart.sdk.bean.ThingGeoFence
import java.util.ArrayList

object GeofenceUtil {

    /**
     * Removes all local geofences
     */
    fun removeAllGeofence() {
        if (ThingBaseSdk.isForeignAccount()) {
            kotlin.runCatching {
                // A null listener is passed, so the caller gets no completion signal.
                geoFenceOperateService?.geoFenceOperateInstance?.removeAllGeoFence(null)
            }.onFailure {
                L.e("Geofence remove fail", it.message)
            }
        }
    }

    /**
     * Adds a local geofence for the given geofence condition
     */
    fun addGeofence(geofenceCondition: SceneCondition, listener: IResultCallback<Unit>? = null) {
        if (!ThingBaseSdk.isForeignAccount()) {
            return
        }
        // Only conditions whose entityType equals 10 go on; any other condition returns without
        // touching the listener.
        if (geofenceCondition.entityType != 10) {
            return
        }

        // Maps the trigger stored in the condition's expression to the SDK fence type
        val expr = geofenceCondition.expr
        // The third element of the first expression entry is compared by its string form. For expr
        // = [[a, b, GEOFENCING_TYPE_EXIT.type]] the result is 2. An unmatched value also gives 2,
        // while an empty or short expression falls back to 1.
        val type = if (!expr.isNullOrEmpty()) {
            val list = expr.firstOrNull() as List<*>?
            if (list != null && list.size > 2) {
                when (list[2].toString()) {
                    GeofencingType.GEOFENCING_TYPE_ENTER.type -> 1
                    GeofencingType.GEOFENCING_TYPE_EXIT.type -> 2
                    GeofencingType.GEOFENCING_TYPE_INSIDE.type, GeofencingType.GEOFENCING_TYPE_OUTSIDE.type -> 3
                    else -> 2
                }
            } else {
                1
            }
        } else {
            1
        }

        // Missing extraInfo or center keys default to an empty address, coordinates 0.0 and radius
        // 0, so a fence is still submitted rather than rejected.
        val locationInfo = LocationInfo().apply {
            geoFenceId = geofenceCondition.entityId
            address = geofenceCondition.extraInfo?.geotitle ?: ""
            lat = geofenceCondition.extraInfo?.center?.get("latitude") ?: 0.0
            lng = geofenceCondition.extraInfo?.center?.get("longitude") ?: 0.0
            geoFenceRadius = geofenceCondition.extraInfo?.radius ?: 0
        }

        kotlin.runCatching {
            // The listener fires only from the plugin's own callbacks. An exception caught here is
            // logged and not forwarded to it.
            geoFenceOperateService?.geoFenceOperateInstance?.addGeoFence(
                type, 0, locationInfo,
                object : OnThingGeoFenceStatusListener {
                    override fun onSuccess() {
                        listener?.onSuccess(Unit)
                    }

                    override fun onFail(exception: Exception?) {
                        // The error code is always sent as an empty string, and only the exception
                        // message is passed on.
                        listener?.onError("", exception?.message)
                    }
                }
            )
        }.onFailure {
            L.e("Geofence add fail", it.message)
        }
    }

    /**
     * Removes the local geofence with the given id
     */
    fun removeGeofence(
        geofenceId: String,
        listener: IResultCallback<Unit>? = null
    ) {
        kotlin.runCatching {
            // Unlike addGeofence, the account check sits inside runCatching, so an exception from
            // isForeignAccount is logged here.
            if (ThingBaseSdk.isForeignAccount()) {
                geoFenceOperateService?.geoFenceOperateInstance?.removeGeoFence(geofenceId,
                    object : OnThingGeoFenceStatusListener {
                        override fun onSuccess() {
                            listener?.onSuccess(Unit)
                        }

                        override fun onFail(exception: Exception?) {
                            listener?.onError("", exception?.message)
                        }
                    }
                )
            }
        }.onFailure {
            L.e("Geofence remove fail", it.message)
        }
    }

    /**
     * Registers the geofences fetched from the remote as local geofences
     */
    fun resetGeofence() {
        kotlin.runCatching {
            if (ThingBaseSdk.isForeignAccount()) {
                // Fences fetched from the remote side are re-added locally inside the success
                // callback, so the local set updates only after the fetch completes.
                geoFenceService?.geoFenceInstance?.batchRegisterGeoFenceFromRemote(
                    object : OnThingGeoFencesListener {
                        override fun onSuccess(fences: ArrayList<ThingGeoFence>) {
                            // Failures from addAllGeoFence are swallowed without logging, because
                            // this inner runCatching has no onFailure handler.
                            runCatching {
                                geoFenceOperateService?.geoFenceOperateInstance?.addAllGeoFence(
                                    fences,
                                    0
                                )
                            }
                        }

                        // Remote fetch errors are ignored, leaving the existing local fences
                        // unchanged.
                        override fun onError(errorCode: String) {
                        }
                    }
                )
            }
        }.onFailure {
            L.e("Geofence reset fail", it.message)
        }
    }

    /**
     * The lookup runs once, on first access, and its result is cached even when it is null.
     */
    private val geoFenceOperateService: IThingGeoFenceOperatePlugin? by lazy {
        PluginManager.service(
            IThingGeoFenceOperatePlugin::class.java
        )
    }

    private val geoFenceService: IThingGeoFencePlugin? by lazy {
        PluginManager.service(
            IThingGeoFencePlugin::class.java
        )
    }
}
