/*
 * Collects map screen options through chained setters, packs them into a Bundle and opens the map
 * screen through UrlRouter; the map screen reads them back with the companion's getExtra
 * functions. Results come back through a process-wide registry. setCallback stores a wrapped
 * callback under a random id, the id travels in the extras, and callbackMapResult looks it up to
 * deliver a ThingMapResult. A wrapper drops out of the registry when the owning lifecycle is
 * destroyed or, for other contexts, when its weakly held callback is gone. Call setCallback before
 * start, because start copies whatever callbackId is set at that moment.
 */
package com.calverex.smart.map.starter

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.map.bean.ThingMapResult
import com.calverex.smart.map.marker.IThingMapMarkerIcon
import com.calverex.smart.map.marker.ThingMapMarkerBitmapIcon
import com.calverex.smart.map.marker.ThingMapMarkerResIdIcon
import java.lang.ref.WeakReference
import java.util.UUID

/**
 * Starter for MAP.
 */
class ThingMapStarter(private val context: Context) {

    private var title: String = ""

    /**
     * These defaults match the fallbacks in the companion getters, so an unset option reads back
     * the same whether the extra is missing or the intent is null.
     */
    private var autoLocate: Boolean = true

    private var latitude: Double = 0.0

    private var longitude: Double = 0.0

    private var locationName: String = ""

    private var showConfirmButton: Boolean = true

    private var showSearchForGoogleMap: Boolean = false

    private var setGeofence: Boolean = false

    // 围栏半径
    private var geofenceRadiusMeters: Int = 0

    // 围栏限制的最小半径
    private var geofenceMinRadiusMeters: Int = 0

    private var useSimpleAddress: Boolean = false

    private var confirmButtonText: String = ""

    /**
     * Stays null unless a custom icon is set; start then stores a null Parcelable, and
     * getExtraCustomMarkerIcon returns null.
     */
    private var markerIcon: IThingMapMarkerIcon? = null

    /**
     * Null until setCallback is called. Later setCallback calls reuse it, so one starter occupies
     * a single registry slot.
     */
    private var callbackId: String? = null

    fun setTitle(title: String): ThingMapStarter {
        this.title = title
        return this
    }

    fun setTitle(@StringRes titleId: Int): ThingMapStarter {
        return setTitle(context.getString(titleId))
    }

    fun setAutoLocate(autoLocate: Boolean): ThingMapStarter {
        this.autoLocate = autoLocate
        return this
    }

    /**
     * Leaves locationName untouched, unlike the nullable overload below.
     */
    fun setLocation(latitude: Double, longitude: Double): ThingMapStarter {
        this.latitude = latitude
        this.longitude = longitude
        return this
    }

    /**
     * Null coordinates fall back to 0.0 and a null name to an empty string. Java callers also get
     * a two-argument form with the name defaulting to empty.
     */
    @JvmOverloads
    fun setLocation(latitude: Double?, longitude: Double?, name: String? = ""): ThingMapStarter {
        this.latitude = latitude ?: 0.0
        this.longitude = longitude ?: 0.0
        this.locationName = name.orEmpty()
        return this
    }

    fun setCallback(callback: Callback): ThingMapStarter {
        val id = this.callbackId ?: generateCallbackId()
        // Because the id is reused, a second call first destroys the earlier wrapper, which
        // removes it from the registry, and then stores the new one under the same key.
        if (mapCallbacks.containsKey(id)) {
            mapCallbacks[id]?.onDestroy()
        }

        // A LifecycleOwner context gets a wrapper that observes its lifecycle and is released on
        // ON_DESTROY. Any other Context gets a wrapper that holds the callback only through a
        // WeakReference.
        val destroyableCallback = if (context is LifecycleOwner) {
            LifecycleAwareCallback(id, callback).also {
                context.lifecycle.addObserver(it)
            }
        } else {
            WeakRefCallback(id, callback)
        }
        mapCallbacks[id] = destroyableCallback
        this.callbackId = id
        return this
    }

    fun showConfirmButton(show: Boolean): ThingMapStarter {
        this.showConfirmButton = show
        return this
    }

    fun showSearchForGoogleMap(show: Boolean): ThingMapStarter {
        this.showSearchForGoogleMap = show
        return this
    }

    /**
     * Is place geofence
     * @param flag true in place geofence
     */
    fun setGeofence(flag: Boolean): ThingMapStarter {
        this.setGeofence = flag
        return this
    }

    /**
     * Set geofence radius meter
     * @param radiusMeters meters
     */
    fun setGeofenceRadiusMeters(radiusMeters: Int): ThingMapStarter {
        this.geofenceRadiusMeters = radiusMeters
        return this
    }


    fun setGeofenceMinRadiusMeters(radiusMeters: Int): ThingMapStarter {
        this.geofenceMinRadiusMeters = radiusMeters
        return this
    }

