/*
 * Callback contract a map presenter uses to report back to the screen: map readiness and failure,
 * missing GPS, location and camera changes, and the permission tip. It also covers address and
 * place results, geofence radius, and marker and map interactions. MapActivity implements every
 * method, leaving most bodies empty for subclasses to fill.
 */
package com.calverex.smart.map.mvp.view;

import com.calverex.smart.map.bean.ThingLatLonAddress;
import com.calverex.smart.map.bean.ThingMapAddress;
import com.calverex.smart.map.inter.IThingMapMarker;
import com.calverex.smart.map.inter.ThingMapLocation;

import java.util.List;

public interface IMapView {

    /**
     * MapActivity reacts to readiness by prompting for location when needed, and to failure by
     * closing the screen.
     */
    void mapViewReady();

    void mapViewFail();

    void noLocationGPS();

    void onMyLocationChanged(ThingMapLocation location);

    void onCameraChangeFinish(ThingMapLocation location);

    void showNoPermissionTip(boolean show);


    //place
    void showAddress(ThingMapAddress mapAddress);

    void showAddress(String address);

    void showPlacesAddresses(List<ThingLatLonAddress> addresses);

    void showRadius(String radius);

    void showDetailedAddress(String detailedAddress);

    void updateGeofenceCircleRadiusMeters(double radiusMeters);
    /**
     * fence_map
     **/
    void onMarkerClick(IThingMapMarker marker);

    void onMarkerInfoWindowClick(IThingMapMarker marker);

    void onMapClick(ThingMapLocation location);

    void nextStatus(boolean isPolygon);

    void mapMove();
}
