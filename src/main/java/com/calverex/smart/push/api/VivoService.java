/*
 * Abstract vivo service whose one method reports whether vivo push is supported.
 */
package com.calverex.smart.push.api;

import com.calverex.smart.api.service.MicroService;

public abstract class VivoService extends MicroService {
    public abstract boolean isSupportVivoPush();

}
