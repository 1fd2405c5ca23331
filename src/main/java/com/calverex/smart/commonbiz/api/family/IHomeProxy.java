package com.calverex.smart.commonbiz.api.family;

import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.bean.HomeBean;

/**
 * Marks an object through which the pages reach the home, device and user SDK of the current
 * family; the interfaces that extend it name what more it gives.
 */
public interface IHomeProxy {
    /** The cached bean of a home, or null when the home is not known. */
    HomeBean getHomeBean(long homeId);

    /** The SDK instance that acts on one home. */
    IThingHome getThingHome(long homeId);
}
