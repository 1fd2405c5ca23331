/*
 * Abstract micro-service contract whose getGoogleMap implementation returns an ILocation for the
 * given Context and ILocationManager.
 */
package com.calverex.stencil.location;

import android.content.Context;

import com.calverex.listener.ILocation;
import com.calverex.listener.ILocationManager;
import com.calverex.smart.api.service.MicroService;

public abstract class GoogleLocationService extends MicroService {
    public abstract ILocation getGoogleMap(Context context, ILocationManager iLocationManager);
}
