/*
 * Receives navigation events passed on by NaviPresenter's listener; onNaviCancel has an empty
 * default, so implementers may skip it.
 */
package com.calverex.smart.map.mvp.view;

import com.calverex.smart.map.inter.ThingNaviInfo;
import com.calverex.smart.map.inter.ThingNaviLocation;

public interface INaviView {
    void onNaviInfoUpdate(ThingNaviInfo thingNaviInfo);

    void onLocationChange(ThingNaviLocation thingNaviLocation);

    void onNaviInited(boolean b);

    default void onNaviCancel(){}

    void onCalculateRouteFailure();

    void onArriveDestination();
}
