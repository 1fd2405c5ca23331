/*
 * unRegisterGwSearchListener takes no argument, unlike register, so it names no particular
 * listener.
 */
package com.calverex.smart.home.sdk.api;

/** Looks for gateways on the local network and tells the listener of each one it finds. */
public interface IThingGwSearcher {
    void registerGwSearchListener(IGwSearchListener listener);

    void unRegisterGwSearchListener();
}
