/*
 * Abstract micro-service whose subclasses supply getEnvTag; it holds no state of its own.
 */
package com.calverex.stencil.debug;

import com.calverex.smart.api.service.MicroService;

/** Debug settings micro-service: the tag of the server environment chosen for debugging. */
public abstract class AbstractDebugConfigService extends MicroService {
    public abstract String getEnvTag();
}
