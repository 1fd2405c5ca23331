/*
 * One call per found device, each carrying a single LightningSearchBean rather than a list.
 */
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.LightningSearchBean;

/** Told of each device that a Lightning search finds. */
public interface IThingLightningSearchListener {
    void onSearchResponse(LightningSearchBean bean);
}
