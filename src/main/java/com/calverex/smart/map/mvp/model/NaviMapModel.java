/*
 * Do-nothing INaviModel: every lifecycle, listener and routing call is ignored, and getNaviMapView
 * returns null. A caller holding it therefore gets no view and no navigation callbacks, yet can
 * call any method of the contract without a null check on the model itself.
 */
package com.calverex.smart.map.mvp.model;

import android.os.Bundle;
import android.view.View;

import com.calverex.smart.map.bean.ThingLatLonPoint;
import com.calverex.smart.map.callback.ThingNaviListener;
import com.calverex.smart.map.inter.NaviInitConfig;
import com.calverex.smart.map.inter.NaviModeConfig;

public class NaviMapModel implements INaviModel {
    @Override
    public void initNavi(Bundle savedInstanceState) {

    }

    @Override
    public void initNavi(Bundle savedInstanceState, NaviInitConfig naviInitConfig) {

    }

    @Override
    public View getNaviMapView() {
        // Callers that add this view to a layout must handle null.
        return null;
    }

    @Override
    public void setNaviListener(ThingNaviListener listener) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void stopNavi() {

    }

    @Override
    public void locationCenter() {

    }

    @Override
    public void startNavi(ThingLatLonPoint start, ThingLatLonPoint end) {

    }

    @Override
    public void startNaviWithNaviMode(ThingLatLonPoint start, ThingLatLonPoint end, NaviModeConfig naviModeConfig) {

    }
}
