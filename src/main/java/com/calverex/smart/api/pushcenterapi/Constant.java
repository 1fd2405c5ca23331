/*
 * Fixed string values that name push delivery channels, kept in one place so that other code
 * compares against the same text.
 */
package com.calverex.smart.api.pushcenterapi;

public class Constant {
    public static final String CHANNEL_MQTT="mqtt";
    public static final String CHANNEL_XG="xg";
    public static final String CHANNEL_UMENG="umeng";
    public static final String CHANNEL_FCM="fcm";
    /**
     * CHANNEL_NONE is upper case, unlike the lowercase channel names, so an exact string
     * comparison must use that same case.
     */
    public static final String CHANNEL_NONE="NONE";
    public static final String CHANNEL_TYPUSH="ThingPush";
    public static final String CHANNEL_OPPO="oppo";
    public static final String CHANNEL_VIVO="vivo";
    public static final String CHANNEL_SPECIAL="special"; //定制
    public static final String CHANNEL_TYPUSH_AGGREGATION = "ThingPushAggregation";
}
