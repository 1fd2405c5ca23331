/*
 * Abstract dashboard service that a concrete micro-service extends to open a weather detail screen
 * for a given context. Every other member is deprecated: a preference key and two temperature unit
 * codes, plus hooks for loading data by home id, inflating a view for an activity or fragment,
 * handling a click and receiving the family's coordinates and address. Subclasses must still
 * implement each abstract method, deprecated or not.
 */
package com.calverex.smart.dashboard.api;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsDashboardService extends MicroService {

    public AbsDashboardService() {
        super();
    }

    public abstract void routeWeatherDetail(Context context);

    @Deprecated
    public static final String TEMP_UNIT = "tempUnit";

    @Deprecated
    public static final int CELSIUS_TEMPERATURE_CODE = 1; //Celsius code 1
    @Deprecated
    public static final int Fahrenheit_TEMPERATURE_CODE = 2; //Fahrenheit code 2

    @Deprecated
    public abstract void getData(@NonNull long homeId);

    @Deprecated
    public abstract View getView(Activity activity, Fragment fragment, LayoutInflater inflater, ViewGroup container, boolean attachToRoot);

    @Deprecated
    public abstract void onClickEvent(Context context);

    @Deprecated
    public abstract void onFamilyLocationChanged (@NonNull double latitude, @NonNull double longitude, @NonNull String provinceN, @NonNull String cityN, @NonNull String districN, @NonNull String address);
}
