/*
 * Contract for a navigation back end. It is initialised with saved state and an optional
 * NaviInitConfig, exposes its map as a plain View, reports to a ThingNaviListener, follows resume,
 * pause and destroy, and routes between two points, optionally with a NaviModeConfig.
 */
package com.calverex.smart.map.mvp.model;

import android.os.Bundle;
import android.view.View;

import com.calverex.smart.map.bean.ThingLatLonPoint;
import com.calverex.smart.map.callback.ThingNaviListener;
import com.calverex.smart.map.inter.NaviInitConfig;
import com.calverex.smart.map.inter.NaviModeConfig;

public interface INaviModel {
    void initNavi(Bundle savedInstanceState);

    void initNavi(Bundle savedInstanceState, NaviInitConfig naviInitConfig);

    View getNaviMapView();

    void setNaviListener(ThingNaviListener listener);

    void onResume();

    void onPause();

    void onDestroy();

    void stopNavi();

    void locationCenter();

    void startNavi(ThingLatLonPoint start, ThingLatLonPoint end);

    void startNaviWithNaviMode(ThingLatLonPoint start, ThingLatLonPoint end, NaviModeConfig naviModeConfig);
}
