/*
 * Keeps track points in the order add is called and returns this so calls can chain; the track and
 * durationSeconds, 10 by default, describe one moving marker.
 */
package com.calverex.smart.map.inter;

import com.calverex.smart.map.bean.ThingLatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A marker that moves along a track on the map, taking the given time.
 */
public class ThingMapMovingMarkerOptions {
    public final List<ThingLatLonPoint> points = new ArrayList<>();
    public int durationSeconds = 10;

    public ThingMapMovingMarkerOptions add(ThingLatLonPoint point) {
        points.add(point);
        return this;
    }
}
