/*
 * Callback for a navigation session, receiving the init result, route-calculation failure,
 * progress and position updates, arrival and cancellation.
 */
package com.calverex.smart.map.callback;

import com.calverex.smart.map.inter.ThingNaviInfo;
import com.calverex.smart.map.inter.ThingNaviLocation;

public interface ThingNaviListener {

    void onNaviInited(boolean isSuccess);

    void onCalculateRouteFailure();

    void onNaviInfoUpdate(ThingNaviInfo thingNaviInfo);

    void onLocationChange(ThingNaviLocation thingNaviLocation);

    void onArriveDestination();

    void onNaviCancel();
}
