/*
 * Contract for a map back end that the presenter drives. It owns a map view of type V, follows the
 * host's lifecycle calls, draws markers and shapes, moves the camera, and converts between screen
 * points and coordinates. BaseMapPresenter holds one implementation, chosen at construction, and
 * forwards its own calls to it. MapModel is the do-nothing implementation it falls back to.
 */
package com.calverex.smart.map.mvp.model;

import android.graphics.Point;
import android.os.Bundle;

import com.calverex.smart.map.bean.LocationInfo;
import com.calverex.smart.map.bean.ThingLatLonAddress;
import com.calverex.smart.map.bean.ThingLatLonPoint;
import com.calverex.smart.map.inter.IThingMapCircle;
import com.calverex.smart.map.inter.IThingMapMarker;
import com.calverex.smart.map.inter.IThingMapPolygon;
import com.calverex.smart.map.inter.IThingMapPolyline;
import com.calverex.smart.map.inter.IThingMovingMarker;
import com.calverex.smart.map.inter.MapInitConfig;
import com.calverex.smart.map.inter.ThingMapCircleOptions;
import com.calverex.smart.map.inter.ThingMapLocation;
import com.calverex.smart.map.inter.ThingMapMarkerOptions;
import com.calverex.smart.map.inter.ThingMapMovingMarkerOptions;
import com.calverex.smart.map.inter.ThingMapPolygonOptions;
import com.calverex.smart.map.inter.ThingMapPolylineOptions;
import com.calverex.smart.map.mvp.view.IInfoWindowView;

import java.util.List;

public interface IMapModel<V> {
    /**
     * The presenter's onCreate calls initMap just before onCreate and does not read the boolean
     * either overload returns.
     */
    boolean initMap();

    boolean initMap(MapInitConfig mapInitConfig);

    /**
     * Backs the presenter's isGoogleMap check.
     */
    boolean isForeign();

    void onSaveInstanceState(Bundle bundle);

    void setGeoFences(LocationInfo centerPoint);

    void searchAddress(String address);

    void showPlaceAddress(ThingLatLonAddress thingAddress);

    void positioning();

    void manualPositioning();

    void locateCurrentPosition();

    LocationInfo locationInfo();

    void setInfoWindowView(IInfoWindowView infoWindowView);

    void zoomTo(float level);

    void zoomTo(float level, boolean animate);

    void moveCamera(ThingMapLocation location, boolean animate);

    boolean isLatLngVisibleInRegion(ThingMapLocation targetLatLng);

    V getMapView();

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void onDestroy();

    void onLowMemory();

    List<IThingMapMarker> addMarkers(List<ThingMapMarkerOptions> options);

    List<IThingMapMarker> markers();

    void clearMarkers();

    IThingMapMarker addMarker(ThingMapMarkerOptions options);

    IThingMapCircle drawCircle(ThingMapCircleOptions options);

    IThingMapPolyline drawPolyline(ThingMapPolylineOptions options);

    IThingMapPolygon drawPolygon(ThingMapPolygonOptions options);

    /**
     * Returns null by default, so a back end that doesn't override this gives callers null for any
     * moving-marker request.
     */
    default IThingMovingMarker drawMovingMarker(ThingMapMovingMarkerOptions options) {
        return null;
    }

    IThingMapMarker getMarker(String id);

    LocationInfo getCurrentPosition();

    /**
     * The presenter uses computeDistanceBetween and fromScreenLocation together to turn a touch
     * point into a geofence radius: fromScreenLocation maps the touch to coordinates, and
     * computeDistanceBetween measures from the cached camera position to that point.
     */
    double computeDistanceBetween(ThingLatLonPoint a, ThingLatLonPoint b);

    ThingLatLonPoint fromScreenLocation(Point location);
}