    /**
     * Use simple address
     * @param flag true obtain simple address
     */
    fun setUseSimpleAddress(flag: Boolean): ThingMapStarter {
        this.useSimpleAddress = flag
        return this
    }

    /**
     * Resolves the string immediately with this starter's context and hands it to the String
     * overload.
     */
    fun setConfirmButtonText(@StringRes id: Int): ThingMapStarter {
        this.setConfirmButtonText(context.resources.getString(id))
        return this
    }

    /**
     * A null text is stored as an empty string.
     */
    fun setConfirmButtonText(text: String?): ThingMapStarter {
        this.confirmButtonText = text ?: ""
        return this
    }

    /**
     * Set custom map marker icon
     * @param resId Marker icon resource id
     */
    fun setCustomMarkerIcon(@DrawableRes resId: Int): ThingMapStarter {
        markerIcon = ThingMapMarkerResIdIcon(resId)
        return this
    }

    /**
     * Set Custom map marker icon
     * @param bitmap Marker icon bitmap
     */
    fun setCustomMarkerIcon(bitmap: Bitmap): ThingMapStarter {
        markerIcon = ThingMapMarkerBitmapIcon(bitmap)
        return this
    }

    /**
     * Every option is written, including untouched defaults. If callbackId is still null, a result
     * from the map screen reaches no callback, because callbackMapResult returns early.
     */
    fun start() {
        val extras = Bundle().also {
            it.putCharSequence(EXTRA_TITLE, title)
            it.putBoolean(EXTRA_AUTO_LOCATE, autoLocate)
            it.putDouble(EXTRA_LOCATION_LATITUDE, latitude)
            it.putDouble(EXTRA_LOCATION_LONGITUDE, longitude)
            it.putString(EXTRA_LOCATION_NAME, locationName)
            it.putBoolean(EXTRA_SHOW_CONFIRM_BUTTON, showConfirmButton)
            it.putBoolean(EXTRA_SHOW_SEARCH_FOR_GOOGLE_MAP, showSearchForGoogleMap)
            it.putBoolean(EXTRA_SET_GEOFENCE, setGeofence)
            it.putInt(EXTRA_GEOFENCE_RADIUS_METERS, geofenceRadiusMeters)
            it.putInt(EXTRA_GEOFENCE_MIN_RADIUS_METERS, geofenceMinRadiusMeters)
            it.putString(EXTRA_CALLBACK_ID, callbackId)
            it.putBoolean(EXTRA_USE_SIMPLE_ADDRESS, useSimpleAddress)
            it.putString(EXTRA_CONFIRM_BUTTON_TEXT, confirmButtonText)
            // The cast requires the icon implementation to also be Parcelable; a null icon is
            // stored as null.
            it.putParcelable(EXTRA_CUSTOM_MARKER_ICON, markerIcon as Parcelable?)
        }
        // Opens the screen registered under ROUTER_TARGET_THING_MAP_ACTIVITY, passing the extras
        // through UrlRouter.
        UrlRouter.execute(
            UrlRouter.makeBuilder(context, ROUTER_TARGET_THING_MAP_ACTIVITY, extras)
        )
    }

    interface Callback {
        fun onLocationConfirm(mapResult: ThingMapResult)
    }

    /**
     * Adds onDestroy so that setCallback and the registry can release either wrapper kind the same
     * way.
     */
    interface DestroyableCallback : Callback {
        fun onDestroy()
    }

    /**
     * Holds the caller's callback weakly. The registry entry for a collected callback is removed
     * lazily, on the next delivery.
     */
    inner class WeakRefCallback(
        private val callbackId: String,
        delegate: Callback
    ) : DestroyableCallback {
        private val weakRef = WeakReference(delegate)

        override fun onLocationConfirm(mapResult: ThingMapResult) {
            // The elvis branch runs only when get() returns null, because onLocationConfirm
            // returns Unit, which is non-null. So a delivered result keeps the entry, while a
            // collected callback removes it.
            weakRef.get()?.onLocationConfirm(mapResult) ?: mapCallbacks.remove(callbackId)
        }

        override fun onDestroy() {
            weakRef.clear()
            mapCallbacks.remove(callbackId)
        }
    }

