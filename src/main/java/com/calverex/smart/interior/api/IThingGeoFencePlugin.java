/*
 * The counterpart of IThingGeoFenceOperatePlugin: this interface returns the fence instance rather
 * than the operate one.
 */
package com.calverex.smart.interior.api;

import com.calverex.smart.sdk.api.IThingGeoFence;

/** The geo-fence module: the fences of the account as the cloud keeps them. */
public interface IThingGeoFencePlugin {
    IThingGeoFence getGeoFenceInstance();
}
