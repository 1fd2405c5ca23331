/*
 * Hosts a map fragment supplied by MapFragmentPresenter and drives the presenter through the
 * activity lifecycle. It handles location permission and GPS prompts so the presenter can position
 * the map. A location fix is requested from onResume, from permission grants, and after returning
 * from location settings with RESULT_OK, whenever permission and auto-positioning allow it.
 * Protected hooks (finishOnNoPermission, finishOnGpsNotEnabled, autoPositioningNoDisturbId,
 * getMapInitConfig) let subclasses change the behaviour. The empty IMapView callbacks are for
 * subclasses to override.
 */
package com.calverex.smart.map.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.RelativeLayout;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.map.R;
import com.calverex.smart.map.bean.ThingLatLonAddress;
import com.calverex.smart.map.bean.ThingMapAddress;
import com.calverex.smart.map.inter.IThingMapMarker;
import com.calverex.smart.map.inter.MapInitConfig;
import com.calverex.smart.map.inter.ThingMapLocation;
import com.calverex.smart.map.mvp.presenter.MapFragmentPresenter;
import com.calverex.smart.map.mvp.view.IMapView;
import com.calverex.smart.permission.ui.ThingPermissionUI;
import com.calverex.smart.permission.ui.callback.PermissionUIDismissListener;
import com.calverex.smart.permission.ui.callback.PermissionUIListener;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.utilscore.thingpermission.ThingPermission;

import java.util.List;

public class MapActivity extends BaseActivity implements IMapView {

    private ThingPermissionUI thingPermissionUI;
    protected MapFragmentPresenter mMapPresenter;
    protected RelativeLayout mContentLayout;

    /**
     * One flag drives three places: the auto request in onResume, the permission prompt in
     * mapViewReady, and the autoLocate setting in getMapInitConfig.
     */
    protected boolean isAutoPositioning = true;

