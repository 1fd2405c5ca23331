/*
 * Puts geo-fences into the phone's location service and takes them out again. Single adds and
 * removes report their outcome through an OnThingGeoFenceStatusListener. The batch add of the
 * fences fetched from the cloud takes one loitering delay for all of them and reports no outcome.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.LocationInfo;
import com.calverex.smart.sdk.bean.ThingGeoFence;

import java.util.ArrayList;

/** Registers fences with the phone's location service and removes them. */
public interface IThingGeoFenceOperate {
    /**
     * Adds one fence. transitionType: 1 enter, 2 exit, 3 dwell (inside or outside);
     * loiteringDelay in milliseconds for dwell.
     */
    void addGeoFence(int transitionType, int loiteringDelay, LocationInfo locationInfo, OnThingGeoFenceStatusListener listener);

    /** Adds the fences as a batch (those fetched from the cloud). */
    void addAllGeoFence(ArrayList<ThingGeoFence> geoFences, int loiteringDelay);

    /**
     * The geoFenceId picks the single fence to remove; the listener then gets success or the
     * exception.
     */
    void removeGeoFence(String geoFenceId, OnThingGeoFenceStatusListener listener);

    /** Removes every fence; the listener may be null. */
    void removeAllGeoFence(OnThingGeoFenceStatusListener listener);
}
