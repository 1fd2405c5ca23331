/*
 * Runs pairing in two separate phases. startSearch feeds each device it finds to an
 * IThingLightningSearchListener, and startActive takes its settings from a
 * ThingLightningDevActivatorBuilder. Each phase has its own stop call, and cancel takes the beans
 * a search produced.
 */
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.LightningSearchBean;
import com.calverex.smart.home.sdk.builder.ThingLightningDevActivatorBuilder;

import java.util.List;

/** Searches for and activates devices behind Lightning (wired) gateways. */
public interface IThingLightningActivator {
    void startSearch(List<String> deviceIds, long searchMillis, long searchFrequency, IThingLightningSearchListener searchListener);

    void stopSearch();

    void startActive(ThingLightningDevActivatorBuilder builder);

    void stopActive();

    /** Tells the devices found that they are not going to be paired now. */
    void cancel(List<LightningSearchBean> beans);
}
