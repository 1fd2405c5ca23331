/*
 * Exposes two getters: one for the IThingP2P connection manager and one for its IBuilder.
 */
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.p2p.api.IThingP2P;
import com.calverex.smart.p2p.toolkit.api.IBuilder;

/**
 * The P2P plugin (a PluginManager service): the P2P connection manager and its builder.
 */
public interface IThingP2pPlugin {

    IThingP2P getP2P();

    IBuilder getP2PBuilder();
}
