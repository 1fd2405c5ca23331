/*
 * Handle to a marker that follows a list of points, with a call that starts the smooth move and a
 * listener that takes distance values.
 */
package com.calverex.smart.map.inter;

import com.calverex.smart.map.bean.ThingLatLonPoint;

import java.util.List;

public interface IThingMovingMarker {
    void setPoints(List<ThingLatLonPoint> points);

    void setMoveListener(IThingMoveListener listener);

    void startSmoothMove();

    String getId();

    void remove();

    boolean isRemoved();
}
