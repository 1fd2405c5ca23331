/*
 * IThingDeviceActivatorPlugin.newCheckDevAcitveStatusByToken makes these from a context, a token
 * and a listener. startSearch and stopSearch start and stop the checking, and onDestroy is a
 * separate call.
 */
package com.calverex.smart.interior.config;

/**
 * Polls the cloud for the devices activated with one pairing token and reports them to its
 * ICheckDevActiveStatusByTokenListener.
 */
public interface ICheckDevAcitveStatusByToken {
    /** Also reports Matter devices that come online with the token. */
    void activeMatterDev(boolean active);

    void startSearch();

    void stopSearch();

    void onDestroy();
}
