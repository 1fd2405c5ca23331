package com.calverex.smart.camera.camerasdk.thingplayer.callback;

/**
 * this interface will callback the action when user press the direction button to control the device.
 *
 *
 */
public interface OnRenderDirectionCallback {
    /**
     * this method will be called ,when user press the left button.
     */
    void onLeft();

    /**
     * this method will be called ,when user press the right button.
     */
    void onRight();

    /**
     * this method will be called ,when user press the down button.
     */
    void onDown();

    /**
     * this method will be called ,when user press the up button.
     */
    void onUp();

    /**
     * this method will be called ,when user release the direction button
     */
    void onCancel();
}
