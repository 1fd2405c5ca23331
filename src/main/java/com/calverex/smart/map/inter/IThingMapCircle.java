/*
 * Handle to a circle on a map, identified by a string id, which can be restyled, recentred or
 * resized in place and then removed, with isRemoved reporting that state.
 */
package com.calverex.smart.map.inter;

import com.calverex.smart.map.bean.ThingLatLonPoint;

public interface IThingMapCircle {

    String getId();

    void remove();

    boolean isRemoved();

    void setFillColor(int fillColor);

    void setRadius(int radius);

    void setCenterPoint(ThingLatLonPoint point);

    void setStrokeWidth(int width);

    void setStrokeColor(int color);
}
