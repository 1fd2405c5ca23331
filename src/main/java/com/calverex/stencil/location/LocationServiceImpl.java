/*
 * Keeps one LocationBean whose coordinates are refreshed on demand from the newest last-known fix.
 * getLocation refreshes only while nothing is stored yet, and getLocationImmediate reads the
 * providers on every call before reporting. Both go through updateLocation, which asks
 * lastKnownLocation for a fix and changes the bean only when one is found.
 */
package com.calverex.stencil.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.calverex.listener.LocationImmediateListener;
import com.calverex.smart.api.MicroContext;
import com.calverex.stencil.bean.location.LocationBean;

import java.util.List;

/**
 * The app's LocationService (registered in META-INF/thing/module-config.json): reads the newest
 * last-known fix of the system LocationManager's providers. Without a location permission or a fix
 * the bean keeps its "no value" coordinates and the immediate listener gets 0, 0.
 */
public class LocationServiceImpl extends LocationService {

    /**
     * One shared bean is returned to every caller, so later updates show up in beans that callers
     * already hold.
     */
    private final LocationBean mLocationBean = new LocationBean();

    @Override
    public LocationBean getLocation() {
        // Reads the providers only while both coordinates still equal LocationBean.NO_VALUE; after
        // the first fix, the stored values are returned without a new read.
        if (mLocationBean.getLat() == LocationBean.NO_VALUE && mLocationBean.getLon() == LocationBean.NO_VALUE) {
            updateLocation();
        }
        return mLocationBean;
    }

    @Override
    public void getLocationImmediate(LocationImmediateListener locationImmediateListener) {
        updateLocation();
        if (locationImmediateListener != null) {
            locationImmediateListener.getLocationResult(mLocationBean.getLat(), mLocationBean.getLon());
        }
    }

    @Override
    public void updateLocation() {
        Location location = lastKnownLocation(MicroContext.getApplication());
        // A missing fix leaves the earlier coordinates in place instead of clearing them.
        if (location != null) {
            mLocationBean.setLat(location.getLatitude());
            mLocationBean.setLon(location.getLongitude());
        }
    }

    @SuppressLint("MissingPermission")
    private static Location lastKnownLocation(Context context) {
        if (context == null) {
            return null;
        }
        boolean fine = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        // Either permission is enough; the MissingPermission warning is suppressed because this
        // check runs before getLastKnownLocation.
        if (!fine && !coarse) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        List<String> providers = manager.getProviders(true);
        for (String provider : providers) {
            Location location = manager.getLastKnownLocation(provider);
            // Keeps the fix with the latest time stamp: a fix at time 2000 beats one at 1000, and
            // on equal times the one found first stays.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
