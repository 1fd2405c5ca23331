/*
 * Splits gateway work into two objects: a searcher that reports gateways and an activator built
 * from a sub-device builder.
 */
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.builder.ThingGwSubDevActivatorBuilder;
import com.calverex.smart.sdk.api.IThingActivator;

/** Gateways: the search for gateways on the local network and the pairing of their sub-devices. */
public interface IThingGwActivator {
    /**
     * Reports found gateways to a listener registered on the returned searcher.
     */
    IThingGwSearcher newSearcher();

    IThingActivator newSubDevActivator(ThingGwSubDevActivatorBuilder builder);
}
