/*
 * Binds BaseMapPresenter to Fragment-based maps. Each factory asks the service it is given for its
 * fragment model, handing over mContext and the presenter's mHandler, so getMapView yields a
 * Fragment.
 */
package com.calverex.smart.map.mvp.presenter;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.calverex.smart.map.AbsAmapService;
import com.calverex.smart.map.AbsGoogleMapService;
import com.calverex.smart.map.AbsHWmapService;
import com.calverex.smart.map.mvp.model.IMapModel;
import com.calverex.smart.map.mvp.view.IMapView;

public class MapFragmentPresenter extends BaseMapPresenter<Fragment> {
    public MapFragmentPresenter(Context context, IMapView mapView) {
        super(context, mapView);
    }

    /**
     * These factories run inside the BaseMapPresenter constructor, after mContext is set but
     * before mapView is assigned and before this class's constructor body runs.
     */
    @Override
    public IMapModel<Fragment> getAMapModel(AbsAmapService absAmapService) {
        return absAmapService.getMapFragmentModel(mContext, mHandler);
    }

    @Override
    public IMapModel<Fragment> getGoogleMapModel(AbsGoogleMapService gmsMapService) {
        return gmsMapService.getMapFragmentModel(mContext, mHandler);
    }

    @Override
    public IMapModel<Fragment> getHuaWeiMapModel(AbsHWmapService absHWmapService) {
        return absHWmapService.getMapFragmentModel(mContext, mHandler);
    }
}