    /**
     * setCallback registers this as a lifecycle observer. The annotated onDestroy fires on
     * ON_DESTROY, after which deliveries to this id do nothing because the entry is gone.
     */
    inner class LifecycleAwareCallback(
        private val callbackId: String,
        var delegate: Callback?
    ) : LifecycleObserver, DestroyableCallback {

        override fun onLocationConfirm(mapResult: ThingMapResult) {
            delegate?.onLocationConfirm(mapResult)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        override fun onDestroy() {
            delegate = null
            mapCallbacks.remove(callbackId)
        }
    }

    companion object {
        /**
         * Kept in the companion, so entries outlive the starter instance that created them. This
         * lets the map screen deliver a result knowing only the id.
         */
        private val mapCallbacks = HashMap<String, DestroyableCallback>()

        /**
         * Does nothing for a null id or for an id with no registered wrapper, for example after
         * the owner was destroyed.
         */
        fun callbackMapResult(callbackId: String?, mapResult: ThingMapResult) {
            if (callbackId == null) {
                return
            }
            mapCallbacks[callbackId]?.onLocationConfirm(mapResult)
        }

        fun getExtraTitle(intent: Intent?) = intent?.getStringExtra(EXTRA_TITLE).orEmpty()

        /**
         * Defaults to true both for a missing extra and for a null intent, matching the starter's
         * initial autoLocate.
         */
        fun getExtraAutoLocate(intent: Intent?) = intent?.getBooleanExtra(EXTRA_AUTO_LOCATE, true)
            ?: true

        /**
         * Missing coordinates come back as (0.0, 0.0), the same values stored when setLocation
         * received nulls, so a reader cannot tell the two cases apart.
         */
        fun getExtraLocationCoordinate(intent: Intent?): Pair<Double, Double> {
            val latitude = intent?.getDoubleExtra(EXTRA_LOCATION_LATITUDE, 0.0) ?: 0.0
            val longitude = intent?.getDoubleExtra(EXTRA_LOCATION_LONGITUDE, 0.0) ?: 0.0
            return latitude to longitude
        }

        fun getExtraLocationName(intent: Intent?) = intent?.getStringExtra(EXTRA_LOCATION_NAME) ?: ""

        fun getExtraShowConfirmButton(intent: Intent?) =
            intent?.getBooleanExtra(EXTRA_SHOW_CONFIRM_BUTTON, true) ?: true

        fun getExtraShowSearchForGoogleMap(intent: Intent?) =
            intent?.getBooleanExtra(EXTRA_SHOW_SEARCH_FOR_GOOGLE_MAP, false) ?: false

        fun getExtraIsSetGeofence(intent: Intent?) =
            intent?.getBooleanExtra(EXTRA_SET_GEOFENCE, false) ?: false

        fun getExtraGeofenceRadiusMeters(intent: Intent?) =
            intent?.getIntExtra(EXTRA_GEOFENCE_RADIUS_METERS, 0) ?: 0

        fun getExtraGeofenceMinRadiusMeters(intent: Intent?) =
            intent?.getIntExtra(EXTRA_GEOFENCE_MIN_RADIUS_METERS, 0) ?: 0

        fun getExtraUseSimpleAddress(intent: Intent?) =
            intent?.getBooleanExtra(EXTRA_USE_SIMPLE_ADDRESS, false) ?: false

        fun getExtraConfirmButtonText(intent: Intent?) =
            intent?.getStringExtra(EXTRA_CONFIRM_BUTTON_TEXT) ?: ""

        /**
         * Returns the icon that start stored; a missing extra or a null intent yields null. A
         * stored Parcelable that is not an IThingMapMarkerIcon would fail the cast.
         */
        fun getExtraCustomMarkerIcon(intent: Intent?) =
            intent?.getParcelableExtra<Parcelable>(EXTRA_CUSTOM_MARKER_ICON) as IThingMapMarkerIcon?

        fun getExtraCallbackId(intent: Intent?) = intent?.getStringExtra(EXTRA_CALLBACK_ID)

        /**
         * A random UUID string, so ids from separate starters practically never collide in the
         * shared registry.
         */
        private fun generateCallbackId(): String {
            return UUID.randomUUID().toString()
        }

        /**
         * Bundle keys shared by start and the getters. Some stored names differ from the field
         * names, for example useSimpleAddress is stored as simplifiedAddress, so change both sides
         * together.
         */
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_AUTO_LOCATE = "autoLocate"
        private const val EXTRA_LOCATION_LATITUDE = "locationLatitude"
        private const val EXTRA_LOCATION_LONGITUDE = "locationLongitude"
        private const val EXTRA_LOCATION_NAME = "locationName"
        private const val EXTRA_SHOW_CONFIRM_BUTTON = "showConfirmButton"
        private const val EXTRA_SHOW_SEARCH_FOR_GOOGLE_MAP = "showSearchForGoogleMap"
        private const val EXTRA_SET_GEOFENCE = "isSetGeofence"
        private const val EXTRA_GEOFENCE_RADIUS_METERS = "geofenceRadiusMeters"
        private const val EXTRA_GEOFENCE_MIN_RADIUS_METERS = "geofenceMinRadiusMeters"
        private const val EXTRA_CALLBACK_ID = "callbackId"
        private const val EXTRA_USE_SIMPLE_ADDRESS = "simplifiedAddress"
        private const val EXTRA_CONFIRM_BUTTON_TEXT = "confirmButtonText"
        private const val EXTRA_CUSTOM_MARKER_ICON = "markerIcon"

        /**
         * Public route name that start hands to UrlRouter.makeBuilder.
         */
        const val ROUTER_TARGET_THING_MAP_ACTIVITY = "thing_map_tool_cmp"

        private const val TAG = "ThingMapStarter"
    }
}
