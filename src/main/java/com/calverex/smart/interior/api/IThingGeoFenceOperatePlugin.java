/*
 * The geo-fence module implements this interface; getGeoFenceOperateInstance is its only method
 * and returns the operate side.
 */
package com.calverex.smart.interior.api;

import com.calverex.smart.sdk.api.IThingGeoFenceOperate;

/** The geo-fence module's side on the phone: fences registered with the location service. */
public interface IThingGeoFenceOperatePlugin {
    IThingGeoFenceOperate getGeoFenceOperateInstance();
}
