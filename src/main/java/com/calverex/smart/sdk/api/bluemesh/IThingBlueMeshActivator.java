/*
 * startActivator takes no parameters, so the settings of a run are fixed when the instance is
 * created.
 */
package com.calverex.smart.sdk.api.bluemesh;

/** One run of adding devices to a Bluetooth mesh. */
public interface IThingBlueMeshActivator {
    void startActivator();

    void stopActivator();
}
