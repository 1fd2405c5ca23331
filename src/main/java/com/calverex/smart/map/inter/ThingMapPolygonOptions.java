/*
 * Keeps the polygon's corners in the order add is called and returns this so calls can chain; the
 * colours and stroke width are public fields, with a transparent fill and a blue outline of width
 * 2 by default.
 */
package com.calverex.smart.map.inter;

import android.graphics.Color;

import com.calverex.smart.map.bean.ThingLatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A polygon to draw on the map: its corners and colours.
 */
public class ThingMapPolygonOptions {
    public final List<ThingLatLonPoint> points = new ArrayList<>();
    public int fillColor = Color.TRANSPARENT;
    public int strokeColor = Color.BLUE;
    public float strokeWidth = 2f;

    public ThingMapPolygonOptions add(ThingLatLonPoint point) {
        points.add(point);
        return this;
    }
}
