/*
 * Receives the result of IThingGeoFence.batchRegisterGeoFenceFromRemote; the list given on success
 * fits addAllGeoFence.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.ThingGeoFence;

import java.util.ArrayList;

/** The fences fetched from the cloud, or the error. */
public interface OnThingGeoFencesListener {
    void onSuccess(ArrayList<ThingGeoFence> thingGeoFences);

    void onError(String error);
}
