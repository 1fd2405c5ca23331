/*
 * Abstract micro-service contract whose implementation returns an ILocation built from an Android
 * Context and an ILocationManager.
 */
package com.calverex.stencil.location;

import android.content.Context;

import com.calverex.listener.ILocation;
import com.calverex.listener.ILocationManager;
import com.calverex.smart.api.service.MicroService;

public abstract class SystemLocationService extends MicroService {
    public abstract ILocation getLocationMap(Context context, ILocationManager iLocationManager);
}
