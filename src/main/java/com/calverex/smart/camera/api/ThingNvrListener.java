/*
 * Abstract callback that ThingNvrSDKJni.createStation registers to receive session status changes
 * as two ints.
 */
package com.calverex.smart.camera.api;

public abstract class ThingNvrListener {

    public abstract void onSessionStatusChanged(int id, int param);
}
