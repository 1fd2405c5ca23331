/*
 * Chooses and fronts a map back end for a map screen. The constructor picks an IMapModel by
 * account region and by which map services MicroServiceManager can find, with subclass factories
 * building it. When none is found it falls back to the do-nothing MapModel with a toast, so
 * mapModel is never null afterwards. Lifecycle and drawing calls are forwarded to that model,
 * while handleMessage turns incoming messages, each carrying a Result, into calls on the IMapView.
 * The last camera position seen in those messages is cached and feeds getCurrentCameraPosition,
 * getCurrentZoomLevel and the geofence radius calculation.
 */
package com.calverex.smart.map.mvp.presenter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.map.AbsAmapService;
import com.calverex.smart.map.AbsGoogleMapService;
import com.calverex.smart.map.AbsHWmapService;
import com.calverex.smart.map.R;
import com.calverex.smart.map.bean.LocationInfo;
import com.calverex.smart.map.bean.ThingLatLonAddress;
import com.calverex.smart.map.bean.ThingLatLonPoint;
import com.calverex.smart.map.bean.ThingMapAddress;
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
import com.calverex.smart.map.mvp.model.IMapModel;
import com.calverex.smart.map.mvp.model.MapModel;
import com.calverex.smart.map.mvp.view.IInfoWindowView;
import com.calverex.smart.map.mvp.view.IMapView;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.utils.ToastUtil;

import java.util.List;

public abstract class BaseMapPresenter<V> extends BasePresenter {
    /**
     * Codes read from msg.what in handleMessage; each of these fifteen has a case there, and codes
     * 1 and 6 share the plain-address branch.
     */
    public static final int WHAT_MSG_MAP_ADDRESS = 1;
    public static final int WHAT_MSG_MAP_MOVE = 2;
    public static final int WHAT_MSG_MAP_READY = 3;
    public static final int WHAT_MSG_MAP_FAIL = 4;
    public static final int WHAT_MSG_GEOFENCE_RADIUS = 5;
    public static final int WHAT_MSG_GEOFENCE_SEARCH_ADDRESS = 6;
    public static final int WHAT_MSG_NEXT = 7;
    public static final int WHAT_MSG_SHOW_PLACES = 8;
    public static final int WHAT_MSG_MAP_LOCATE_FINISHED = 9;
    public static final int WHAT_MSG_MAP_CAMERA_CHANGE_FINISHED = 10;
    public static final int WHAT_MSG_MAP_MARKER_CLICKED = 11;
    public static final int WHAT_MSG_MAP_CLICKED = 12;
    public static final int WHAT_MSG_MAP_DETAILED_ADDRESS = 13;
    public static final int WHAT_MSG_MAP_ADDRESS_OBJ = 14;
    public static final int WHAT_MSG_MAP_MARKER_INFO_WINDOW_CLICKED = 15;
    /**
     * Set before model selection in the constructor, because the key checks, the toasts and the
     * subclass factories all read it.
     */
    protected final Context mContext;
    private final IMapView mapView;
    private IMapModel<V> mapModel;
    /**
     * Written only by the WHAT_MSG_MAP_CAMERA_CHANGE_FINISHED case and null until that message
     * first arrives. While it is null, the camera getters return defaults and the radius
     * calculation returns early.
     */
    private ThingMapLocation currentCameraPosition = null;

    public BaseMapPresenter(Context context, IMapView mapView) {
        super(context);
        mContext = context;

        // Resource flag that matters only for foreign accounts, where it selects the
        // AbsHWmapService path over the AbsGoogleMapService one. Other accounts try
        // AbsAmapService, which itself falls back to AbsGoogleMapService.
        boolean is_huawei = context.getResources().getBoolean(R.bool.is_huawei_pkg);
        L.d("hw_map", "BaseMapPresenter is_huawei:" + is_huawei);
        if (ThingBaseSdk.isForeignAccount()) {
            if (is_huawei) {
                L.d("hw_map", "getHuaWeiMapModel");
                mapModel = getHuaWeiMapModel();
            } else {
                mapModel = getGoogleMapModel();
            }
        } else {
            mapModel = getAMapModel();
        }

        // Every path can end in null when the needed service is missing. The no-op MapModel then
        // keeps all forwarding methods callable, and the toast reuses the missing-key message.
        if (mapModel == null) {
            mapModel = new MapModel<>();
            ToastUtil.shortToast(context, context.getString(R.string.location_map_key_null));
        }
        // Assigned last, so the subclass factories called above cannot rely on this field.
        this.mapView = mapView;
    }

