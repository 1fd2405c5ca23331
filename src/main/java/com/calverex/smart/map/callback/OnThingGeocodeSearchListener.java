/*
 * Callback for a reverse geocode lookup: one method receives the resulting address list and the
 * other reports failure.
 */
package com.calverex.smart.map.callback;

import com.calverex.smart.map.bean.ThingLatLonAddress;

import java.util.List;

public interface OnThingGeocodeSearchListener {

    void onThingRegeocodeSearched(List<ThingLatLonAddress> latLonPoint);

    void onThingRegeocodeError();

}