    public boolean isAutoPositioning() {
        return isAutoPositioning;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_activity);
        mContentLayout = findViewById(R.id.rl_content);
        // The presenter must exist before setUpMapFragment, which asks it for the map fragment;
        // the presenter's onCreate then runs with the config.
        mMapPresenter = new MapFragmentPresenter(this, this);
        setUpMapFragment();
        mMapPresenter.onCreate(savedInstanceState, getMapInitConfig());
    }

    /**
     * Used for a user-started location request: it locates right away when permission is held,
     * otherwise it shows the permission UI without a limit or scene id.
     */
    protected void initiativeRequestCurrentLocation() {
        if (hasPermission()) {
            requestLocation();
        } else {
            requestLocationPermissions(false, null);
        }
    }

    protected boolean hasPermission() {//定位权限
        // Either fine or coarse location counts as enough.
        return ThingPermission.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                ThingPermission.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    protected void requestLocationPermissions(boolean hasLimit, String idOrName) {
        L.d("MapActivity", "requestLocationPermissions");
        // Any earlier permission UI is destroyed first, so only one is alive and the field always
        // holds the current one.
        if (thingPermissionUI != null) {
            thingPermissionUI.onDestroy();
        }
        thingPermissionUI = new ThingPermissionUI.Builder(MapActivity.this)
        .addPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
        .addLimitForScene(idOrName, hasLimit)
        .setLimitTimeCallBack(isLimit -> {
            // After the limit check, location is requested only when the scene is not limited and
            // permission is already held.
            if (!isLimit && hasPermission()) {
                requestLocation();
            }
        })
        .setDismissListener(new PermissionUIDismissListener() {
            @Override
            public void onDismiss() {
                // The three dismiss paths behave the same: with no permission, the screen closes
                // if the subclass opts in; otherwise the tip is shown or hidden to match the
                // permission state.
                boolean hasPermission = hasPermission();
                if (!hasPermission && finishOnNoPermission()) {
                    finish();
                } else {
                    mMapPresenter.changeShowNoPermissionTip(!hasPermission);
                }
            }

            @Override
            public void onDenyCancelClick() {
                boolean hasPermission = hasPermission();
                if (!hasPermission && finishOnNoPermission()) {
                    finish();
                } else {
                    mMapPresenter.changeShowNoPermissionTip(!hasPermission);
                }
            }

            @Override
            public void onDenyConfirmClick() {
                boolean hasPermission = hasPermission();
                if (!hasPermission && finishOnNoPermission()) {
                    finish();
                } else {
                    mMapPresenter.changeShowNoPermissionTip(!hasPermission);
                }
            }
        })
        .setListener(new PermissionUIListener() {
            @Override
            public void onGranted(List<String> grantedList, boolean isAllGranted) {
                // Location is requested on any grant, even a partial one, because either
                // permission is enough for hasPermission.
                requestLocation();
                mMapPresenter.changeShowNoPermissionTip(false);
            }

            @Override
            public void onDenied(List<String> deniedList) {
                L.d("MapActivity", "onDenied:");
                mMapPresenter.changeShowNoPermissionTip(true);
            }

            @Override
            public void onPermissionOriginResult(String[] permissions, int[] grantResults) {

            }
        })
        .create();

        thingPermissionUI.showPermissionUI();
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapPresenter.onResume();
        // The presenter resumes first. The auto request needs auto-positioning, permission and GPS
        // all at once. The tip is refreshed on every resume, so it matches permission changes made
        // in system settings.
        if (isAutoPositioning() && hasPermission() && isGpsProviderEnabled()) {
            requestLocation();
        }
        mMapPresenter.changeShowNoPermissionTip(!hasPermission());
    }

    protected void requestLocation() {
        mMapPresenter.manualPositioning();
    }

    private boolean isGpsProviderEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Checks only the GPS provider; network location alone does not count as enabled here.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    @Override
    protected void onPause() {
        super.onPause();
        mMapPresenter.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapPresenter.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapPresenter.onDestroy();
        if (thingPermissionUI != null) {
            thingPermissionUI.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 223 is the request code used by showGpsOpenTip for the location settings screen; only
        // RESULT_OK triggers a new positioning attempt.
        if (requestCode == 223) {
            if (resultCode == RESULT_OK) {
                mMapPresenter.manualPositioning();
            }
        }
    }

    @Override
    public void mapViewReady() {
        L.d("MapActivity", "mapViewReady");
        if (isAutoPositioning()) {
            // Prompts with a limit keyed by autoPositioningNoDisturbId when permission is missing
            // or GPS is off, even if permission is already granted.
            if (!hasPermission() || !isGpsProviderEnabled()) {
                requestLocationPermissions(true, autoPositioningNoDisturbId());
            }
        }
    }

    @Override
    public void mapViewFail() {
        // A map that fails to load leaves nothing to show, so the screen closes.
        finish();
    }

    @Override
    public void noLocationGPS() {
        showGpsOpenTip();
    }


    private void setUpMapFragment() {
        // If the fragment manager already holds a "map" fragment, for example one restored after
        // re-creation, a second one is not added. A null map view leaves the container empty.
        if (getSupportFragmentManager().findFragmentByTag("map") != null) {
            return;
        }
        if(mMapPresenter.getMapView() != null){
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.rl_map, mMapPresenter.getMapView(), "map")
                    .show(mMapPresenter.getMapView())
                    .commit();
        }

    }

    protected void showGpsOpenTip() {
        // The app's label is inserted into the dialog text. Confirm opens location settings with
        // request code 223. Cancel closes the screen only when finishOnGpsNotEnabled returns true.
        String appName = getAppName(this);
        FamilyDialogUtils.showConfirmAndCancelDialog(this,
                getString(R.string.location_permission_title),
                getString(R.string.location_permission_detail_android, appName),
                getString(R.string.thing_confirm),
                getString(R.string.thing_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 223);
                    }

                    @Override
                    public void onCancelClick() {
                        if (finishOnGpsNotEnabled()) {
                            finish();
                        }
                    }
                });
    }

    /**
     * Resolves the application label resource; if that fails (for example a label given as a plain
     * string, so labelRes is 0), the exception is caught and an empty name is returned.
     */
    private synchronized String getAppName(Context context) {
        String app_name = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            app_name = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return app_name;
    }

    /**
     * Scene key passed with the limit in mapViewReady; subclasses can override it to keep their
     * own limit state.
     */
    public String autoPositioningNoDisturbId(){
        return "thing_map_base_auto_positioning";
    }

    /**
     * Default map settings, with automatic locating switched to match isAutoPositioning.
     */
    public MapInitConfig getMapInitConfig() {
        return MapInitConfig
                .defaultMapInitConfig()
                .setAutoLocate(isAutoPositioning());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Forwards low-memory notices to the presenter only when onCreate has already created it.
        if (mMapPresenter != null) {
            mMapPresenter.onLowMemory();
        }
    }

    /**
     * Returns false by default, so cancelling the GPS dialog keeps the screen open; subclasses
     * return true to close it.
     */
    protected boolean finishOnGpsNotEnabled(){
        return false;
    }

    /**
     * Returns false by default, so a dismissed or denied permission UI only shows the tip;
     * subclasses return true to close the screen instead.
     */
    protected boolean finishOnNoPermission(){
        return false;
    }

    /**
     * The remaining IMapView callbacks are left empty so subclasses override only the events they
     * use.
     */
    @Override
    public void onMyLocationChanged(ThingMapLocation location) {

    }

    @Override
    public void onCameraChangeFinish(ThingMapLocation location) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void showNoPermissionTip(boolean show) {

    }

    @Override
    public void showAddress(ThingMapAddress mapAddress) {
    }

    @Override
    public void showAddress(String address) {

    }

    @Override
    public void showPlacesAddresses(List<ThingLatLonAddress> addresses) {

    }

    @Override
    public void showRadius(String radius) {

    }

    @Override
    public void showDetailedAddress(String detailedAddress) {

    }

    @Override
    public void updateGeofenceCircleRadiusMeters(double radiusMeters) {

    }

    @Override
    public void onMarkerClick(IThingMapMarker marker) {

    }

    @Override
    public void onMarkerInfoWindowClick(IThingMapMarker marker) {

    }

    @Override
    public void onMapClick(ThingMapLocation location) {

    }

    @Override
    public void nextStatus(boolean isPolygon) {
    }

    @Override
    public void mapMove() {

    }
}
