/*
 * Do-nothing IMapModel that BaseMapPresenter installs when no map service yields a model, so every
 * forwarded presenter call still has a target. Each void method ignores its input, and each query
 * returns a fixed neutral value without touching any map.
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

import java.util.ArrayList;
import java.util.List;

public class MapModel<V> implements IMapModel<V> {
    @Override
    public boolean initMap() {
        // Both initMap overloads report failure, which the presenter does not check.
        return false;
    }

    @Override
    public boolean initMap(MapInitConfig mapInitConfig) {
        return false;
    }

    @Override
    public boolean isForeign() {
        // false here makes the presenter's isGoogleMap false for the fallback.
        return false;
    }

    @Override
    public void setGeoFences(LocationInfo centerInfo) {
    }

    @Override
    public void searchAddress(String address) {

    }

    @Override
    public void showPlaceAddress(ThingLatLonAddress thingAddress) {
    }

    @Override
    public void positioning() {

    }

    @Override
    public void manualPositioning() {

    }

    @Override
    public void locateCurrentPosition() {

    }

    @Override
    public LocationInfo locationInfo() {
        // Returns a new LocationInfo on each call rather than null, so getLocationInfo callers get
        // an object that holds only LocationInfo's default fields.
        return new LocationInfo();
    }

    @Override
    public void setInfoWindowView(IInfoWindowView infoWindowView) {

    }

    @Override
    public void zoomTo(float level) {
    }

    @Override
    public void zoomTo(float level, boolean animate) {
    }

    @Override
    public void moveCamera(ThingMapLocation camera, boolean animate) {
    }

    @Override
    public boolean isLatLngVisibleInRegion(ThingMapLocation targetLatLng) {
        // With no map region, no coordinate is ever reported visible.
        return false;
    }

    @Override
    public V getMapView() {
        // A host asking the fallback for its map view gets nothing to attach.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroyView() {
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public List<IThingMapMarker> addMarkers(List<ThingMapMarkerOptions> options) {
        // Ignores the options and returns a new empty list on each call, so no marker is created
        // and no list is shared between calls.
        return new ArrayList<>();
    }

    @Override
    public List<IThingMapMarker> markers() {
        return new ArrayList<>();
    }

    @Override
    public void clearMarkers() {
    }

    @Override
    public IThingMapMarker addMarker(ThingMapMarkerOptions markerOptions) {
        // This and the drawing and lookup methods below return null, so callers must check the
        // returned handle before using it.
        return null;
    }

    @Override
    public IThingMapCircle drawCircle(ThingMapCircleOptions options) {
        return null;
    }

    @Override
    public IThingMovingMarker drawMovingMarker(ThingMapMovingMarkerOptions options) {
        return null;
    }

    @Override
    public IThingMapPolyline drawPolyline(ThingMapPolylineOptions options) {
        return null;
    }

    @Override
    public IThingMapPolygon drawPolygon(ThingMapPolygonOptions options) {
        return null;
    }

    @Override
    public IThingMapMarker getMarker(String id) {
        return null;
    }

    @Override
    public LocationInfo getCurrentPosition() {
        // Unlike locationInfo, this returns null rather than an empty LocationInfo.
        return null;
    }

    @Override
    public double computeDistanceBetween(ThingLatLonPoint a, ThingLatLonPoint b) {
        // Every pair of points is 0 apart.
        return 0;
    }

    @Override
    public ThingLatLonPoint fromScreenLocation(Point location) {
        // null here makes calculateGeofenceCircleRadiusMeters stop early, so the view never gets a
        // radius update.
        return null;
    }
}
