/*
 * Holds the allowed geofence radius bounds in meters and two int codes for location results.
 */
package com.calverex.smart.map;

/**
 * 电子围栏常量
 */
public class ConstantUtils {
    /**
     * 围栏半径的取值范围为100m至1000m
     */
    public static final float GEOFENCE_MIN_RADIUS_IN_METERS = 100f;
    public static final float GEOFENCE_MAX_RADIUS_IN_METERS = 1000f;
    /**
     * Activity启动入参
     */

    public final static int LOCATION_RESULT_CODE = 20;

    //后台授权
    public final static int BACKGROUND_LOCATION_RESULT_CODE = 21;
}
