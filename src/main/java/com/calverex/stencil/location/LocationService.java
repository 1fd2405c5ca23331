/*
 * Abstract micro-service contract for location: a synchronous LocationBean getter, a
 * listener-based immediate lookup and a refresh request with no result.
 */
package com.calverex.stencil.location;

import com.calverex.listener.LocationImmediateListener;
import com.calverex.smart.api.service.MicroService;
import com.calverex.stencil.bean.location.LocationBean;

public abstract class LocationService extends MicroService {
    public abstract LocationBean getLocation();

    public abstract void getLocationImmediate(LocationImmediateListener locationImmediateListener);

    public abstract void updateLocation();
}
