/*
 * Static accessors that look up the IThingP2pPlugin service from PluginManager on every call and
 * return its P2P instance or its builder, or null when the service is not registered.
 */
package com.calverex.smart.p2p;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.camera.sdk.api.IThingP2pPlugin;
import com.calverex.smart.p2p.api.IThingP2P;
import com.calverex.smart.p2p.toolkit.api.IBuilder;

public class ThingP2PSdk {

    public static IThingP2P getP2P() {
        IThingP2pPlugin iThingP2pPlugin = PluginManager.service(IThingP2pPlugin.class);
        // Nothing is cached, so callers must handle null, and a plugin registered later is found
        // on the next call.
        if (iThingP2pPlugin == null) {
            return null;
        }
        return iThingP2pPlugin.getP2P();
    }

    public static IBuilder getP2PBuilder() {
        IThingP2pPlugin iThingP2pPlugin = PluginManager.service(IThingP2pPlugin.class);
        if (iThingP2pPlugin == null) {
            return null;
        }
        return iThingP2pPlugin.getP2PBuilder();
    }
}
