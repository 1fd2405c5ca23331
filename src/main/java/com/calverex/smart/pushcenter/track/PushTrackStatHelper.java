/*
 * Hands a push token and its provider to the registered AbsTrackStatService, and does nothing when
 * the lookup returns null.
 */
package com.calverex.smart.pushcenter.track;

import com.calverex.smart.api.MicroContext;

public class PushTrackStatHelper {
    public static void trackRegister(String pushToken, String pushProvider){
        AbsTrackStatService trackStatService = (AbsTrackStatService)MicroContext.getServiceManager().findServiceByInterface(AbsTrackStatService.class.getName());
        if (trackStatService != null){
            trackStatService.trackRegister(pushToken, pushProvider);
        }
    }
}
