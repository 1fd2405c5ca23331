/*
 * Supplies View-based map models by asking the given provider service (AMap, Google or Huawei) for
 * its map view model. Each model is built with the presenter's context and the inherited mHandler,
 * so model callbacks reach the same handler whichever provider is used.
 */
package com.calverex.smart.map.mvp.presenter;

import android.content.Context;
import android.view.View;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.map.AbsAmapService;
import com.calverex.smart.map.AbsGoogleMapService;
import com.calverex.smart.map.AbsHWmapService;
import com.calverex.smart.map.mvp.model.IMapModel;
import com.calverex.smart.map.mvp.view.IMapView;

public class MapViewPresenter extends BaseMapPresenter<View> {

    public MapViewPresenter(Context context, IMapView mapView) {
        super(context, mapView);
    }

    @Override
    public IMapModel<View> getAMapModel(AbsAmapService absAmapService) {
        return absAmapService.getMapViewModel(mContext, mHandler);
    }

    @Override
    public IMapModel<View> getGoogleMapModel(AbsGoogleMapService absGoogleMapService) {
        return absGoogleMapService.getMapViewModel(mContext, mHandler);
    }

    @Override
    public IMapModel<View> getHuaWeiMapModel(AbsHWmapService absHWMapService) {
        // The "hw_map" tag marks the Huawei path in debug logs; the model is built the same way as
        // for the other two providers.
        L.d("hw_map", "==MapViewPresenter=absHWMapService==");
        return absHWMapService.getMapViewModel(mContext,mHandler);
    }
}
