/*
 * Subclasses record one token registration per call, given the token and its provider name.
 */
package com.calverex.smart.pushcenter.track;

import com.calverex.smart.api.service.MicroService;

/**
 * Micro service that records the registration of a push token with its provider.
 */
public abstract class AbsTrackStatService extends MicroService {

    public abstract void trackRegister(String pushToken, String pushProvider);
}
