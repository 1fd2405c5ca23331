/*
 * Handle to a polyline on the map whose vertices can be replaced as a whole or extended one point
 * at a time.
 */
package com.calverex.smart.map.inter;

import com.calverex.smart.map.bean.ThingLatLonPoint;

import java.util.List;

public interface IThingMapPolyline {
    String getId();

    void remove();

    boolean isRemoved();

    void setPoints(List<ThingLatLonPoint> pointsList);

    void addPoint(ThingLatLonPoint point);
}
