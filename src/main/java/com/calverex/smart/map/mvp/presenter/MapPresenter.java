/*
 * Keeps the older presenter name usable by passing the context and map view straight to
 * MapFragmentPresenter.
 */
package com.calverex.smart.map.mvp.presenter;

import android.content.Context;

import com.calverex.smart.map.mvp.view.IMapView;

@Deprecated
public class MapPresenter extends MapFragmentPresenter {

    public MapPresenter(Context context, IMapView mapView) {
        super(context, mapView);
    }

}
