/*
 * Mutable map start-up settings, created with defaultMapInitConfig or the constructor and changed
 * by chained setters that return this. Defaults are zoom 17, auto-locate on, animated camera move
 * on, tilt gestures on, locate point hidden, night mode off and an initial location of 0,0. Most
 * fields are public, so callers can also read or assign them directly; only autoLocate is private
 * and goes through setAutoLocate and isAutoLocate.
 */
package com.calverex.smart.map.inter;

import android.graphics.Bitmap;

public class MapInitConfig {
    public static final float DEFAULT_ZOOM_LEVEL = 17.0f;

    public float zoomLevel = DEFAULT_ZOOM_LEVEL;
    public Bitmap locatePointIcon;
    public boolean showLocatePoint = false;
    private boolean autoLocate = true;
    public boolean isMapNightMode;
    public boolean autoLocatedMoveCameraAnimate = true;
    public boolean isTiltGesturesEnabled = true;

    /**
     * Both coordinates default to 0.0, and no flag records whether setInitLocation was called, so
     * an explicit 0,0 looks the same as the default.
     */
    public double initLocationLat = 0.0;
    public double initLocationLng = 0.0;

    public MapInitConfig() {
    }

    public static MapInitConfig defaultMapInitConfig() {
        return new MapInitConfig();
    }

    public MapInitConfig setZoomLevel(float zoomLevel){
        this.zoomLevel = zoomLevel;
        return this;
    }

    public MapInitConfig setLocatePointIcon(Bitmap locatePointIcon){
        this.locatePointIcon = locatePointIcon;
        return this;
    }

    public MapInitConfig showLocatePoint(boolean showLocatePoint){
        this.showLocatePoint = showLocatePoint;
        return this;
    }

    /**
     * 设置是否自动定位
     */
    public MapInitConfig setAutoLocate(boolean autoLocate) {
        this.autoLocate = autoLocate;
        return this;
    }

    /**
     * 获取是否自动定位
     */
    public boolean isAutoLocate() {
        return autoLocate;
    }

    /**
     * 设置地图黑夜模式
     */
    public MapInitConfig setMapNightMode(boolean isMapNightMode) {
        this.isMapNightMode = isMapNightMode;
        return this;
    }

    /**
     * 设置是否自动定位时有动画
     */
    public MapInitConfig setAutoLocatedMoveCameraAnimate(boolean autoLocatedMoveCameraAnimate) {
        this.autoLocatedMoveCameraAnimate = autoLocatedMoveCameraAnimate;
        return this;
    }

    /**
     * 设置是否允许地图倾斜手势
     *
     */
    public void setTiltGesturesEnabled(boolean tiltGesturesEnabled) {
        isTiltGesturesEnabled = tiltGesturesEnabled;
    }

    /**
     * 设置地图初始化位置
     */
    public MapInitConfig setInitLocation(double lat, double lng) {
        this.initLocationLat = lat;
        this.initLocationLng = lng;
        return this;
    }

}