    /**
     * Example: if AbsAmapService is registered but its meta-data key is empty, the user sees the
     * key toast and still gets that service's model. If AbsAmapService is not registered at all,
     * the AbsGoogleMapService model is tried instead, which may itself be null.
     */
    private IMapModel<V> getAMapModel() {
        AbsAmapService absAmapService = (AbsAmapService) MicroServiceManager.getInstance().findServiceByInterface(AbsAmapService.class.getName());
        if (null != absAmapService) {
            // key未配置时提示
            if (checkAmapKey()) {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.location_map_key_null));
            }
            return getAMapModel(absAmapService);
        }
        return getGoogleMapModel();
    }

    private IMapModel<V> getGoogleMapModel() {
        // null when no AbsGoogleMapService is registered, leaving the constructor to install
        // MapModel.
        AbsGoogleMapService gmsMapService = (AbsGoogleMapService) MicroServiceManager.getInstance().findServiceByInterface(AbsGoogleMapService.class.getName());
        if (null != gmsMapService) {
            return getGoogleMapModel(gmsMapService);
        }
        return null;
    }

    private IMapModel<V> getHuaWeiMapModel() {
        AbsHWmapService absHWmapService = (AbsHWmapService) MicroServiceManager.getInstance().findServiceByInterface(AbsHWmapService.class.getName());
        L.d("hw_map", "getHuaWeiMapModel absHWMapService:" + absHWmapService);
        // Unlike the AbsAmapService path, a missing AbsHWmapService falls back to no other service
        // and yields null.
        if (null != absHWmapService) {
            // key未配置时提示
            if (checkHuaWeiKey()) {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.location_map_key_null));
            }
            return getHuaWeiMapModel(absHWmapService);
        }
        return null;
    }

    /**
     * Subclass factories decide which model variant, and so which V, each service builds.
     */
    public abstract IMapModel<V> getAMapModel(AbsAmapService absAmapService);

    public abstract IMapModel<V> getGoogleMapModel(AbsGoogleMapService gmsMapService);

    public abstract IMapModel<V> getHuaWeiMapModel(AbsHWmapService absHWmapService);

    /**
     * Returns true when the key is missing. It reads the application's meta-data and tests the
     * string under com.amap.api.v2.apikey for null or empty. A null info or a failed package
     * lookup yields false, with the lookup failure only printed, so no toast appears in those
     * cases.
     */
    protected boolean checkAmapKey() {
        try {
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            //获取高德定位服务的控制参数
            if (info == null) {
                return false;
            }

            String mAmapLocationServiceKey = info.metaData.getString("com.amap.api.v2.apikey");
            if (TextUtils.isEmpty(mAmapLocationServiceKey)) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Returns true when the client/api_key entry of the AGConnect configuration is null or empty,
     * matching checkAmapKey's meaning of true as key missing.
     */
    protected boolean checkHuaWeiKey() {
        String mApiKey = AGConnectServicesConfig.fromContext(MicroContext.getApplication()).getString("client/api_key");
        return TextUtils.isEmpty(mApiKey);
    }

    /**
     * From here on, most methods forward straight to mapModel, so their results and side effects
     * depend on the back end chosen in the constructor.
     */
    public void setGeoFenceAddress(LocationInfo centerInfo) {
        mapModel.setGeoFences(centerInfo);
    }

    public V getMapView() {
        return mapModel.getMapView();
    }

    public void changeShowNoPermissionTip(boolean change) {
        mapView.showNoPermissionTip(change);
    }

    public LocationInfo getLocationInfo() {
        return mapModel.locationInfo();
    }

    /**
     * initMap gets the config before the model's onCreate gets the saved state. initMap's result
     * is not checked, so a failed init still proceeds to onCreate.
     */
    public void onCreate(Bundle savedInstanceState, MapInitConfig mapInitConfig) {
        mapModel.initMap(mapInitConfig);
        mapModel.onCreate(savedInstanceState);
    }

    public void onResume() {
        mapModel.onResume();
    }

    public void manualPositioning() {
        // Asks the model to locate only when the GPS provider is enabled; otherwise the view's
        // noLocationGPS is called and the model is left untouched.
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            mapModel.manualPositioning();
        } else {
            mapView.noLocationGPS();
        }
    }

    public void positioning() {
        mapModel.positioning();
    }

    public void onPause() {
        mapModel.onPause();
    }

    public void onSaveInstanceState(Bundle outState) {
        mapModel.onSaveInstanceState(outState);
    }

    public void onLowMemory() {
        mapModel.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapModel.onDestroy();
    }

    public boolean isGoogleMap() {
        // True only when the chosen model reports isForeign; the MapModel fallback reports false.
        return mapModel != null && mapModel.isForeign();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_MSG_MAP_MOVE:
                mapView.mapMove();
                break;
            case WHAT_MSG_GEOFENCE_SEARCH_ADDRESS:
            case WHAT_MSG_MAP_ADDRESS:
                // A null Result.obj is shown as an empty string, so the view always receives a
                // String; any other obj must be a String or the cast throws.
                Result result = (Result) msg.obj;
                if (result.obj == null) {
                    mapView.showAddress("");
                } else {
                    mapView.showAddress((String) result.obj);
                }
                break;
            case WHAT_MSG_MAP_DETAILED_ADDRESS:
                Result resultDetailed = (Result) msg.obj;
                if (resultDetailed.obj == null) {
                    mapView.showDetailedAddress("");
                } else {
                    mapView.showDetailedAddress((String) resultDetailed.obj);
                }
                break;
            case WHAT_MSG_MAP_ADDRESS_OBJ:
                Result resultobj = (Result) msg.obj;
                // Passes Result.obj, null included, to the view's ThingMapAddress overload of
                // showAddress.
                mapView.showAddress((ThingMapAddress) resultobj.obj);
                break;
            case WHAT_MSG_MAP_FAIL:
                mapView.mapViewFail();
                break;
            case WHAT_MSG_MAP_READY:
                mapView.mapViewReady();
                break;
            case WHAT_MSG_GEOFENCE_RADIUS:
                Result resultFromMap = (Result) msg.obj;
                // Builds label, colon and space, value, then unit. For example, obj 120 gives the
                // radius label, then ": 120", then the meter label with no space before it.
                mapView.showRadius(mContext.getResources().getString(R.string.thing_geofence_radius) + ": " + resultFromMap.obj + mContext.getResources().getString(R.string.thing_geofence_meter));
                break;
            case WHAT_MSG_NEXT:
                Result result1 = (Result) msg.obj;
                // obj must be a Boolean, which is unboxed and passed to nextStatus.
                boolean canNext = (Boolean) result1.obj;
                mapView.nextStatus(canNext);
                break;
            case WHAT_MSG_SHOW_PLACES:
                Result result2 = (Result) msg.obj;
                List<ThingLatLonAddress> addresses = (List<ThingLatLonAddress>) result2.obj;
                mapView.showPlacesAddresses(addresses);
                break;
            case WHAT_MSG_MAP_LOCATE_FINISHED:
                Result result4 = (Result) msg.obj;
                ThingMapLocation location = (ThingMapLocation) result4.obj;
                mapView.onMyLocationChanged(location);
                break;
            case WHAT_MSG_MAP_CAMERA_CHANGE_FINISHED:
                Result result5 = (Result) msg.obj;
                // Only this case checks for a null Result. A non-null one replaces the cached
                // camera position, even when its obj is null, before the view is told.
                if (result5 != null) {
                    currentCameraPosition = (ThingMapLocation) result5.obj;
                    mapView.onCameraChangeFinish(currentCameraPosition);
                }
                break;
            case WHAT_MSG_MAP_MARKER_CLICKED:
                Result result6 = (Result) msg.obj;
                mapView.onMarkerClick((IThingMapMarker) result6.obj);
                break;
            case WHAT_MSG_MAP_CLICKED:
                Result resultMapClicked = (Result) msg.obj;
                mapView.onMapClick((ThingMapLocation) resultMapClicked.obj);
                break;
            case WHAT_MSG_MAP_MARKER_INFO_WINDOW_CLICKED:
                Result resultMarkerInfoWindow = (Result) msg.obj;
                mapView.onMarkerInfoWindowClick((IThingMapMarker) resultMarkerInfoWindow.obj);
                break;
        }
        // Every message, handled or not, also goes to BasePresenter.handleMessage, and that call's
        // result is what gets returned.
        return super.handleMessage(msg);
    }

    public void searchAddress(String address) {
        mapModel.searchAddress(address);
    }

    public void showPlaceAddress(ThingLatLonAddress thingAddress) {
        mapModel.showPlaceAddress(thingAddress);
    }

    public IThingMapMarker addMarker(ThingMapMarkerOptions markerOptions) {
        return mapModel.addMarker(markerOptions);
    }

    public List<IThingMapMarker> addMarkers(List<ThingMapMarkerOptions> markerOptions) {
        return mapModel.addMarkers(markerOptions);
    }

    public void setInfoWindowView(IInfoWindowView infoWindowView) {
        mapModel.setInfoWindowView(infoWindowView);
    }

    public void clearMarkers() {
        mapModel.clearMarkers();
    }

    public void zoomTo(float level) {
        mapModel.zoomTo(level);
    }

    public void zoomTo(float level, boolean animate) {
        mapModel.zoomTo(level, animate);
    }

    public void moveCamera(ThingMapLocation camera, boolean animate) {
        mapModel.moveCamera(camera, animate);
    }

    public LocationInfo getCurrentCameraPosition() {
        // Copies only latitude and longitude from the cached camera. Before any camera-change
        // message, the returned LocationInfo keeps its default fields.
        LocationInfo info = new LocationInfo();
        if (currentCameraPosition != null) {
            info.setLat(currentCameraPosition.latitude);
            info.setLng(currentCameraPosition.longitude);
        }
        return info;
    }

    public List<IThingMapMarker> markers() {
        return mapModel.markers();
    }

    public IThingMapCircle drawCircle(ThingMapCircleOptions options) {
        return mapModel.drawCircle(options);
    }

    public IThingMapPolyline drawPolyline(ThingMapPolylineOptions options) {
        return mapModel.drawPolyline(options);
    }

    public IThingMapPolygon drawPolygon(ThingMapPolygonOptions options) {
        return mapModel.drawPolygon(options);
    }

    public IThingMovingMarker drawMovingMarker(ThingMapMovingMarkerOptions options) {
        return mapModel.drawMovingMarker(options);
    }

    public LocationInfo getCurrentPosition() {
        return mapModel.getCurrentPosition();
    }

    public void locateCurrentPosition() {
        mapModel.locateCurrentPosition();
    }

    /**
     * Turns a screen touch into a radius: the model maps the point to coordinates, and its
     * distance from the cached camera position is sent to updateGeofenceCircleRadiusMeters. It
     * does nothing if the view, point, camera or model is missing, or if the model cannot convert
     * the point, as MapModel never can.
     */
    public void calculateGeofenceCircleRadiusMeters(Point touchPoint) {
        if (null == mapView) {
            return;
        }

        if (null == touchPoint) {
            return;
        }

        if (null == currentCameraPosition) {
            return;
        }

        if (null == mapModel) {
            return;
        }

        ThingLatLonPoint touch = mapModel.fromScreenLocation(touchPoint);
        if (touch == null) {
            return;
        }
        // The centre is the camera position from the last camera-change message, not the device
        // location.
        ThingLatLonPoint a = new ThingLatLonPoint(currentCameraPosition.latitude, currentCameraPosition.longitude);
        double distanceBetween = mapModel.computeDistanceBetween(a, touch);
        mapView.updateGeofenceCircleRadiusMeters(distanceBetween);
    }

    public float getCurrentZoomLevel() {
        // -1 means no camera-change message has arrived yet; otherwise the cached zoomLevel is
        // returned.
        if (currentCameraPosition != null) {
            return currentCameraPosition.zoomLevel;
        }
        return -1;
    }

    public boolean isLatLngVisibleInRegion(ThingMapLocation targetLatLng) {
        return mapModel.isLatLngVisibleInRegion(targetLatLng);
    }
}
