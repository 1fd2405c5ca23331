/*
 * Declares the smallest map service contract here: map models hosted as a Fragment or a View,
 * built from a Context and a SafeHandler, plus address lookup for a list of points. It has no
 * address-search or navigation model.
 */
package com.calverex.smart.map;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.map.bean.ThingLatLonPoint;
import com.calverex.smart.map.callback.OnThingGeocodeSearchListener;
import com.calverex.smart.map.mvp.model.IMapModel;

import java.util.List;

/**
 * 地图使用统一方案
 */
public abstract class AbsHWmapService extends MicroService {
    /**
     * Returns the same type as getMapFragmentModel.
     */
    @Deprecated
    public abstract IMapModel<Fragment> getMapModel(Context context, SafeHandler safeHandler);

    public abstract IMapModel<Fragment> getMapFragmentModel(Context context, SafeHandler safeHandler);

    public abstract IMapModel<View> getMapViewModel(Context context, SafeHandler safeHandler);

    public abstract void getLocationAddress(Activity activity, List<ThingLatLonPoint> latLonPoints, OnThingGeocodeSearchListener listener);
}
