/*
 * Abstract Wx sharing service: check installation, initialise with an app id and debug flag, share
 * text.
 */
package com.calverex.smart.share.api;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsChinaShareService extends MicroService {

    public abstract boolean isWxInstalled();

    public abstract void wxShareInit(String appId, boolean debug);

    public abstract void shareTextByWx(String text);

}
