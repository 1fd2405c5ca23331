/*
 * Keeps platform geofence registrations in step with scene conditions. Each public call acts only
 * when ThingBaseSdk.isForeignAccount() is true and does nothing otherwise. Calls reach the
 * platform through two plugin services that are looked up lazily from PluginManager. addGeofence
 * turns a condition into a LocationInfo and a mode, removeGeofence and removeAllGeofence drop
 * registrations, and resetGeofence fetches fences from the remote side and adds them all back.
 * Exceptions thrown synchronously are logged, and async results go to an optional IResultCallback.
 */
package com.calverex.smart.scene.lib.util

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

object GeofenceUtil {
    /**
     * Looked up once, on first access. If no plugin is registered, the cached value is null and
     * each safe call through it is skipped.
     */
    private val geoFenceService: IThingGeoFencePlugin? by lazy {
        PluginManager.service(IThingGeoFencePlugin::class.java)
    }
    internal val geoFenceOperateService: IThingGeoFenceOperatePlugin? by lazy {
        PluginManager.service(IThingGeoFenceOperatePlugin::class.java)
    }

    fun removeAllGeofence() {
        if (ThingBaseSdk.isForeignAccount()) {
            try {
                // No listener is passed, so the outcome is never reported. Only exceptions thrown
                // synchronously reach the log.
                geoFenceOperateService?.geoFenceOperateInstance?.removeAllGeoFence(null)
            } catch (throwable: Throwable) {
                L.e("Geofence remove fail", throwable.message)
            }
        }
    }

    fun addGeofence(geofenceCondition: SceneCondition, listener: IResultCallback<Unit>? = null) {
        // Only conditions with entityType 10 are registered. All other conditions are ignored
        // without any callback.
        if (ThingBaseSdk.isForeignAccount() && geofenceCondition.entityType == 10) {
            // Trigger mode for addGeoFence, derived from the third value of the first expression
            val modeValue = if (!geofenceCondition.expr.isNullOrEmpty()) {
                // The third item of the first expression, as a string, picks the mode. For
                // example, an item equal to the exit type gives 2. A list with two or fewer items
                // gives null, which maps to 1.
                when ((geofenceCondition.expr?.firstOrNull() as List<*>?)?.takeIf { it.size > 2 }?.let { it[2].toString() }) {
                    null -> 1
                    GeofencingType.GEOFENCING_TYPE_ENTER.type -> 1
                    GeofencingType.GEOFENCING_TYPE_EXIT.type -> 2
                    // Inside and outside both map to 3. Any unrecognised type falls back to 2.
                    GeofencingType.GEOFENCING_TYPE_INSIDE.type, GeofencingType.GEOFENCING_TYPE_OUTSIDE.type -> 3
                    else -> 2
                }
            } else {
                1
            }
            try {
                // Missing extraInfo fields default to an empty address, 0.0 coordinates and radius
                // 0. The fence is still added with those values.
                geoFenceOperateService?.geoFenceOperateInstance?.addGeoFence(modeValue, 0,
                    LocationInfo().apply {
                        setGeoFenceId(geofenceCondition.entityId)
                        setAddress(geofenceCondition.extraInfo?.geotitle ?: "")
                        lat = geofenceCondition.extraInfo?.center?.get("latitude") ?: 0.0
                        lng = geofenceCondition.extraInfo?.center?.get("longitude") ?: 0.0
                        setGeoFenceRadius(geofenceCondition.extraInfo?.radius ?: 0)
                    }, object : OnThingGeoFenceStatusListener {
                        override fun onSuccess() {
                            listener?.onSuccess(Unit)
                        }

                        override fun onFail(exception: Exception?) {
                            // A failure reports an empty error code along with the exception
                            // message, which may be null.
                            listener?.onError("", exception?.message)
                        }
                    }
                )
            } catch (throwable: Throwable) {
                L.e("Geofence add fail", throwable.message)
            }
        }
    }

    fun removeGeofence(geofenceId: String, listener: IResultCallback<Unit>? = null) {
        try {
            if (ThingBaseSdk.isForeignAccount()) {
                geoFenceOperateService?.geoFenceOperateInstance?.removeGeoFence(
                    geofenceId,
                    object : OnThingGeoFenceStatusListener {
                        override fun onSuccess() {
                            listener?.onSuccess(Unit)
                        }

                        override fun onFail(exception: Exception?) {
                            listener?.onError("",exception?.message)
                        }

                    })
            }
        } catch (throwable: Throwable) {
            L.e("Geofence remove fail", throwable.message)
        }
    }

    fun resetGeofence() {
        try {
            if (ThingBaseSdk.isForeignAccount()) {
                geoFenceService?.geoFenceInstance?.batchRegisterGeoFenceFromRemote(object :
                    OnThingGeoFencesListener {
                    override fun onSuccess(thingGeoFences: ArrayList<ThingGeoFence>?) {
                        // runCatching drops any exception from addAllGeoFence without logging it.
                        // The outer catch only covers the synchronous batch call.
                        runCatching {
                            geoFenceOperateService?.geoFenceOperateInstance?.addAllGeoFence(thingGeoFences, 0)
                        }
                    }

                    // Remote errors are ignored, so nothing is added and no caller is told.
                    override fun onError(error: String?) {
                    }
                })
            }
        } catch (throwable: Throwable) {
            L.e("Geofence reset fail", throwable.message)
        }
    }
}
