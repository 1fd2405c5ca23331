package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.builder.ThingGwSubDevActivatorBuilder;
import com.calverex.smart.sdk.api.IThingActivator;

/** Creates the activators (pairing flows) of the different pairing modes. */
public interface IThingDeviceActivator {
    /** Pairs the sub-devices of a gateway. */
    IThingActivator newGwSubDevActivator(ThingGwSubDevActivatorBuilder builder);

    /** Pairs the Thread sub-devices of a gateway. */
    IThingActivator newGwThreadSubDevActivator(ThingGwSubDevActivatorBuilder builder);

    IThingLightningActivator newLightningActivator();
}
