/*
 * No-argument callback; IThingActivator.startActivator takes one as its page callback.
 */
package com.calverex.smart.activator.plug.mesosphere.api;

public interface IResponse {
    void onResponse();
}
