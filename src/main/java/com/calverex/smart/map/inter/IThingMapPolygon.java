/*
 * Handle to a polygon on the map whose vertex list can be replaced and whose visibility can be
 * toggled and read back.
 */
package com.calverex.smart.map.inter;

import com.calverex.smart.map.bean.ThingLatLonPoint;

import java.util.List;

public interface IThingMapPolygon {

    String getId();

    void remove();

    boolean isRemoved();

    void setPoints(List<ThingLatLonPoint> points);

    boolean isVisible();

    void visible(boolean visible);
}
