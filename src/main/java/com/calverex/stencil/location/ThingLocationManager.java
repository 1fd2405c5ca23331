/*
 * Deprecated singleton facade over the LocationService micro-service, which the single instance
 * looks up when it is built. Both operations tolerate a missing service: getLocation then returns
 * an empty LocationBean and never null, and updateLocaltion does nothing.
 */
package com.calverex.stencil.location;

import android.content.Context;

import com.calverex.smart.api.MicroContext;
import com.calverex.stencil.bean.location.LocationBean;

@Deprecated
public class ThingLocationManager {
    private static final String TAG = "ThingLocationManager ggg";
    /**
     * Resolved once, when the singleton is constructed; if no implementation is registered at that
     * moment, it stays null for the life of the instance.
     */
    private final LocationService locationService = (LocationService) MicroContext.getServiceManager().findServiceByInterface(LocationService.class.getName());
    private static volatile ThingLocationManager sLocationManager = null;

    /**
     * The whole check runs under the class lock, so concurrent first calls create exactly one
     * instance; the Context argument is not used.
     */
    public static ThingLocationManager getInstance(Context context) {
        ThingLocationManager thingLocationManager;
        synchronized (ThingLocationManager.class) {
            if (sLocationManager == null) {
                synchronized (ThingLocationManager.class) {
                    if (sLocationManager == null) {
                        sLocationManager = new ThingLocationManager();
                    }
                }
            }
            thingLocationManager = sLocationManager;
        }
        return thingLocationManager;
    }

    private ThingLocationManager() {
    }

    public LocationBean getLocation() {
        LocationService locationService = this.locationService;
        if (locationService == null) {
            return new LocationBean();
        }
        LocationBean location = locationService.getLocation();
        // A null result from the service is also replaced with an empty bean, so callers never
        // need a null check.
        return location == null ? new LocationBean() : location;
    }

    /**
     * Only forwards the refresh request; no result comes back here, so callers read it later
     * through getLocation.
     */
    public void updateLocaltion() {
        LocationService locationService = this.locationService;
        if (locationService != null) {
            locationService.updateLocation();
        }
    }
}
